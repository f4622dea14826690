<%@ include file="../cabecera.jspf" %>
<h2>Autores</h2>
<p><a href="${ctx}/autor/add.html">Nuevo autor</a></p>
<table>
	<tr><th>Nombre</th><th>Seudónimo</th><th>Nacionalidad</th><th></th></tr>
	<c:forEach items="${autores}" var="autor">
		<tr>
			<td><c:out value="${autor.nombre}"/></td>
			<td><c:out value="${autor.seudonimo}"/></td>
			<td><c:out value="${autor.nacionalidad}"/></td>
			<td>
				<a href="${ctx}/autor/update/${autor.id}.html">Editar</a>
				<form method="post" action="${ctx}/autor/delete/${autor.id}.html"><button>Borrar</button></form>
				<form method="post" action="${ctx}/autor/cancel/${autor.id}.html"><button>Dar de baja</button></form>
			</td>
		</tr>
	</c:forEach>
</table>
</body>
</html>
