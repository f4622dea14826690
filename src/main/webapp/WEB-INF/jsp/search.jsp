<%@ include file="cabecera.jspf" %>
<h2>Por título</h2>
<c:set var="lista" value="${listaTitulo}"/>
<%@ include file="comics.jspf" %>
<h2>Por autor</h2>
<c:set var="lista" value="${listaAutor}"/>
<%@ include file="comics.jspf" %>
<h2>Por editorial</h2>
<c:set var="lista" value="${listaEditorial}"/>
<%@ include file="comics.jspf" %>
</body>
</html>
