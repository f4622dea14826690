<%@ include file="../cabecera.jspf" %>
<h2>Editar dirección</h2>
<%@ include file="form.jspf" %>
