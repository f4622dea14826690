package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.model.UserDetails;
import es.norvoro.ei1027.kirbycomics.model.UserPermissions;

import javax.servlet.http.HttpSession;

/**
 * Comprobación de las páginas y envíos que solo el personal (vendedor o administrador) puede usar.
 */
class Acceso {

	/**
	 * Redirección a la entrada si no se ha iniciado sesión o a la portada si falta permiso;
	 * null si el usuario es personal.
	 */
	static String redireccion(HttpSession session) {
		UserDetails user = (UserDetails) session.getAttribute("loggedUser");
		if (user == null)
			return "redirect:/login.html";
		// Permission levels are compared as numbers, so any level at or above SELLER counts as
		// staff, including administrator.
		if (user.getPermiso() < UserPermissions.SELLER)
			return "redirect:/welcome.html";
		return null;
	}
}
