/*
 * Drives the editorial pages through MockMvc and checks the results in the database through the
 * DAOs of the base class. The first test takes an editorial and its address through add, list,
 * update and cancel, which sets fechaDeBaja on both rows. It then hard-deletes a second editorial
 * and checks that both of its rows are gone. The second test checks that an editorial used by a
 * comic can be neither deleted nor cancelled. The third checks that incomplete address fields send
 * the user back to the form.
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

import es.norvoro.ei1027.kirbycomics.model.Editorial;

import java.util.List;

import org.junit.Test;
import org.springframework.web.servlet.ModelAndView;

public class EditorialTest extends KirbycomicsTest {

	/**
	 * Casts the "editoriales" model attribute to a list and tests membership with contains, so the
	 * result depends on Editorial.equals; if the attribute is missing, the cast gives null and the
	 * call throws.
	 */
	@SuppressWarnings("unchecked")
	private static boolean lista(ModelAndView mav, Editorial editorial) {
		return ((List<Editorial>) mav.getModel().get("editoriales")).contains(editorial);
	}

	@Test
	public void altaConDireccionEdicionBajaYBorrado() throws Exception {
		// The nanoTime suffix lets the stream below pick out this row among the rows of other
		// tests in the shared database.
		String nombre = unico("Glénat");
		ModelAndView alta = mvc.perform(get("/editorial/add.html").session(sesion(1))).andReturn().getModelAndView();
		assertTrue(((List<?>) alta.getModel().get("paises")).contains("Francia"));
		// This request sets no session, so it carries the default administrator session of the
		// base class. The nested names bind to the editorial and direccion parts of the form
		// object.
		mvc.perform(post("/editorial/add.html").param("editorial.nombre", nombre).param("direccion.calle", "Rue 1")
				.param("direccion.cp", "38000").param("direccion.ciudad", "Grenoble").param("direccion.pais", "Francia"))
				.andExpect(redirectedUrl("list.html"));
		// get() throws NoSuchElementException if the add stored nothing under this name.
		Editorial editorial = editorialDao.list().stream().filter(e -> nombre.equals(e.getNombre())).findFirst().get();
		assertEquals("Francia", editorial.getDireccion().getPais());
		// The address id is posted back on update so the existing address row is edited. It is
		// also used to check that row after cancel.
		int id = editorial.getId(), direccion = editorial.getDireccion().getId();
		assertTrue(lista(mvc.perform(get("/editorial/list.html").session(sesion(1))).andReturn().getModelAndView(), editorial));
		mvc.perform(get("/editorial/update/" + id + ".html").session(sesion(1))).andExpect(view().name("editorial/update"));
		mvc.perform(post("/editorial/update/" + id + ".html").param("editorial.nombre", nombre).param("direccion.id", "" + direccion)
				.param("direccion.calle", "Rue 2").param("direccion.cp", "38000").param("direccion.ciudad", "Grenoble"))
				.andExpect(redirectedUrl("../list.html"));
		assertEquals("Rue 2", editorialDao.getById(id).getDireccion().getCalle());
		// Cancel renders the list directly instead of redirecting. The cancelled editorial must be
		// missing from it, while its row stays with fechaDeBaja set.
		assertFalse(lista(mvc.perform(get("/editorial/cancel/" + id + ".html")).andReturn().getModelAndView(), editorial));
		assertNotNull(editorialDao.getById(id).getFechaDeBaja());
		assertNotNull(direccionDao.getById(direccion).getFechaDeBaja());
		// A fresh editorial from the helper is hard-deleted, and afterwards neither it nor its
		// address can be read back.
		Editorial otra = editorial();
		assertFalse(lista(mvc.perform(get("/editorial/delete/" + otra.getId() + ".html")).andReturn().getModelAndView(), otra));
		assertNull(editorialDao.getById(otra.getId()));
		assertNull(direccionDao.getById(otra.getDireccion().getId()));
	}

	@Test
	public void noSeBorraNiDaDeBajaUnaEditorialEnUso() throws Exception {
		Editorial editorial = editorial();
		// The appended "&" makes the expected message check that the name is HTML-escaped, with
		// "&" becoming "&amp;".
		editorial.setNombre(editorial.getNombre() + " & Cía");
		editorialDao.update(editorial);
		// Linking a comic to the editorial is what makes both actions below refuse.
		comic(editorial, autor());
		// Both delete and cancel must give the same error text and leave the editorial in the
		// rendered list.
		for (String accion : new String[] { "delete", "cancel" }) {
			ModelAndView mav = mvc.perform(get("/editorial/" + accion + "/" + editorial.getId() + ".html"))
					.andExpect(model().attribute("errores", "<strong>Error:</strong> la editorial " + editorial.getNombre().replace("&", "&amp;")
							+ " está asiganda a algún comic")).andReturn().getModelAndView();
			assertTrue(lista(mav, editorial));
		}
	}

	@Test
	public void laDireccionIncompletaDeLaEditorialVuelveAlFormulario() throws Exception {
		// Empty calle and ciudad must both be reported as field errors. The form is shown again
		// with "paises" filled in.
		mvc.perform(post("/editorial/add.html").param("editorial.nombre", "X").param("direccion.calle", "")
				.param("direccion.cp", "1").param("direccion.ciudad", "")).andExpect(view().name("editorial/add")).andExpect(model().attributeExists("paises"))
				.andExpect(model().attributeHasFieldErrors("editorialForm", "direccion.calle", "direccion.ciudad"));
		// An empty cp on update returns to the update view with the same model attributes.
		mvc.perform(post("/editorial/update/1.html").param("editorial.nombre", "X").param("direccion.calle", "a")
				.param("direccion.cp", "").param("direccion.ciudad", "b")).andExpect(view().name("editorial/update"))
				.andExpect(model().attributeExists("paises")).andExpect(model().attributeHasFieldErrors("editorialForm", "direccion.cp"));
	}
}
