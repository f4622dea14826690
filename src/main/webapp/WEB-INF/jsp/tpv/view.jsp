<%@ include file="../cabecera.jspf" %>
<%@ include file="comun.jspf" %>
