<%@ include file="cabecera.jspf" %>
<h2>Entrar</h2>
<form:form modelAttribute="user" action="${ctx}/login.html">
	<p>Usuario: <form:input path="username"/> <form:errors path="username"/></p>
	<p>Contraseña: <form:password path="password"/> <form:errors path="password"/></p>
	<p><button>Entrar</button></p>
</form:form>
<h2>Registrarse</h2>
<form:form modelAttribute="newUser" action="${ctx}/register.html">
	<p>Usuario: <form:input path="username"/> <form:errors path="username"/></p>
	<p>Contraseña: <input type="password" name="password1"></p>
	<p>Repita la contraseña: <form:password path="password"/> <form:errors path="password"/></p>
	<p>Correo: <form:input path="email"/> <form:errors path="email"/></p>
	<p><button>Registrarse</button></p>
</form:form>
</body>
</html>
