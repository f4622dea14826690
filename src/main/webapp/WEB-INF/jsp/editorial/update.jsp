<%@ include file="../cabecera.jspf" %>
<h2>Editar editorial</h2>
<form method="post" action="${requestScope['javax.servlet.forward.request_uri']}">
	<input type="hidden" name="direccion.id" value="${editorialForm.direccion.id}">
<%@ include file="form.jspf" %>
