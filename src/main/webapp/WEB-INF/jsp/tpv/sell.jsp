<%@ include file="../cabecera.jspf" %>
<h2>Vender</h2>
<c:set var="accion" value="sell"/>
<%@ include file="operacion.jspf" %>
