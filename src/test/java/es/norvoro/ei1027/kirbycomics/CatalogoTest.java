package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import es.norvoro.ei1027.kirbycomics.model.Comic;

import java.util.List;

import org.junit.Test;
import org.springframework.web.servlet.ModelAndView;

public class CatalogoTest extends KirbycomicsTest {

	@Test
	public void laPortadaMuestraLosComicsDeLaBase() throws Exception {
		Comic comic = comic(editorial(), autor());
		ModelAndView mav = mvc.perform(get("/welcome.html").param("mensaje", "hola"))
				.andExpect(view().name("welcome")).andExpect(model().attribute("mensaje", "hola"))
				.andReturn().getModelAndView();
		assertTrue(ids(mav, "comics").contains(comic.getId()));
	}

	@SuppressWarnings("unchecked")
	static List<Integer> ids(ModelAndView mav, String nombre) {
		return ((List<Comic>) mav.getModel().get(nombre)).stream().map(Comic::getId).collect(java.util.stream.Collectors.toList());
	}
}
