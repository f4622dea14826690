<%@ include file="../cabecera.jspf" %>
<h2>Nueva dirección</h2>
<%@ include file="form.jspf" %>
