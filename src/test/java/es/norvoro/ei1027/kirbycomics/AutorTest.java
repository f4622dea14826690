/*
 * Integration tests for the author pages: create, list, edit, cancel and delete, plus the refusal
 * when an author has comics and validation of a blank name. Each test builds its own data through
 * KirbycomicsTest helpers, then checks both the rendered model and the stored row through
 * autorDao.
 */
package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import es.norvoro.ei1027.kirbycomics.model.Autor;

import java.util.List;

import org.junit.Test;
import org.springframework.web.servlet.ModelAndView;

public class AutorTest extends KirbycomicsTest {

	@SuppressWarnings("unchecked")
	private static boolean lista(ModelAndView mav, int id) {
		// Casts the autores model attribute to a list and reports whether any entry has the id;
		// used after listing, cancelling and deleting to see whether an author is still shown.
		return ((List<Autor>) mav.getModel().get("autores")).stream().anyMatch(a -> a.getId() == id);
	}

	private Autor buscar(String nombre) {
		// Finds the new author by its unique name, since the add redirect does not carry the id.
		// It returns null when nothing matches, which would make the next getId fail.
		return autorDao.list().stream().filter(a -> nombre.equals(a.getNombre())).findFirst().orElse(null);
	}

	@Test
	public void altaEdicionBajaYBorrado() throws Exception {
		String nombre = unico("Hergé");
		mvc.perform(get("/autor/add.html").session(sesion(1))).andExpect(view().name("autor/add"));
		// Success redirects to the relative list.html; from update/{id} the same list is reached
		// as ../list.html.
		mvc.perform(post("/autor/add.html").param("nombre", nombre).param("seudonimo", "H").param("nacionalidad", "Bélgica"))
				.andExpect(redirectedUrl("list.html"));
		int id = buscar(nombre).getId();
		assertTrue(lista(mvc.perform(get("/autor/list.html").session(sesion(1))).andReturn().getModelAndView(), id));
		Autor autor = (Autor) mvc.perform(get("/autor/update/" + id + ".html").session(sesion(1)))
				.andExpect(view().name("autor/update")).andReturn().getModelAndView().getModel().get("autor");
		assertEquals(nombre, autor.getNombre());
		mvc.perform(post("/autor/update/" + id + ".html").param("nombre", nombre + "R").param("seudonimo", "H"))
				.andExpect(redirectedUrl("../list.html"));
		assertEquals(nombre + "R", autorDao.getById(id).getNombre());
		// Cancel renders the list view directly instead of redirecting. The cancelled author drops
		// out of that list, but its row stays, now with a fechaDeBaja.
		ModelAndView mav = mvc.perform(post("/autor/cancel/" + id + ".html")).andExpect(view().name("autor/list")).andReturn().getModelAndView();
		assertFalse(lista(mav, id));
		assertNotNull(autorDao.getById(id).getFechaDeBaja());
		int otro = autor().getId();
		// Delete removes the row itself, so getById returns null afterward.
		assertFalse(lista(mvc.perform(post("/autor/delete/" + otro + ".html")).andReturn().getModelAndView(), otro));
		assertNull(autorDao.getById(otro));
	}

	@Test
	public void noSeBorraNiDaDeBajaUnAutorConComics() throws Exception {
		Autor autor = autor();
		comic(editorial(), autor);
		for (String accion : new String[] { "delete", "cancel" }) {
			// Both delete and cancel are refused with the same error text while a comic references
			// the author, and the check below shows that no fechaDeBaja was set.
			mvc.perform(post("/autor/" + accion + "/" + autor.getId() + ".html")).andExpect(model().attribute("errores",
					"<strong>Error:</strong> el autor " + autor.getId() + " tiene cómics asignados"));
		}
		assertNull(autorDao.getById(autor.getId()).getFechaDeBaja());
	}

	@Test
	public void elAutorSinNombreVuelveAlFormulario() throws Exception {
		// A single space counts as missing and gives the error code obligatorio on nombre.
		mvc.perform(post("/autor/add.html").param("nombre", " ")).andExpect(view().name("autor/add"))
				.andExpect(model().attributeHasFieldErrorCode("autor", "nombre", "obligatorio"));
		mvc.perform(post("/autor/update/1.html").param("nombre", "")).andExpect(view().name("autor/update"))
				.andExpect(model().attributeHasFieldErrors("autor", "nombre"));
	}
}
