<%@ include file="../cabecera.jspf" %>
<h2>Editar usuario</h2>
<form:form modelAttribute="user" action="${ctx}/user/update/${user.id}.html">
	<p>Usuario: <form:input path="username"/> <form:errors path="username"/></p>
<%@ include file="permiso.jspf" %>
</form:form>
</body>
</html>
