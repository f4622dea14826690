/*
 * Integration tests of the public catalogue. The portada lists comics and echoes a mensaje
 * parameter, and search splits matches into title, author and publisher lists. Filters by
 * classification, author or publisher narrow the portada list, and a comic's page loads its
 * issues. ids pulls comic ids out of a named model list.
 */
package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import es.norvoro.ei1027.kirbycomics.model.Autor;
import es.norvoro.ei1027.kirbycomics.model.Comic;
import es.norvoro.ei1027.kirbycomics.model.Editorial;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.web.servlet.ModelAndView;

/** Portada, búsqueda, filtros y página de un cómic. */
public class CatalogoTest extends KirbycomicsTest {

	@Test
	public void laPortadaMuestraLosComicsDeLaBase() throws Exception {
		Comic comic = comic(editorial(), autor());
		// The mensaje request parameter is passed straight into the model.
		ModelAndView mav = mvc.perform(get("/welcome.html").param("mensaje", "hola"))
				.andExpect(view().name("welcome")).andExpect(model().attribute("mensaje", "hola"))
				.andReturn().getModelAndView();
		assertTrue(ids(mav, "comics").contains(comic.getId()));
	}

	@Test
	public void laBusquedaSeparaTituloAutorYEditorialSinRepetir() throws Exception {
		Autor autor = autor(), otro = autor();
		Editorial editorial = editorial();
		Comic comic = comic(editorial, autor, otro);
		ModelAndView mav = mvc.perform(get("/search.html").param("busqueda", comic.getTitulo().toUpperCase()))
				.andExpect(view().name("search")).andReturn().getModelAndView();
		// The title search ignores case and returns just this comic; listaAutor is expected to be
		// empty for a title query.
		assertEquals(Arrays.asList(comic.getId()), ids(mav, "listaTitulo"));
		assertTrue(ids(mav, "listaAutor").isEmpty());
		// los dos autores contienen "Autor": el cómic sale una sola vez
		mav = mvc.perform(get("/search.html").param("busqueda", "autor")).andReturn().getModelAndView();
		// Both authors match the text, so the comic could show up twice; counting its id checks
		// that it appears once.
		assertEquals(1, ids(mav, "listaAutor").stream().filter(id -> id == comic.getId()).count());
		mav = mvc.perform(get("/search.html").param("busqueda", otro.getSeudonimo())).andReturn().getModelAndView();
		assertEquals(Arrays.asList(comic.getId()), ids(mav, "listaAutor"));
		mav = mvc.perform(get("/search.html").param("busqueda", editorial.getNombre())).andReturn().getModelAndView();
		assertEquals(Arrays.asList(comic.getId()), ids(mav, "listaEditorial"));
	}

	@Test
	public void losFiltrosDejanSoloLosComicsQueCoinciden() throws Exception {
		Autor autor = autor();
		Editorial editorial = editorial();
		Comic comic = comic(editorial, autor), otro = comic(editorial(), autor());
		comic.addClasificacion("TERROR");
		// The classification is saved through the DAO before the filter request reads it.
		comicDao.update(comic);
		// Each URL filters a different way, yet each must keep comic and drop otro, which has
		// another publisher and author and no TERROR.
		String[] urls = { "/filtro/clasificacion/TERROR.html", "/filtro/autor/" + autor.getId() + ".html",
				"/filtro/editorial/" + editorial.getId() + ".html" };
		for (String url : urls) {
			List<Integer> ids = ids(mvc.perform(get(url)).andExpect(view().name("welcome")).andReturn().getModelAndView(), "comics");
			assertTrue(url, ids.contains(comic.getId()));
			assertFalse(url, ids.contains(otro.getId()));
		}
		// A new author with no comics yields this message instead of matches.
		mvc.perform(get("/filtro/autor/" + autor().getId() + ".html"))
				.andExpect(model().attribute("mensaje", "Actualmente no existen comics de ese autor"));
	}

	@Test
	public void laPaginaDelComicTraeSusEjemplares() throws Exception {
		Comic comic = comic(editorial(), autor());
		int ejemplar = ejemplar(comic, 4).getId();
		Comic mostrado = (Comic) mvc.perform(get("/comic/view/" + comic.getId() + ".html"))
				.andExpect(view().name("comic/view")).andReturn().getModelAndView().getModel().get("comic");
		assertEquals(comic.getTitulo(), mostrado.getTitulo());
		// The comic in the model carries its issues, including the one just created with 4 units.
		assertTrue(mostrado.getEjemplares().stream().anyMatch(e -> e.getId() == ejemplar));
	}
}
