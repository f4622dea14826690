<%@ include file="../cabecera.jspf" %>
<h2>Editoriales</h2>
<p><a href="${ctx}/editorial/add.html">Nueva editorial</a></p>
<table>
	<tr><th>Nombre</th><th>Dirección</th><th></th></tr>
	<c:forEach items="${editoriales}" var="editorial">
		<tr>
			<td><c:out value="${editorial.nombre}"/></td>
			<td><c:out value="${editorial.direccion.calle}, ${editorial.direccion.cp} ${editorial.direccion.ciudad} (${editorial.direccion.pais})"/></td>
			<td>
				<a href="${ctx}/editorial/update/${editorial.id}.html">Editar</a>
				<a href="${ctx}/editorial/delete/${editorial.id}.html">Borrar</a>
				<a href="${ctx}/editorial/cancel/${editorial.id}.html">Dar de baja</a>
			</td>
		</tr>
	</c:forEach>
</table>
</body>
</html>
