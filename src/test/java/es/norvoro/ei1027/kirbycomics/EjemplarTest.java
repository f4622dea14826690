/*
 * Tests the ejemplar pages against a comic created for each run. The first test covers add, list,
 * update, cancel and hard delete. The cancel step only sets fechaDeBaja, and the delete step
 * removes the row. The second test checks the validation that rejects a numero below one or a
 * negative cantidad.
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

import es.norvoro.ei1027.kirbycomics.model.Comic;
import es.norvoro.ei1027.kirbycomics.model.Ejemplar;

import org.junit.Test;

public class EjemplarTest extends KirbycomicsTest {

	@Test
	public void altaEdicionBajaYBorrado() throws Exception {
		Comic comic = comic(editorial(), autor());
		mvc.perform(get("/ejemplar/add.html").session(sesion(1))).andExpect(view().name("ejemplar/add"));
		// The comic is posted by id, and the numero and cantidad values are sent as strings.
		mvc.perform(post("/ejemplar/add.html").param("comic", "" + comic.getId()).param("numero", "7").param("titulo", "Especial")
				.param("cantidad", "4")).andExpect(redirectedUrl("list.html"));
		// The comic was just created, so the ejemplar just added is its only one and sits at index
		// 0.
		Ejemplar ejemplar = ejemplarDao.getByComic(comic.getId()).get(0);
		assertEquals(7, ejemplar.getNumero());
		int id = ejemplar.getId();
		mvc.perform(get("/ejemplar/list.html").session(sesion(1))).andExpect(view().name("ejemplar/list"))
				.andExpect(model().attributeExists("ejemplares", "comics"));
		mvc.perform(get("/ejemplar/update/" + id + ".html").session(sesion(1))).andExpect(view().name("ejemplar/update"));
		// A cantidad of 0 is accepted here. This redirect is absolute, unlike the "../list.html"
		// redirects of cancel and delete.
		mvc.perform(post("/ejemplar/update/" + id + ".html").param("comic", "" + comic.getId()).param("numero", "8")
				.param("cantidad", "0")).andExpect(redirectedUrl("/ejemplar/list.html"));
		assertEquals(8, ejemplarDao.getById(id).getNumero());
		// Cancel keeps the row and only sets fechaDeBaja, so getById still finds it before the
		// delete below.
		mvc.perform(get("/ejemplar/cancel/" + id + ".html")).andExpect(redirectedUrl("../list.html"));
		assertNotNull(ejemplarDao.getById(id).getFechaDeBaja());
		mvc.perform(get("/ejemplar/delete/" + id + ".html")).andExpect(redirectedUrl("../list.html"));
		assertNull(ejemplarDao.getById(id));
	}

	@Test
	public void numeroMenorQueUnoOStockNegativoVuelvenAlFormulario() throws Exception {
		// No comic is posted. Numero 0 and cantidad -1 must each carry the error code "invalido"
		// on the "ejemplar" attribute.
		mvc.perform(post("/ejemplar/add.html").param("numero", "0").param("cantidad", "-1"))
				.andExpect(view().name("ejemplar/add"))
				.andExpect(model().attributeHasFieldErrorCode("ejemplar", "numero", "invalido"))
				.andExpect(model().attributeHasFieldErrorCode("ejemplar", "cantidad", "invalido"));
		// Numero 1 passes, so only the cantidad of -3 is reported.
		mvc.perform(post("/ejemplar/update/1.html").param("numero", "1").param("cantidad", "-3"))
				.andExpect(view().name("ejemplar/update")).andExpect(model().attributeHasFieldErrors("ejemplar", "cantidad"));
	}
}
