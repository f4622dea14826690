/*
 * Point-of-sale tests. Each test has its own seller session and an ejemplar that starts with stock
 * 10. Opening the TPV puts a Carrito under "ticket" in that session. A sale lowers stock and adds
 * a positive line, and a purchase raises stock and adds a negative line. Deleting a line reverses
 * its effect on stock. Stock is read from the database, and lines are read from the ticket in the
 * session.
 */
package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import es.norvoro.ei1027.kirbycomics.model.Carrito;
import es.norvoro.ei1027.kirbycomics.model.Ejemplar;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

/** Punto de venta: ventas y compras en el ticket de la sesión. */
public class TpvTest extends KirbycomicsTest {

	/**
	 * JUnit 4 creates a new instance for each test method, so every test gets a new session and an
	 * empty ticket.
	 */
	private final MockHttpSession session = sesion(1);
	private Ejemplar ejemplar;

	@Before
	public void abrirTicket() throws Exception {
		ejemplar = ejemplar(comic(editorial(), autor()), 10);
		// After this call the tests read "ticket" from the session and expect an empty Carrito
		// there.
		mvc.perform(get("/tpv.html").session(session)).andExpect(view().name("tpv"));
	}

	/**
	 * Sends the ejemplar id both in the path and as the bound "ejemplar.id" field.
	 */
	private ResultActions operar(String operacion, int cantidad) throws Exception {
		return mvc.perform(post("/tpv/" + operacion + "/" + ejemplar.getId() + ".html").session(session)
				.param("ejemplar.id", "" + ejemplar.getId()).param("cantidad", "" + cantidad));
	}

	private void borrarLinea(int indice) throws Exception {
		// Lines are deleted by their own id, read from the ticket at the given position, not by
		// the ejemplar id.
		Carrito ticket = (Carrito) session.getAttribute("ticket");
		mvc.perform(get("/tpv/delete/" + ticket.getLineas().get(indice).getId() + ".html").session(session))
				.andExpect(view().name("tpv"));
	}

	@Test
	public void venderComprarYQuitarLineasMuevenElStock() throws Exception {
		mvc.perform(get("/tpv/view/" + ejemplar.getComic().getId() + ".html").session(session))
				.andExpect(view().name("tpv/view")).andExpect(model().attribute("comicId", ejemplar.getComic().getId()));
		mvc.perform(get("/tpv/sell/" + ejemplar.getId() + ".html").session(session)).andExpect(view().name("tpv/sell"));
		// A valid sale forwards to the view page of the comic that owns the ejemplar.
		operar("sell", 2).andExpect(forwardedUrl("/tpv/view/" + ejemplar.getComic().getId() + ".html"));
		operar("sell", 1);
		// 10 - 2 - 1 = 7, and both sales of the same ejemplar end up as one line of 3.
		assertEquals(7, stock(ejemplar));
		mvc.perform(get("/tpv/buy/" + ejemplar.getId() + ".html").session(session)).andExpect(view().name("tpv/buy"));
		operar("buy", 4);
		// 7 + 4 = 11. The purchase is stored as a second line with quantity -4.
		assertEquals(11, stock(ejemplar));
		Carrito ticket = (Carrito) session.getAttribute("ticket");
		assertEquals(3, ticket.getLineas().get(0).getCantidad());
		assertEquals(-4, ticket.getLineas().get(1).getCantidad());
		borrarLinea(0);
		// Removing the sale line of 3 returns those units: 11 + 3 = 14.
		assertEquals(14, stock(ejemplar));
		operar("sell", 5);
		// The sale of 5 takes stock to 9 and the ticket to [-4, 5]. Removing the purchase line at
		// index 0 takes 4 back: 9 - 4 = 5.
		borrarLinea(0);
		assertEquals(5, stock(ejemplar));
		assertEquals(5, ticket.getLineas().get(0).getCantidad());
		borrarLinea(0);
		// Removing the last line puts back 5, which restores the starting 10 and leaves the ticket
		// empty.
		assertEquals(10, stock(ejemplar));
		assertEquals(0, ticket.getLineas().size());
	}

	@Test
	public void seVendeSinHaberAbiertoElTpv() throws Exception {
		// Without a ticket in the session, a sale must still go through and take stock from 10 to
		// 9.
		session.removeAttribute("ticket");
		operar("sell", 1).andExpect(forwardedUrl("/tpv/view/" + ejemplar.getComic().getId() + ".html"));
		assertEquals(9, stock(ejemplar));
	}

	@Test
	public void noSeVendeMasQueElStockNiCero() throws Exception {
		// Selling 11 exceeds the stock of 10. The request returns to the sale form with a field
		// error on "operacion" and the general error message.
		operar("sell", 11).andExpect(view().name("tpv/sell"))
				.andExpect(model().attributeHasFieldErrors("operacion", "cantidad"))
				.andExpect(model().attribute("errores", "Revise los errores para realizar la venta"));
		operar("sell", 0).andExpect(view().name("tpv/sell")).andExpect(model().attributeHasFieldErrors("operacion", "cantidad"));
		operar("buy", 0).andExpect(view().name("tpv/buy")).andExpect(model().attributeHasFieldErrors("operacion", "cantidad"));
		// None of the rejected operations touched stock or added a line.
		assertEquals(10, stock(ejemplar));
		assertEquals(0, ((Carrito) session.getAttribute("ticket")).getLineas().size());
	}
}
