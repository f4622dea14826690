/*
 * Handles login, registration, profile editing and logout around one session attribute,
 * "loggedUser", which holds the authenticated UserDetails. Passwords are kept as
 * BasicPasswordEncryptor digests: registration and profile changes encrypt them, while login and
 * profile saves check the typed plaintext against the stored digest. The login view is handed both
 * a "user" and a "newUser" object, bound respectively by the login POST and by registration.
 * Registration can revive a stored account whose fechaDeBaja is set instead of inserting a new
 * one.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.AutorDao;
import es.norvoro.ei1027.kirbycomics.dao.EditorialDao;
import es.norvoro.ei1027.kirbycomics.dao.UserDetailsDao;
import es.norvoro.ei1027.kirbycomics.model.UserDetails;
import es.norvoro.ei1027.kirbycomics.model.UserPermissions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jasypt.util.password.BasicPasswordEncryptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class LoginController {
	@Autowired
	private UserDetailsDao userDao;
	@Autowired
	private EditorialDao editorialDao;
	@Autowired
	private AutorDao autorDao;
	
	@RequestMapping("/login")
	public ModelAndView login () {
		// "newUser" backs the registration binding and "user" the login binding; both start empty.
		ModelAndView mav = new ModelAndView("login", "newUser", new UserDetails());
		mav.addObject("user", new UserDetails());
		mav.addObject("autores", autorDao.list());
		mav.addObject("editoriales", editorialDao.list());
		return mav;
	}
	
	@RequestMapping(value="/login", method=RequestMethod.POST)
	public String checkLogin (HttpSession session, Model model,
			@RequestParam(value="username") String username,
			@RequestParam(value="password") String password,
			@ModelAttribute("user") UserDetails user,
			BindingResult bindingResult) {
		// Crear el objeto user con lo que se ha recibido en el formulario. 
		// Los objetos anotados con @ModelAttribute están disponibles en la vista,
		// así que podemos acceder en formato JSTL
		UserDetails userLogin = new UserDetails ();
		// Credentials come from the raw request parameters and are validated as a fresh object,
		// with any errors recorded in the BindingResult of the "user" attribute.
		userLogin.setUsername(username);
		userLogin.setPassword(password);
		UserDetailsValidator userValidator = new UserDetailsValidator();
		userValidator.validate(userLogin, bindingResult);
		if (bindingResult.hasErrors()) {
			// The login view gets "newUser" on both failure returns in this method, so it is added
			// again before each of them.
			model.addAttribute("newUser", new UserDetails ());
			return "login"; 
		}
		
		System.out.println("LoginController.checkLogin"
				+ " / User: " + userLogin.getUsername());
		
		// Comprobar si el usuario existe, es decir si el username existe
		UserDetails userExistente = null;
		// Exact, case-sensitive match on the bound username, and the first match wins. Only users
		// returned by list() can log in, whereas register scans completeList().
		for (UserDetails userTemp : userDao.list()) {
			if (user.getUsername().equals(userTemp.getUsername())) {
				userExistente = userTemp;
				break;
			}
		}
		
		if(userExistente != null) {
			System.out.println("	* Encontrado"
					+ " / User: " + userExistente.getUsername());
			
			// Comprobar contraseña cifrada
			BasicPasswordEncryptor encryptor = new BasicPasswordEncryptor ();
			// checkPassword compares the typed plaintext with the stored salted digest; the digest
			// is never decrypted.
			if (encryptor.checkPassword(userLogin.getPassword(),
					userExistente.getPassword())) {
				
				// Setting "loggedUser" is what processProfile checks for and what editProfile
				// reads.
				session.setAttribute("loggedUser", userExistente);
				System.out.println("	* Coinciden!");
				System.out.println("	* User en session: "
						+ session.getAttribute("loggedUser"));
				return "redirect:index.jsp"; 
				// * Usuario y password coinciden
				
			}
			
		} else {
			System.out.println("	* Usuario no encontrado!");
		}
		
		System.out.println("	* User en session: "
				+ session.getAttribute("loggedUser"));
		
		// * Usuario no encontrado o password no coinciden
		bindingResult.rejectValue("password", "badpw","Contraseña incorrecta");
		model.addAttribute("newUser", new UserDetails ());
		return "login";
		
	}
	
	@RequestMapping("/register")
	public String register(HttpSession session, Model model,
			@RequestParam(value="password1") String password,
			@ModelAttribute("newUser") UserDetails user,
			HttpServletRequest request, BindingResult bindingResult) {
		
		// Every outcome of this method renders the login view, so its author and editorial lists
		// are loaded up front.
		model.addAttribute("autores", autorDao.list());
		model.addAttribute("editoriales", editorialDao.list());
		
		boolean userExiste = false;
		UserDetails userNew = new UserDetails();
		UserDetails userOld = new UserDetails();
		
		// Comprobar que no existe el nombre de usuario
		for (UserDetails u : userDao.completeList()) {
			// Names are compared case-insensitively, so "Ana" matches a stored "ana". A match with
			// no fechaDeBaja is rejected as taken; a match with fechaDeBaja set passes and is kept
			// as userOld so that the account is updated rather than inserted.
			if(u.getUsername().toLowerCase().equals(user.getUsername().toLowerCase())) {
				if(u.getFechaDeBaja() == null) {
					bindingResult.rejectValue("username", "único", "ese "
							+ "nombre de usuario ya está registrado");
				}
				userExiste = true;
				userOld = u;
				System.out.println("Usuario " + user.getUsername() + " existe!");
				System.out.println("En BD: " + userOld.getUsername() + " con id=" + userOld.getId());
				break;
				
			} 
		}
		
		// Comprobar que los campos están bien
		UserDetailsValidator userDetailsValidator = new UserDetailsValidator();
		// Field validation runs after the uniqueness check, so both kinds of error can be reported
		// together.
		userDetailsValidator.validate(user, bindingResult);
		
		// password1 is the confirmation field and must equal the bound password exactly before
		// anything is stored.
		if (!bindingResult.hasErrors()) {
			// Comprobar que las contraseñas coinciden
			if (password.equals(user.getPassword())) {
				// Cifrar contraseña
				BasicPasswordEncryptor encryptor = new BasicPasswordEncryptor();
				// Only the digest is saved, and each account created or revived here gets the USER
				// permission.
				user.setPassword(encryptor.encryptPassword(password));
				user.setPermiso(UserPermissions.USER);
				
				// Guardar usuario
				if(!userExiste) {
					System.out.println("Añadir usuario...");
					userDao.add(user);
					System.out.println("...usuario añadido!");
					model.addAttribute("exito", "<strong>Usuario registrado con éxito!</strong> "
							+ "Accede con tu nombre de usuario y contraseña");
					
				} else {
					System.out.println("Actualizar usuario...");
					// Reusing the old id makes update overwrite the existing record; for example,
					// re-registering "ana" after her fechaDeBaja was set keeps that account's id.
					user.setId(userOld.getId());
					userDao.update(user);
					System.out.println("...usuario actualizado!");
					model.addAttribute("exito", "<strong>Usuario recuperado con éxito!</strong> "
							+ "Accede con tu nombre de usuario y contraseña");
				}
				
				// userNew stays an empty UserDetails unless the save succeeded, so after a failure
				// the login form's "user" is blank.
				userNew = user;
				
			} else {
				String errores = "las contraseñas no coinciden";
				model.addAttribute("errores", errores);
			}
		}
		
		System.out.println("Usuario en el modelo: " 
					+ userNew.getId() + "/" + userNew.getUsername());
		model.addAttribute("user", userNew);
		return "login";
	}
	
	@RequestMapping(value="/profile", method=RequestMethod.GET)
	public String editProfile(HttpSession session, Model model) {
		// The session's logged user, or null when nobody is logged in, fills the form.
		model.addAttribute("user", session.getAttribute("loggedUser"));
		model.addAttribute("autores", autorDao.list());
		model.addAttribute("editoriales", editorialDao.list());
		return "profile";
	}
	
	@RequestMapping(value="/profile", method=RequestMethod.POST)
	public String processProfile(HttpSession session, Model model, 
			@ModelAttribute UserDetails user, @RequestParam String password1, 
			BindingResult bindingResult) {
		// Unlike the GET handler, saving requires a logged-in session.
		if (session.getAttribute("loggedUser") == null)
			return "redirect:/login.html";
		
		// The stored record is reloaded by the session user's id, so the check uses the current
		// digest rather than the session copy.
		UserDetails userOld = userDao.getById(((UserDetails) session
				.getAttribute("loggedUser")).getId());
		
		System.out.println("user.id: " + user.getId());
		System.out.println("user.email: " + user.getEmail());
		System.out.println("userOld.id: " + userOld.getId());
		System.out.println("userOld.email: " + userOld.getEmail());
		
		BasicPasswordEncryptor encryptor = new BasicPasswordEncryptor ();
		
		// The bound password field carries the current password, and it must match before anything
		// changes.
		if(encryptor.checkPassword(user.getPassword(), userOld.getPassword())) {
			// TODO: Hacer validación de campos antes de hacer el update(?)
			
			if (!password1.isEmpty())
				userOld.setPassword(encryptor.encryptPassword(password1));
			// Only the email and, when password1 is non-empty, the password are changed; an empty
			// password1 keeps the old digest.
			userOld.setEmail(user.getEmail());
			userDao.update(userOld);
			// The session copy is replaced so that later requests see the new values.
			session.setAttribute("loggedUser", userOld);
			model.addAttribute("exito", "Has actualizado tu perfil!");
		} else {
			model.addAttribute("errores", "La contraseña proporcionada no es correcta");
		}
		
		// Recoger datos del formulario por si hubiera fallos   
		model.addAttribute("user", user);
		model.addAttribute("autores", autorDao.list());
		model.addAttribute("editoriales", editorialDao.list());
		
		return "profile";
		
	}
	
	@RequestMapping("/logout")
	public String logout(HttpSession session) {
		// Invalidating the session drops "loggedUser" along with every other session attribute.
		session.invalidate();
		System.out.println("LoginController.checkLogout");
		return "redirect:index.jsp"; 
	}
	
}
