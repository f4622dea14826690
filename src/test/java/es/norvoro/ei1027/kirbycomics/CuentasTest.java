/*
 * Integration tests of user accounts: registration, login, profile edits and logout, the creation
 * of an admin account through /pruebas/crear, and the error paths of login and registration. A
 * shared MockHttpSession holds loggedUser, which logged reads back so each step can check who is
 * signed in.
 */
package es.norvoro.ei1027.kirbycomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import es.norvoro.ei1027.kirbycomics.model.UserDetails;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Registro, entrada, perfil y salida. */
public class CuentasTest extends KirbycomicsTest {

	private final MockHttpSession session = new MockHttpSession();

	private UserDetails logged() {
		return (UserDetails) session.getAttribute("loggedUser");
	}

	@Test
	public void registroEntradaPerfilYSalida() throws Exception {
		String nombre = unico("cliente");
		// password repeats password1 as confirmation; the permiso parameter does not take effect,
		// as the later check for 0 shows.
		mvc.perform(post("/register.html").param("username", nombre).param("password1", "secreto")
				.param("password", "secreto").param("email", "a@b.es").param("permiso", "2")).andExpect(view().name("login"))
				.andExpect(model().attributeExists("exito"));
		mvc.perform(post("/login.html").session(session).param("username", nombre).param("password", "secreto"))
				.andExpect(redirectedUrl("index.jsp"));
		// The stored password is not the plain text that was typed.
		assertNotEquals("secreto", logged().getPassword());
		assertEquals(0, logged().getPermiso());
		mvc.perform(get("/profile.html").session(session)).andExpect(model().attribute("user", logged()));
		// Changing email and password requires the current password; after this request the
		// password is nueva.
		mvc.perform(post("/profile.html").session(session).param("email", "c@d.es").param("password", "secreto")
				.param("password1", "nueva")).andExpect(model().attribute("exito", "Has actualizado tu perfil!"));
		assertEquals("c@d.es", userDao.getById(logged().getId()).getEmail());
		// secreto is no longer valid, so this change is refused.
		mvc.perform(post("/profile.html").session(session).param("password", "secreto").param("password1", "otra"))
				.andExpect(model().attribute("errores", "La contraseña proporcionada no es correcta"));
		// An empty password1 is meant to change only the email; the result is not checked here.
		mvc.perform(post("/profile.html").session(session).param("email", "e@f.es").param("password", "nueva").param("password1", ""));
		mvc.perform(get("/logout.html").session(session)).andExpect(redirectedUrl("index.jsp"));
		// Logout invalidates the session, which also drops loggedUser.
		assertEquals(true, session.isInvalid());
		// Logging in with nueva proves that the earlier password change was stored.
		mvc.perform(post("/login.html").param("username", nombre).param("password", "nueva")).andExpect(redirectedUrl("index.jsp"));
		mvc.perform(post("/profile.html").session(session).param("password", "nueva").param("password1", "otra"))
				.andExpect(redirectedUrl("/login.html"));
	}

	@Test
	public void elPrimerAdministradorEntraConAdminAdmin() throws Exception {
		mvc.perform(get("/pruebas/crear.html")).andExpect(redirectedUrl("/comic/list.html"));
		// Calling crear a second time still leaves exactly one admin user.
		mvc.perform(get("/pruebas/crear.html")).andExpect(redirectedUrl("/comic/list.html"));
		assertEquals(1, userDao.list().stream().filter(u -> "admin".equals(u.getUsername())).count());
		mvc.perform(post("/login.html").session(session).param("username", "admin").param("password", "admin"));
		// admin/admin logs in with permiso 2.
		assertEquals(2, logged().getPermiso());
	}

	@Test
	public void erroresDeEntradaYRegistro() throws Exception {
		String nombre = unico("cliente");
		mvc.perform(get("/login.html")).andExpect(model().attributeExists("user", "newUser"));
		// Mismatched password1 and password give this errores text.
		mvc.perform(post("/register.html").param("username", nombre).param("password1", "secreto").param("password", "otra1"))
				.andExpect(model().attribute("errores", "las contraseñas no coinciden"));
		mvc.perform(post("/register.html").param("username", nombre).param("password1", "secreto").param("password", "secreto"));
		// Username uniqueness ignores case: the upper-case copy of an existing name fails with
		// code único.
		mvc.perform(post("/register.html").param("username", nombre.toUpperCase()).param("password1", "secreto")
				.param("password", "secreto")).andExpect(model().attributeHasFieldErrorCode("newUser", "username", "único"));
		// A wrong password shows the login view again with code badpw and keeps the registration
		// form model newUser.
		mvc.perform(post("/login.html").session(session).param("username", nombre).param("password", "mala"))
				.andExpect(view().name("login")).andExpect(model().attributeHasFieldErrorCode("user", "password", "badpw"))
				.andExpect(model().attributeExists("newUser"));
		mvc.perform(post("/login.html").session(session).param("username", "").param("password", ""))
				.andExpect(model().attributeHasFieldErrors("user", "username", "password"))
				.andExpect(model().attributeExists("newUser"));
		// None of the failed attempts put a user in the session.
		assertNull(logged());
	}
}
