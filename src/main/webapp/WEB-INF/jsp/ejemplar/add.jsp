<%@ include file="../cabecera.jspf" %>
<h2>Nuevo ejemplar</h2>
<%@ include file="form.jspf" %>
