/*
 * Integration tests that send each staff-only URL through MockMvc twice: once with an empty
 * session and once with a permiso-0 session. They expect /login.html without a user and
 * /welcome.html for a customer. destino turns each redirect into a path, so relative and absolute
 * redirects compare alike. GET requests cover list and form pages; POST requests cover add,
 * update, delete and cancel for six tables plus the TPV sell and buy actions.
 */
package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Las páginas de personal mandan a la entrada sin sesión y a la portada con permiso 0. */
public class AccesoTest extends KirbycomicsTest {

	/**
	 * Paths without the .html suffix, which the loop appends to each one.
	 */
	private static final String[] PAGINAS = { "/autor/list", "/autor/add", "/autor/update/1", "/comic/add",
			"/comic/update/1", "/direccion/list", "/direccion/add", "/direccion/update/1", "/editorial/list",
			"/editorial/add", "/editorial/update/1", "/ejemplar/list", "/ejemplar/add", "/ejemplar/update/1",
			"/user/list", "/user/add", "/user/update/1", "/tpv", "/tpv/view/1", "/tpv/sell/1", "/tpv/buy/1", "/tpv/delete/1",
			"/ajax" };

	/** Página a la que lleva la redirección, resuelta como lo hace el navegador. */
	private String destino(MockHttpServletRequestBuilder peticion, MockHttpSession session) throws Exception {
		MvcResult resultado = mvc.perform(peticion.session(session)).andReturn();
		String url = resultado.getResponse().getRedirectedUrl();
		// Resolves the redirect against the request URL, so a relative and an absolute target both
		// end up as a plain path; for example, redirect:/login.html from /autor/update/1.html
		// gives /login.html. When a response does not redirect, getRedirectedUrl is null and
		// resolve throws, failing the test.
		return URI.create(resultado.getRequest().getRequestURL().toString()).resolve(url).getPath();
	}

	@Test
	public void soloElPersonalEntraEnSusPaginas() throws Exception {
		MockHttpSession cliente = sesion(0);
		for (String pagina : PAGINAS) {
			// A fresh MockHttpSession has no loggedUser attribute, which is the case of no user at
			// all.
			assertEquals(pagina, "/login.html", destino(get(pagina + ".html"), new MockHttpSession()));
			assertEquals(pagina, "/welcome.html", destino(get(pagina + ".html"), cliente));
		}
		// /comic/list is not in PAGINAS because, for a customer, it forwards to the portada with a
		// message instead of redirecting, so destino cannot serve the second check.
		assertEquals("/login.html", destino(get("/comic/list.html"), new MockHttpSession()));
		mvc.perform(get("/comic/list.html").session(cliente))
				.andExpect(forwardedUrl("/welcome.html?mensaje=No tiene los permisos necesarios para realizar esa acción"));
	}

	@Test
	public void soloElPersonalEnviaAltasCambiosYBajas() throws Exception {
		// The list is copied because Arrays.asList has a fixed size; the nested loops add 6 tables
		// × 4 actions = 24 paths, giving 26 in total.
		List<String> envios = new ArrayList<>(Arrays.asList("/tpv/sell/1", "/tpv/buy/1"));
		for (String tabla : new String[] { "autor", "comic", "direccion", "editorial", "ejemplar", "user" })
			for (String accion : new String[] { "add", "update/1", "delete/1", "cancel/1" })
				envios.add("/" + tabla + "/" + accion);
		MockHttpSession cliente = sesion(0);
		for (String envio : envios) {
			assertEquals(envio, "/login.html", destino(post(envio + ".html"), new MockHttpSession()));
			assertEquals(envio, "/welcome.html", destino(post(envio + ".html"), cliente));
		}
	}
}
