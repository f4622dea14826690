<%@ include file="cabecera.jspf" %>
<h2>Perfil de <c:out value="${sessionScope.loggedUser.username}"/></h2>
<form method="post" action="${ctx}/profile.html">
	<p>Correo: <input name="email" value="<c:out value='${user.email}'/>"></p>
	<p>Contraseña actual: <input type="password" name="password"></p>
	<p>Contraseña nueva: <input type="password" name="password1"></p>
	<p><button>Guardar</button></p>
</form>
</body>
</html>
