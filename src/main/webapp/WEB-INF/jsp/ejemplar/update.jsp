<%@ include file="../cabecera.jspf" %>
<h2>Editar ejemplar</h2>
<%@ include file="form.jspf" %>
