<%@ include file="../cabecera.jspf" %>
<h2><c:out value="${comic.titulo}"/></h2>
<img src="${ctx}/img/${comic.id}.jpg" alt="" width="200">
<p>Publicación: <fmt:formatDate value="${comic.fechaInicioPublicacion}" pattern="dd/MM/yyyy"/> - <fmt:formatDate value="${comic.fechaFinPublicacion}" pattern="dd/MM/yyyy"/></p>
<p>Periodicidad: ${comic.periodicidad}</p>
<p>Editorial: <c:out value="${comic.editorial.nombre}"/></p>
<p>Autores: <c:forEach items="${comic.autores}" var="a"><c:out value="${a.nombre} (${a.seudonimo})"/> </c:forEach></p>
<p>Géneros: <c:forEach items="${comic.clasificaciones}" var="cl">${Clasificacion.getNombre(cl)} </c:forEach></p>
<h3>Ejemplares</h3>
<table>
	<tr><th>Número</th><th>Subtítulo</th><th>Stock</th><th></th></tr>
	<c:forEach items="${comic.ejemplares}" var="e">
		<c:if test="${empty e.fechaDeBaja}">
			<tr>
				<td>${e.numero}</td>
				<td><c:out value="${e.titulo}"/></td>
				<td>${e.cantidad}</td>
				<td>
					<form method="post" action="${ctx}/cart/add/${comic.id}.html">
						<input type="hidden" name="numero" value="${e.id}">
						<input name="cantidad" value="1" size="3">
						<button>Añadir al carrito</button>
					</form>
				</td>
			</tr>
		</c:if>
	</c:forEach>
</table>
</body>
</html>
