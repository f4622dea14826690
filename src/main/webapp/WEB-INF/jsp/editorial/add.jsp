<%@ include file="../cabecera.jspf" %>
<h2>Nueva editorial</h2>
<form method="post" action="${ctx}/editorial/add.html">
<%@ include file="form.jspf" %>
