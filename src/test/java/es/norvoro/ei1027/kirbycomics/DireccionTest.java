/*
 * Integration tests of the address pages: add, list, update, cancel and delete, then validation of
 * incomplete forms. After each request the stored row is checked through direccionDao, and the
 * unique street from unico is how the new row is found.
 */
package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import es.norvoro.ei1027.kirbycomics.model.Direccion;

import org.junit.Test;

public class DireccionTest extends KirbycomicsTest {

	@Test
	public void altaEdicionBajaYBorrado() throws Exception {
		String calle = unico("Rambla");
		mvc.perform(get("/direccion/add.html").session(sesion(1))).andExpect(view().name("direccion/add"));
		// pais is not sent, and success redirects to the absolute list path.
		mvc.perform(post("/direccion/add.html").param("calle", calle).param("cp", "46001").param("ciudad", "Valencia"))
				.andExpect(redirectedUrl("/direccion/list.html"));
		// Finds the row by its unique street; get() throws if the add did not store it.
		Direccion direccion = direccionDao.list().stream().filter(d -> calle.equals(d.getCalle())).findFirst().get();
		int id = direccion.getId();
		mvc.perform(get("/direccion/list.html").session(sesion(1))).andExpect(view().name("direccion/list"))
				.andExpect(model().attributeExists("direcciones"));
		mvc.perform(get("/direccion/update/" + id + ".html").session(sesion(1)))
				.andExpect(model().attributeExists("direccion"));
		mvc.perform(post("/direccion/update/" + id + ".html").param("calle", calle).param("cp", "12001").param("ciudad", "Castelló"))
				.andExpect(redirectedUrl("/direccion/list.html"));
		assertEquals("Castelló", direccionDao.getById(id).getCiudad());
		// Cancel and delete are reached by GET here and redirect relatively to ../list.html;
		// cancel sets fechaDeBaja, and delete removes the row.
		mvc.perform(get("/direccion/cancel/" + id + ".html")).andExpect(redirectedUrl("../list.html"));
		assertNotNull(direccionDao.getById(id).getFechaDeBaja());
		mvc.perform(get("/direccion/delete/" + id + ".html")).andExpect(redirectedUrl("../list.html"));
		assertNull(direccionDao.getById(id));
	}

	@Test
	public void laDireccionIncompletaVuelveAlFormulario() throws Exception {
		// A cp of one space counts as missing, just like the empty fields.
		mvc.perform(post("/direccion/add.html").param("calle", "").param("cp", " ").param("ciudad", ""))
				.andExpect(view().name("direccion/add"))
				.andExpect(model().attributeHasFieldErrors("direccion", "calle", "cp", "ciudad"));
		// On update only the missing calle is asserted as an error.
		mvc.perform(post("/direccion/update/1.html").param("calle", "").param("cp", "1").param("ciudad", "x"))
				.andExpect(view().name("direccion/update")).andExpect(model().attributeHasFieldErrors("direccion", "calle"));
	}
}
