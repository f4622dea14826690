<%@ include file="../cabecera.jspf" %>
<h2>Editar cómic</h2>
<form method="post" action="${requestScope['javax.servlet.forward.request_uri']}">
	<c:set var="formulario" value="comic"/>
	<c:set var="p" value=""/>
	<%@ include file="form.jspf" %>
	<p><button>Guardar</button></p>
</form>
</body>
</html>
