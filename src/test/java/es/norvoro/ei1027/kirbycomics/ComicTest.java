/*
 * Integration tests of the comic pages: a multipart add with a cover image, authors, publisher and
 * classifications, followed by edit, cancel and delete, plus validation. The add form binds fields
 * under the comic. prefix of comicForm, while update binds plain field names to comic, and the
 * requests follow that split.
 */
package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import es.norvoro.ei1027.kirbycomics.model.Comic;
import es.norvoro.ei1027.kirbycomics.model.Editorial;
import es.norvoro.ei1027.kirbycomics.model.Periodicidad;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;

public class ComicTest extends KirbycomicsTest {

	@Test
	public void altaConPortadaEdicionBajaYBorradoConEjemplares() throws Exception {
		String titulo = unico("Tintín");
		int a1 = autor().getId(), a2 = autor().getId();
		Editorial editorial = editorial();
		byte[] portada = { 1, 2, 3 };
		mvc.perform(get("/comic/add.html").session(sesion(2))).andExpect(view().name("comic/add"));
		// Two authors and two classifications go as repeated parameters, an empty
		// fechaFinPublicacion is accepted, and dates use dd/MM/yyyy.
		mvc.perform(multipart("/comic/add.html").file(new MockMultipartFile("file", "t.jpg", "image/jpeg", portada))
				.param("comic.titulo", titulo).param("comic.fechaInicioPublicacion", "10/01/1929")
				.param("comic.fechaFinPublicacion", "").param("comic.periodicidad", "SEMANAL")
				.param("comic.autores", "" + a1, "" + a2).param("comic.editorial", "" + editorial.getId())
				.param("comic.clasificaciones", "AVENTURAS", "JUVENIL")).andExpect(redirectedUrl("/comic/list.html"));
		// The title was made unique, so listByTitulo returns this comic first.
		Comic comic = comicDao.listByTitulo(titulo).get(0);
		assertTrue(ids(mvc.perform(get("/comic/list.html").session(sesion(1))).andReturn().getModelAndView(), "comics")
				.contains(comic.getId()));
		assertEquals(2, comic.getAutores().size());
		// This passes because Editorial.equals compares ids only.
		assertEquals(editorial, comic.getEditorial());
		assertEquals("10/01/1929", new SimpleDateFormat("dd/MM/yyyy").format(comic.getFechaInicioPublicacion()));
		assertTrue(comic.getClasificaciones().contains("JUVENIL"));
		// The cover is written as img/{id}.jpg under src/main/webapp. The test checks its three
		// bytes, and the finally block removes the file even if that check fails.
		File fichero = new File("src/main/webapp/img/" + comic.getId() + ".jpg");
		try {
			assertEquals(3, Files.readAllBytes(fichero.toPath()).length);
		} finally {
			fichero.delete();
		}
		int id = comic.getId();
		mvc.perform(get("/comic/update/" + id + ".html").session(sesion(2))).andExpect(view().name("comic/update"));
		// Sending only a2 replaces the author list, which leaves one author.
		mvc.perform(post("/comic/update/" + id + ".html").param("titulo", titulo + "!").param("fechaInicioPublicacion", "10/01/1929")
				.param("periodicidad", "MENSUAL").param("autores", "" + a2).param("editorial", "" + editorial.getId()))
				.andExpect(redirectedUrl("/comic/list.html"));
		comic = comicDao.getById(id);
		assertEquals(titulo + "!", comic.getTitulo());
		assertEquals(Periodicidad.MENSUAL, comic.getPeriodicidad());
		assertEquals(1, comic.getAutores().size());
		mvc.perform(post("/comic/cancel/" + id + ".html")).andExpect(redirectedUrl("../list.html"));
		assertNotNull(comicDao.getById(id).getFechaDeBaja());
		// An issue is added after cancelling, so delete must also remove it; both getById calls
		// return null afterward.
		int ejemplar = ejemplar(comic, 1).getId();
		mvc.perform(post("/comic/delete/" + id + ".html")).andExpect(redirectedUrl("../list.html"));
		assertNull(comicDao.getById(id));
		assertNull(ejemplarDao.getById(ejemplar));
	}

	@Test
	public void elComicSinTituloNiFechaVuelveAlFormulario() throws Exception {
		// An empty file part is sent, and the empty title and start date send the form back with
		// field errors on both.
		mvc.perform(multipart("/comic/add.html").file(new MockMultipartFile("file", new byte[0]))
				.param("comic.titulo", "").param("comic.fechaInicioPublicacion", ""))
				.andExpect(view().name("comic/add"))
				.andExpect(model().attributeHasFieldErrors("comicForm", "comic.titulo", "comic.fechaInicioPublicacion"));
		// A title of a single space counts as missing.
		mvc.perform(post("/comic/update/1.html").param("titulo", " ").param("fechaInicioPublicacion", ""))
				.andExpect(view().name("comic/update"))
				.andExpect(model().attributeHasFieldErrors("comic", "titulo", "fechaInicioPublicacion"));
	}
}
