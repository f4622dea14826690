<%@ include file="../cabecera.jspf" %>
<h2>Direcciones</h2>
<p><a href="${ctx}/direccion/add.html">Nueva dirección</a></p>
<table>
	<tr><th>Calle</th><th>Código postal</th><th>Ciudad</th><th>País</th><th></th></tr>
	<c:forEach items="${direcciones}" var="direccion">
		<tr>
			<td><c:out value="${direccion.calle}"/></td>
			<td><c:out value="${direccion.cp}"/></td>
			<td><c:out value="${direccion.ciudad}"/></td>
			<td><c:out value="${direccion.pais}"/></td>
			<td>
				<a href="${ctx}/direccion/update/${direccion.id}.html">Editar</a>
				<a href="${ctx}/direccion/delete/${direccion.id}.html">Borrar</a>
				<a href="${ctx}/direccion/cancel/${direccion.id}.html">Dar de baja</a>
			</td>
		</tr>
	</c:forEach>
</table>
</body>
</html>
