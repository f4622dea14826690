/*
 * Tests the user administration pages with the default administrator session. The first test adds
 * a seller and checks that the stored password is not the plain text. It then updates the username
 * and permiso while the email is kept. After cancel, the user no longer appears in list(), and
 * after delete the row is gone. The second test checks that a repeated or blank username sends the
 * user back to the form with a specific error code.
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

public class UserTest extends KirbycomicsTest {

	private UserDetails buscar(String nombre) {
		// Linear scan of list() by username that returns null when no user matches.
		return userDao.list().stream().filter(u -> nombre.equals(u.getUsername())).findFirst().orElse(null);
	}

	@Test
	public void altaEdicionBajaYBorrado() throws Exception {
		String nombre = unico("vendedor");
		mvc.perform(get("/user/add.html").session(sesion(2))).andExpect(view().name("user/add"));
		mvc.perform(post("/user/add.html").param("username", nombre).param("password", "clave").param("email", "v@k.es")
				.param("permiso", "1")).andExpect(redirectedUrl("list.html"));
		UserDetails user = buscar(nombre);
		// The stored password must differ from the posted plain text.
		assertNotEquals("clave", user.getPassword());
		int id = user.getId();
		mvc.perform(get("/user/list.html").session(sesion(2))).andExpect(view().name("user/list"))
				.andExpect(model().attributeExists("users"));
		mvc.perform(get("/user/update/" + id + ".html").session(sesion(2))).andExpect(view().name("user/update"));
		// No password or email is posted, and the stored email must stay as it was.
		mvc.perform(post("/user/update/" + id + ".html").param("username", nombre + "2").param("permiso", "2"))
				.andExpect(redirectedUrl("../list.html"));
		user = userDao.getById(id);
		assertEquals(2, user.getPermiso());
		assertEquals("v@k.es", user.getEmail());
		// Unlike the other entities, cancel and delete are POST requests here.
		mvc.perform(post("/user/cancel/" + id + ".html")).andExpect(redirectedUrl("../list.html"));
		// After cancel, list() must no longer return the user under its new name, although its row
		// remains until the delete below.
		assertNull(buscar(nombre + "2"));
		mvc.perform(post("/user/delete/" + id + ".html")).andExpect(redirectedUrl("../list.html"));
		assertNull(userDao.getById(id));
	}

	@Test
	public void nombreVacioORepetidoVuelvenAlFormulario() throws Exception {
		String nombre = unico("repetido");
		// The first add creates the user, so the second add with the same name must fail with
		// error code "repetido".
		mvc.perform(post("/user/add.html").param("username", nombre).param("password", "clave"));
		mvc.perform(post("/user/add.html").param("username", nombre).param("password", "clave"))
				.andExpect(view().name("user/add")).andExpect(model().attributeHasFieldErrorCode("user", "username", "repetido"));
		// A username of only a space counts as empty and gives error code "obligatorio".
		mvc.perform(post("/user/add.html").param("username", " ").param("password", "clave"))
				.andExpect(model().attributeHasFieldErrorCode("user", "username", "obligatorio"));
		// Exactly one row with the name proves the rejected duplicate was not stored.
		assertEquals(1, userDao.list().stream().filter(u -> nombre.equals(u.getUsername())).count());
	}
}
