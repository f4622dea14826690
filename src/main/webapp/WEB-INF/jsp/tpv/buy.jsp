<%@ include file="../cabecera.jspf" %>
<h2>Comprar</h2>
<c:set var="accion" value="buy"/>
<%@ include file="operacion.jspf" %>
