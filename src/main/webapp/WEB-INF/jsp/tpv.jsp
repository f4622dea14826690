<%@ include file="cabecera.jspf" %>
<%@ include file="tpv/comun.jspf" %>
