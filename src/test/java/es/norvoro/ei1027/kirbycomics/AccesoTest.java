package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.net.URI;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Las páginas de personal mandan a la entrada sin sesión y a la portada con permiso 0. */
public class AccesoTest extends KirbycomicsTest {

	private static final String[] PAGINAS = { "/autor/list", "/autor/add", "/autor/update/1", "/comic/add",
			"/comic/update/1", "/direccion/list", "/direccion/add", "/direccion/update/1", "/editorial/list",
			"/editorial/add", "/editorial/update/1", "/ejemplar/list", "/ejemplar/add", "/ejemplar/update/1",
			"/user/list", "/user/add", "/user/update/1", "/tpv", "/tpv/view/1", "/tpv/sell/1", "/tpv/buy/1", "/ajax" };

	/** Página a la que lleva la redirección, resuelta como lo hace el navegador. */
	private String destino(String pagina, MockHttpSession session) throws Exception {
		String url = mvc.perform(get(pagina).session(session)).andReturn().getResponse().getRedirectedUrl();
		return URI.create("http://localhost" + pagina).resolve(url).getPath();
	}

	@Test
	public void soloElPersonalEntraEnSusPaginas() throws Exception {
		MockHttpSession cliente = sesion(0);
		for (String pagina : PAGINAS) {
			assertEquals(pagina, "/login.html", destino(pagina + ".html", new MockHttpSession()));
			assertEquals(pagina, "/welcome.html", destino(pagina + ".html", cliente));
		}
		assertEquals("/login.html", destino("/comic/list.html", new MockHttpSession()));
		mvc.perform(get("/comic/list.html").session(cliente))
				.andExpect(forwardedUrl("/welcome.html?mensaje=No tiene los permisos necesarios para realizar esa acción"));
	}
}
