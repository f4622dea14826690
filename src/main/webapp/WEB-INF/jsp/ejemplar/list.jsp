<%@ include file="../cabecera.jspf" %>
<h2>Ejemplares</h2>
<p><a href="${ctx}/ejemplar/add.html">Nuevo ejemplar</a></p>
<table>
	<tr><th>Cómic</th><th>Número</th><th>Subtítulo</th><th>Stock</th><th></th></tr>
	<c:forEach items="${ejemplares}" var="ejemplar">
		<tr>
			<td><c:out value="${ejemplar.comic.titulo}"/></td>
			<td>${ejemplar.numero}</td>
			<td><c:out value="${ejemplar.titulo}"/></td>
			<td>${ejemplar.cantidad}</td>
			<td>
				<a href="${ctx}/ejemplar/update/${ejemplar.id}.html">Editar</a>
				<a href="${ctx}/ejemplar/delete/${ejemplar.id}.html">Borrar</a>
				<a href="${ctx}/ejemplar/cancel/${ejemplar.id}.html">Dar de baja</a>
			</td>
		</tr>
	</c:forEach>
</table>
</body>
</html>
