/*
 * Handles the user administration pages: listing, creating, editing, deleting and cancelling users
 * through the user DAO. Each handler first asks Acceso.redireccion for a redirect and, when it
 * returns one, answers with it instead of doing the work. New users pass UserDetailsValidator plus
 * a username uniqueness check and have their password stored as a jasypt digest; edits keep the
 * stored email and password digest of the existing record.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.UserDetailsDao;
import es.norvoro.ei1027.kirbycomics.model.UserDetails;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpSession;

import org.jasypt.util.password.BasicPasswordEncryptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/user")
public class UserDetailsController {

	UserDetailsDao userDetailsDao;
	
	@Autowired
	public void setUserDetailsDao(UserDetailsDao userDetailsDao) {
		this.userDetailsDao = userDetailsDao;
	}
	
	@InitBinder
	protected void initBinder(WebDataBinder binder) {
		// Prepare a date editor to correctly transform input parameters into the
		// corresponding date attribute in the command object
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	    binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, false)); 
	}
	
	@RequestMapping("/list")
    public ModelAndView listUsers(HttpSession session){
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
    	
    	return new ModelAndView("user/list", "users", userDetailsDao.list());
    }
	
	@RequestMapping("/add")
    public ModelAndView addUser(HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
    	
    	return new ModelAndView("user/add", "user", new UserDetails());
    }
	
	/**
	 * The validator and the uniqueness check record errors on the same BindingResult, so all
	 * problems show together on the re-rendered form.
	 */
	@RequestMapping(value = "/add", method = RequestMethod.POST)
    public String processAndSubmit(HttpSession session, @ModelAttribute("user") UserDetails user,
            BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;
		UserDetailsValidator userValidator= new UserDetailsValidator();
		userValidator.validate(user, bindingResult);
		
		//check that no other User has the same username
		for(UserDetails userTemp: userDetailsDao.list()) {
			if(userTemp.getUsername().equals(user.getUsername())) {
				bindingResult.rejectValue("username", "repetido", "Este nombre de usuario ya está siendo utilizado");
				break;
			}
		}
		
		if (bindingResult.hasErrors())
			return "user/add";
		// Hashing happens only after validation, so the length rule applies to the password as
		// typed, not to its digest.
		BasicPasswordEncryptor encryptor = new BasicPasswordEncryptor();
		user.setPassword(encryptor.encryptPassword(user.getPassword()));
		userDetailsDao.add(user);
		System.out.println(user.getUsername());
		// The relative redirect resolves against /user/ and lands on the list page.
		return "redirect:list.html";
	}
	
	@RequestMapping(value = "/update/{id}", method = RequestMethod.GET)
	public ModelAndView editUser(@PathVariable int id, HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
    	
		return new ModelAndView("user/update", "user", userDetailsDao.getById(id));
	}

	@RequestMapping(value = "/update/{id}", method = RequestMethod.POST)
	public ModelAndView processUpdateSubmit(HttpSession session, @PathVariable("id") int id,
			@ModelAttribute("user") UserDetails user, 
			BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		// The id comes from the path, and email and password digest are copied from the stored
		// record, so the form cannot change them and the digest is not hashed a second time.
		UserDetails userOld = userDetailsDao.getById(id);
		user.setId(id);
		user.setEmail(userOld.getEmail());
		user.setPassword(userOld.getPassword());
		userDetailsDao.update(user);
		// The ../ climbs out of update/ back to /user/list.html.
		return new ModelAndView("redirect:../list.html");
	}
	
	/**
	 * Delete and cancel are both POST-only and differ only in the DAO method they call.
	 */
	@RequestMapping(value = "/delete/{id}", method = RequestMethod.POST)
	public String delete(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;
		userDetailsDao.delete(id);
		return "redirect:../list.html";
	}
	
	@RequestMapping(value = "/cancel/{id}", method = RequestMethod.POST)
	public String cancel(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;
		userDetailsDao.cancel(id);
		return "redirect:../list.html";
	}
	
}
