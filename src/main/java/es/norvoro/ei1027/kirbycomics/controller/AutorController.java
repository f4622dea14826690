/*
 * Serves the admin pages for authors: a list, an add form, an update form and delete and cancel
 * actions, all backed by AutorDao. Every handler first calls Acceso.redireccion and, on a non-null
 * result, returns that view instead. Form posts go through AutorValidator. On errors the same form
 * view is shown again with the bound Autor and its errors; otherwise the change is saved and the
 * browser is redirected to the list. Delete and cancel refuse to act on an author who still has
 * comics and show the list again with an "errores" message.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.AutorDao;
import es.norvoro.ei1027.kirbycomics.model.Autor;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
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
@RequestMapping("/autor")
public class AutorController {

	private AutorDao autorDao;
	
	@Autowired
	public void setAutorDao(AutorDao autorDao) {
		this.autorDao = autorDao;
	}
	
	@InitBinder
	protected void initBinder(WebDataBinder binder) {
	}
	
	/**
	 * List<Autores> : @RequestMaping("/list")
	 */
	@RequestMapping("/list")
	public ModelAndView listAutors(HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		return new ModelAndView("autor/list", "autores", this.autorDao.list());
	}
	
	/**
	 * add : @RequestMaping("/add")
	 */
	@RequestMapping("/add")
	public ModelAndView addAutor(HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		return new ModelAndView("autor/add", "autor", new Autor());
	}
	
	/**
	 * AddSubmit : @RequestMaping("/add")
	 */
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public String processAndSubmit(HttpSession session, @ModelAttribute("autor") Autor autor, BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;
		AutorValidator autorValidator = new AutorValidator();
		autorValidator.validate(autor, bindingResult);
		// The rejected Autor stays bound under "autor", so the form shows the entered values next
		// to the error.
		if (bindingResult.hasErrors())
			return "autor/add";
		this.autorDao.add(autor);
		// Relative redirect: from /autor/add it resolves to /autor/list.html, which avoids a
		// second insert if the page is reloaded.
		return "redirect:list.html";
	}
	
	/**
	 * update : @RequestMaping("/update/{id}")
	 */
	@RequestMapping(value="/update/{id}", method=RequestMethod.GET)
	public ModelAndView editAutor(@PathVariable int id, HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		return new ModelAndView("autor/update", "autor", this.autorDao.getById(id));
	}
	
	/**
	 * UpdateSubmit : @RequestMaping("/update/{id}")
	 */
	@RequestMapping(value="/update/{id}", method=RequestMethod.POST)
	public String processUpdateSubmit(HttpSession session, @PathVariable int id, @ModelAttribute("autor") Autor autor,
			BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;
		AutorValidator autorValidator = new AutorValidator();
		autorValidator.validate(autor, bindingResult);
		if (bindingResult.hasErrors())
			return "autor/update";
		// The id from the path overrides any id the form bound, so the row named in the URL is the
		// one updated.
		autor.setId(id);
		this.autorDao.update(autor);
		// From /autor/update/{id} the "../" climbs one level to /autor/list.html.
		return "redirect:../list.html";
	}
	
	/**
	 * Delete : @RequestMaping("/delete/{id}")
	 */
	@RequestMapping(value="/delete/{id}", method=RequestMethod.POST)
	public ModelAndView delete(HttpSession session,@PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		// Under "autor" the model holds the author as loaded before any deletion, next to the list
		// added below.
		ModelAndView mav = new ModelAndView("autor/list", "autor", this.autorDao.getById(id));
		// An author with one or more comics is kept and the message, which contains HTML markup,
		// is shown; only an author with zero comics is deleted.
		if(this.autorDao.getById(id).getComics().size() != 0) {
			mav.addObject("errores", "<strong>Error:</strong> el autor " + id + " tiene cómics asignados");
		}else {
			mav.addObject("errores", null);
			this.autorDao.delete(id);
		}
		// The list is read after the delete, so a removed author no longer appears.
		mav.addObject("autores", this.autorDao.list());
		return mav;
	}
	
	/**
	 * Cancel : @RequestMaping("/cancel/{id}")
	 */
	@RequestMapping(value="cancel/{id}", method = RequestMethod.POST)
	public ModelAndView cancel(HttpSession session,@PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("autor/list", "autor", this.autorDao.getById(id));
		// Same comic check as delete, but here the dao's cancel is called instead of delete.
		if(this.autorDao.getById(id).getComics().size() != 0) {
			mav.addObject("errores", "<strong>Error:</strong> el autor " + id + " tiene cómics asignados");
		}else {
			mav.addObject("errores", null);
			this.autorDao.cancel(id);
		}
		mav.addObject("autores", this.autorDao.list());
		return mav;
		
	}

}
