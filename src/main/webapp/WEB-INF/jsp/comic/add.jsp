<%@ include file="../cabecera.jspf" %>
<h2>Nuevo cómic</h2>
<form method="post" action="${ctx}/comic/add.html" enctype="multipart/form-data">
	<c:set var="formulario" value="comicForm"/>
	<c:set var="p" value="comic."/>
	<%@ include file="form.jspf" %>
	<p>Portada (jpg): <input type="file" name="file"></p>
	<p><button>Guardar</button></p>
</form>
</body>
</html>
