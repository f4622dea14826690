<%@ include file="cabecera.jspf" %>
<h2>Pago</h2>
<table>
	<tr><th>Cómic</th><th>Número</th><th>Cantidad</th></tr>
	<c:forEach items="${sessionScope.cart.lineas}" var="l">
		<tr><td><c:out value="${l.ejemplar.comic.titulo}"/></td><td>${l.ejemplar.numero}</td><td>${l.cantidad}</td></tr>
	</c:forEach>
</table>
<p>El pago con tarjeta aún no está disponible: recoja y pague su pedido en la tienda.</p>
</body>
</html>
