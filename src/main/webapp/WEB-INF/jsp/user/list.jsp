<%@ include file="../cabecera.jspf" %>
<h2>Usuarios</h2>
<p><a href="${ctx}/user/add.html">Nuevo usuario</a></p>
<table>
	<tr><th>Usuario</th><th>Correo</th><th>Permiso</th><th></th></tr>
	<c:forEach items="${users}" var="u">
		<tr>
			<td><c:out value="${u.username}"/></td>
			<td><c:out value="${u.email}"/></td>
			<td>${u.permiso}</td>
			<td>
				<a href="${ctx}/user/update/${u.id}.html">Editar</a>
				<form method="post" action="${ctx}/user/delete/${u.id}.html"><button>Borrar</button></form>
				<form method="post" action="${ctx}/user/cancel/${u.id}.html"><button>Dar de baja</button></form>
			</td>
		</tr>
	</c:forEach>
</table>
</body>
</html>
