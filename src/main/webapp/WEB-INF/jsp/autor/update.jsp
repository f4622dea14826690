<%@ include file="../cabecera.jspf" %>
<h2>Editar autor</h2>
<%@ include file="form.jspf" %>
