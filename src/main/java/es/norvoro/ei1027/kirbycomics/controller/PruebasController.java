/*
 * Provides a setup endpoint under /pruebas that creates a default administrator account and then
 * redirects the browser to the comic list. It reads every stored user through the user DAO and
 * adds a new one only when none holds ADMIN permission, so after the first admin exists the call
 * changes nothing. The comic, editorial and copy DAOs and the conversion service are injected, but
 * the handler reads only the user DAO and the comic list.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.ComicDao;
import es.norvoro.ei1027.kirbycomics.dao.EditorialDao;
import es.norvoro.ei1027.kirbycomics.dao.EjemplarDao;
import es.norvoro.ei1027.kirbycomics.dao.UserDetailsDao;
import es.norvoro.ei1027.kirbycomics.model.UserDetails;
import es.norvoro.ei1027.kirbycomics.model.UserPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpSession;

import org.jasypt.util.password.BasicPasswordEncryptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.core.convert.ConversionService;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/pruebas")
public class PruebasController {

	private ComicDao comicDao;
	private EditorialDao editorialDao;
	private EjemplarDao ejemplarDao;
	private UserDetailsDao userDetailsDao;

	@Autowired
	public void setUserDetailsDao(UserDetailsDao userDetailsDao) {
		this.userDetailsDao = userDetailsDao;
	}

	@Autowired
	public void setEjemplarDao(EjemplarDao ejemplarDao) {
		this.ejemplarDao = ejemplarDao;
	}

	@Autowired
	public void setComicDao(ComicDao comicDao) {
		this.comicDao = comicDao;
	}

	@Autowired
	public void setEditorialDao(EditorialDao editorialDao) {
		this.editorialDao = editorialDao;
	}

	@Autowired
	private ConversionService conversionService;

	/**
	 * Registers a dd/MM/yyyy editor for Date fields; with the false flag, an empty input is a
	 * binding error rather than a null date.
	 */
	@InitBinder
	protected void initBinder(WebDataBinder binder) {
		// Prepare a date editor to correctly transform input parameters into the
		// corresponding date attribute in the command object
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	    binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, false)); 
	}

	@RequestMapping("/crear")
	public ModelAndView crear(HttpSession session) throws ParseException {
		// The same redirect result is built up front and returned on both paths, whether or not an
		// admin is created.
		ModelAndView mav = new ModelAndView("redirect:/comic/list.html", "comics", comicDao.list());		
		// Solo crea el primer administrador: si ya hay alguno no añade otro
		for (UserDetails u : userDetailsDao.list())
			if (u.getPermiso() == UserPermissions.ADMIN)
				return mav;
		// The password is stored as a jasypt digest, using the same encryptor the user form uses,
		// so both kinds of account are stored the same way.
		BasicPasswordEncryptor encryptor = new BasicPasswordEncryptor();
		UserDetails usuario = new UserDetails();
		usuario.setUsername("admin");
		usuario.setPassword(encryptor.encryptPassword("admin"));
		usuario.setPermiso(UserPermissions.ADMIN);
		userDetailsDao.add(usuario);
		return mav;
	}
	
}
