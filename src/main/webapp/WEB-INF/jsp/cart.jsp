<%@ include file="cabecera.jspf" %>
<h2>Carrito</h2>
<form method="post">
	<table>
		<tr><th>Cómic</th><th>Número</th><th>Cantidad</th><th></th><th></th></tr>
		<c:forEach items="${cart.lineas}" var="l">
			<tr>
				<td><c:out value="${l.ejemplar.comic.titulo}"/></td>
				<td>${l.ejemplar.numero}</td>
				<td><input name="cantidad" value="${l.cantidad}" size="3"></td>
				<td><button formaction="${ctx}/cart/edit/${l.id}.html">Cambiar</button></td>
				<td><a href="${ctx}/cart/delete/${l.id}.html">Quitar</a></td>
			</tr>
		</c:forEach>
	</table>
</form>
<p><a href="${ctx}/banco.html">Pagar</a></p>
</body>
</html>
