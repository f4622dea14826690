/*
 * Integration test of the AJAX point of sale. It searches issues as JSON, sells two issues into
 * the session's ticket, then removes one line and checks that stock moves back. The sell and
 * delete endpoints answer with the text true or false, and the session attribute ticket holds the
 * Carrito that the test inspects.
 */
package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import es.norvoro.ei1027.kirbycomics.model.Carrito;
import es.norvoro.ei1027.kirbycomics.model.Comic;
import es.norvoro.ei1027.kirbycomics.model.Ejemplar;
import es.norvoro.ei1027.kirbycomics.model.Linea;

import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.RequestBuilder;

/** Punto de venta con AJAX: búsqueda en JSON, venta y quitar línea. */
public class AjaxTest extends KirbycomicsTest {

	private JsonNode json(RequestBuilder peticion) throws Exception {
		// Parses the response body with Jackson's ObjectMapper; no session is attached, so this
		// helper is used only for endpoints called without one.
		return new ObjectMapper().readTree(mvc.perform(peticion).andReturn().getResponse().getContentAsString());
	}

	@Test
	public void buscarVenderYQuitarLineas() throws Exception {
		MockHttpSession session = sesion(1);
		Comic comic = comic(editorial(), autor());
		Ejemplar ejemplar = ejemplar(comic, 10), otro = ejemplar(comic, 10);
		// Upper-casing the title checks that matching ignores case; busqueda_id narrows the search
		// to this comic, whose two issues give two results.
		JsonNode encontrados = json(get("/ajax/search.html").param("busqueda", comic.getTitulo().toUpperCase())
				.param("busqueda_id", "" + comic.getId()));
		assertEquals(2, encontrados.size());
		assertEquals(comic.getTitulo(), encontrados.get(0).get("comic").get("titulo").getTextValue());
		// An empty search text with an id 1000 past the new comic returns an empty JSON array
		// rather than an error.
		assertEquals(0, json(get("/ajax/search.html").param("busqueda", "").param("busqueda_id", "" + (comic.getId() + 1000))).size());
		// With no logged user the sale is refused and the endpoint answers false.
		mvc.perform(post("/ajax/sell.html").session(new MockHttpSession()).param("id", "" + ejemplar.getId())
				.param("cantidad", "3").param("descuento", "0")).andExpect(content().string("false"));
		for (Ejemplar e : new Ejemplar[] { ejemplar, otro })
			mvc.perform(post("/ajax/sell.html").session(session).param("id", "" + e.getId()).param("cantidad", "3")
					.param("descuento", "0.5")).andExpect(content().string("true"));
		// 10 minus the 3 sold; the other issue also drops to 7.
		assertEquals(7, stock(ejemplar));
		mvc.perform(get("/ajax.html").session(session)).andExpect(view().name("tpv_ajax"));
		List<Linea> lineas = ((Carrito) session.getAttribute("ticket")).getLineas();
		int primera = lineas.get(0).getId();
		// The two lines have distinct ids, so deleting by id removes only one of them.
		assertNotEquals(primera, lineas.get(1).getId());
		mvc.perform(post("/ajax/delete.html").session(session).param("id", "" + primera)).andExpect(content().string("true"));
		// Deleting the line returns its 3 units to stock, while the other issue stays at 7.
		assertEquals(10, stock(ejemplar));
		assertEquals(7, stock(otro));
		// The same id a second time is no longer in the ticket, so the endpoint answers false.
		mvc.perform(post("/ajax/delete.html").session(session).param("id", "" + primera)).andExpect(content().string("false"));
		assertEquals("Autor de Prueba", json(get("/ajax/test.html")).get("nombre").getTextValue());
	}
}
