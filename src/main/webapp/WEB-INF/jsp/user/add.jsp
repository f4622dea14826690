<%@ include file="../cabecera.jspf" %>
<h2>Nuevo usuario</h2>
<form:form modelAttribute="user" action="${ctx}/user/add.html">
	<p>Usuario: <form:input path="username"/> <form:errors path="username"/></p>
	<p>Contraseña: <form:password path="password"/> <form:errors path="password"/></p>
	<p>Correo: <form:input path="email"/> <form:errors path="email"/></p>
<%@ include file="permiso.jspf" %>
</form:form>
</body>
</html>
