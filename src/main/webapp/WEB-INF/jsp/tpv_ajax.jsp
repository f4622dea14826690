<%@ include file="cabecera.jspf" %>
<h2>Punto de venta (AJAX)</h2>
<p>Título, subtítulo o editorial: <input id="busqueda"> Código del cómic: <input id="busqueda_id" size="5">
	<button onclick="buscar()">Buscar</button></p>
<table id="ejemplares">
	<c:forEach items="${ejemplares}" var="ejemplar">
		<tr>
			<td><c:out value="${ejemplar.comic.titulo}"/> nº ${ejemplar.numero}</td>
			<td>stock ${ejemplar.cantidad}</td>
			<td>cantidad <input name="cantidad" value="1" size="3"> descuento <input name="descuento" value="0" size="3">
				<button onclick="vender(${ejemplar.id}, this)">Vender</button></td>
		</tr>
	</c:forEach>
</table>
<h3>Ticket</h3>
<table>
	<c:forEach items="${sessionScope.ticket.lineas}" var="l">
		<tr>
			<td><c:out value="${l.ejemplar.comic.titulo}"/> nº ${l.ejemplar.numero}</td>
			<td>cantidad ${l.cantidad}</td>
			<td>descuento ${l.descuento}</td>
			<td><button onclick="borrar(${l.id})">Quitar</button></td>
		</tr>
	</c:forEach>
</table>
<script>
function texto(t) {
	var span = document.createElement('span');
	span.textContent = t;
	return span.innerHTML;
}
function enviar(url, datos) {
	return fetch('${ctx}' + url, {method: 'POST', body: new URLSearchParams(datos)}).then(function() { location.reload(); });
}
function vender(id, boton) {
	var celda = boton.parentNode;
	enviar('/ajax/sell.html', {id: id, cantidad: celda.querySelector('[name=cantidad]').value,
		descuento: celda.querySelector('[name=descuento]').value});
}
function borrar(id) {
	enviar('/ajax/delete.html', {id: id});
}
function buscar() {
	var url = '${ctx}/ajax/search.html?busqueda=' + encodeURIComponent(document.getElementById('busqueda').value)
		+ '&busqueda_id=' + encodeURIComponent(document.getElementById('busqueda_id').value);
	fetch(url).then(function(r) { return r.json(); }).then(function(lista) {
		var filas = '';
		lista.forEach(function(e) {
			filas += '<tr><td>' + texto(e.comic.titulo) + ' nº ' + e.numero + '</td><td>stock ' + e.cantidad + '</td>'
				+ '<td>cantidad <input name="cantidad" value="1" size="3"> descuento <input name="descuento" value="0" size="3">'
				+ ' <button onclick="vender(' + e.id + ', this)">Vender</button></td></tr>';
		});
		document.getElementById('ejemplares').innerHTML = filas;
	});
}
</script>
</body>
</html>
