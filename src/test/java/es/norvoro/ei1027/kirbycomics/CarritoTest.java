/*
 * Integration tests of the shopping cart kept under the session attribute cart: adding, editing
 * and deleting lines must change an issue's stock by exactly the quantity moved. One
 * MockHttpSession per test instance carries the cart across requests.
 */
package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import es.norvoro.ei1027.kirbycomics.model.Carrito;
import es.norvoro.ei1027.kirbycomics.model.Comic;
import es.norvoro.ei1027.kirbycomics.model.Ejemplar;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Carrito: cada movimiento cambia el stock justo en la cantidad movida. */
public class CarritoTest extends KirbycomicsTest {

	/**
	 * JUnit creates a new instance for each test method, so each test starts with an empty session
	 * and no cart.
	 */
	private final MockHttpSession session = new MockHttpSession();

	private void anadir(Ejemplar ejemplar, int cantidad) throws Exception {
		// The comic's id goes in the path and the issue's id as numero; success renders the cart
		// view.
		mvc.perform(post("/cart/add/" + ejemplar.getComic().getId() + ".html").session(session)
				.param("cantidad", "" + cantidad).param("numero", "" + ejemplar.getId())).andExpect(view().name("cart"));
	}

	private Carrito carrito() {
		return (Carrito) session.getAttribute("cart");
	}

	@Test
	public void anadirCambiarYQuitarMuevenElStock() throws Exception {
		Ejemplar ejemplar = ejemplar(comic(editorial(), autor()), 10);
		anadir(ejemplar, 2);
		assertEquals(8, stock(ejemplar));
		int linea = carrito().getLineas().get(0).getId();
		// Setting the line to 3 takes one more unit, so stock goes from 8 to 7.
		mvc.perform(post("/cart/edit/" + linea + ".html").session(session).param("cantidad", "3"));
		assertEquals(7, stock(ejemplar));
		// Adding the same issue again merges into the first line: 3 + 1 = 4, and stock goes from 7
		// to 6.
		anadir(ejemplar, 1);
		assertEquals(6, stock(ejemplar));
		assertEquals(4, carrito().getLineas().get(0).getCantidad());
		// Deleting the line returns all 4 units, so stock goes from 6 back to 10.
		mvc.perform(get("/cart/delete/" + linea + ".html").session(session));
		assertEquals(10, stock(ejemplar));
		mvc.perform(get("/cart.html").session(session)).andExpect(view().name("cart"))
				.andExpect(model().attribute("cart", carrito()));
		assertEquals(0, carrito().getLineas().size());
		mvc.perform(get("/banco.html").session(session)).andExpect(view().name("banco")).andExpect(model().attributeExists("autores"));
	}

	@Test
	public void lasLineasSeCambianPorSuPosicionYNoRepitenNumero() throws Exception {
		Comic comic = comic(editorial(), autor());
		Ejemplar a = ejemplar(comic, 10), b = ejemplar(comic, 10);
		anadir(a, 1);
		anadir(b, 2);
		// After issue a's line is deleted, issue b's line moves to position 0. Editing it to 5
		// takes b's stock from 8 (2 already out) to 5.
		mvc.perform(get("/cart/delete/" + carrito().getLineas().get(0).getId() + ".html").session(session));
		int lineaB = carrito().getLineas().get(0).getId();
		mvc.perform(post("/cart/edit/" + lineaB + ".html").session(session).param("cantidad", "5"));
		assertEquals(5, stock(b));
		anadir(a, 1);
		// The new line's id differs from lineaB even though a line was deleted, because
		// Carrito.nuevoIdLinea never reuses numbers.
		assertNotEquals(lineaB, carrito().getLineas().get(1).getId());
		// Editing a line id that is not in the cart renders an error instead of changing stock.
		mvc.perform(post("/cart/edit/99.html").session(session).param("cantidad", "1", "1"))
				.andExpect(model().attribute("errores", "Ese ejemplar no está en el carrito"));
	}
}
