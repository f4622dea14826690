<%@ include file="cabecera.jspf" %>
<h2>Cómics</h2>
<c:set var="lista" value="${comics}"/>
<%@ include file="comics.jspf" %>
</body>
</html>
