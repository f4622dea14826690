<%@ include file="../cabecera.jspf" %>
<h2>Nuevo autor</h2>
<%@ include file="form.jspf" %>
