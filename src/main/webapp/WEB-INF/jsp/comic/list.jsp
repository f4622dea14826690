<%@ include file="../cabecera.jspf" %>
<h2>Cómics</h2>
<p><a href="${ctx}/comic/add.html">Nuevo cómic</a></p>
<table>
	<tr><th>Título</th><th>Editorial</th><th>Inicio</th><th></th></tr>
	<c:forEach items="${comics}" var="comic">
		<tr>
			<td><a href="${ctx}/comic/view/${comic.id}.html"><c:out value="${comic.titulo}"/></a></td>
			<td><c:out value="${comic.editorial.nombre}"/></td>
			<td><fmt:formatDate value="${comic.fechaInicioPublicacion}" pattern="dd/MM/yyyy"/></td>
			<td>
				<a href="${ctx}/comic/update/${comic.id}.html">Editar</a>
				<form method="post" action="${ctx}/comic/delete/${comic.id}.html"><button>Borrar</button></form>
				<form method="post" action="${ctx}/comic/cancel/${comic.id}.html"><button>Dar de baja</button></form>
			</td>
		</tr>
	</c:forEach>
</table>
</body>
</html>
