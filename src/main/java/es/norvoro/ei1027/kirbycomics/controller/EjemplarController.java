/*
 * Spring MVC controller under /ejemplar that lists, adds, edits, deletes and cancels Ejemplar
 * records, each tied to a Comic. Each handler first runs the Acceso.redireccion guard and returns
 * its view name when that is non-null. Posted forms bind into an Ejemplar, with the comic arriving
 * as an id that the binder turns into a Comic. They are then checked by EjemplarValidator and
 * either redisplayed with the comic list reloaded, or saved and redirected to the list.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.ComicDao;
import es.norvoro.ei1027.kirbycomics.dao.EjemplarDao;
import es.norvoro.ei1027.kirbycomics.model.Comic;
import es.norvoro.ei1027.kirbycomics.model.Ejemplar;

import java.beans.PropertyEditorSupport;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpSession;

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
@RequestMapping("/ejemplar")
public class EjemplarController {
	private EjemplarDao ejemplarDao;
	private ComicDao comicDao;

	@Autowired
	public void setComicDao(ComicDao comicDao) {
		this.comicDao = comicDao;
	}

	@Autowired
	public void setEjemplarDao(EjemplarDao ejemplarDao) {
		this.ejemplarDao = ejemplarDao;
	}

	@InitBinder
	protected void initBinder(WebDataBinder binder) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, false));
		// The "comic" field submits an id, and this editor maps it through comicDao.getById, so
		// "3" binds the object stored under id 3. Unparsable text becomes a binding error.
		binder.registerCustomEditor(Comic.class, "comic", new PropertyEditorSupport() {

			@Override
			public void setAsText(String text) {
				setValue(comicDao.getById(Integer.parseInt(text)));
			}
		});
	}

	@RequestMapping("/list")
	public ModelAndView listEjemplars(HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("ejemplar/list", "ejemplares", ejemplarDao.list());
		mav.addObject("user", session.getAttribute("user"));
		// The comic list is sent alongside the Ejemplar list.
		mav.addObject("comics", comicDao.list());
		return mav;
	}

	@RequestMapping("/add")
	public ModelAndView addEjemplar(HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		// Starts from an empty Ejemplar under "ejemplar", the name the POST handler binds and
		// validates.
		ModelAndView mav = new ModelAndView("ejemplar/add", "ejemplar", new Ejemplar());
		mav.addObject("user", session.getAttribute("user"));
		mav.addObject("comics", comicDao.list());
		return mav;
	}

	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public ModelAndView processAndSubmit(HttpSession session, @ModelAttribute("ejemplar") Ejemplar ejemplar,
			BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		ModelAndView mav = new ModelAndView("ejemplar/add");
		EjemplarValidator ejemplarValidator = new EjemplarValidator();
		// Validation writes into the same BindingResult that already holds binding errors, so a
		// bad date or comic id and a rule failure both lead to the redisplay below.
		ejemplarValidator.validate(ejemplar, bindingResult);

		if (bindingResult.hasErrors()) {
			mav.addObject("ejemplar", ejemplar);
			// The comic list is re-read because model data from the GET does not survive to this
			// request.
			mav.addObject("comics", comicDao.list());
			return mav;
		}

		// Only reached with no errors. The redirect after the insert means that refreshing the
		// list page does not post the form again.
		ejemplarDao.add(ejemplar);
		mav.setViewName("redirect:list.html");

		return mav;
	}

	@RequestMapping(value = "/update/{id}", method = RequestMethod.GET)
	public ModelAndView editEjemplar(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("ejemplar/update", "ejemplar", ejemplarDao.getById(id));
		mav.addObject("comics", comicDao.list());
		return mav;
	}

	@RequestMapping(value = "/update/{id}", method = RequestMethod.POST)
	public ModelAndView processUpdateSubmit(HttpSession session, @PathVariable ("id") int id,
			@ModelAttribute("ejemplar") Ejemplar ejemplar, BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("ejemplar/update");
		EjemplarValidator ejemplarValidator = new EjemplarValidator();
		ejemplarValidator.validate(ejemplar, bindingResult);

		if (bindingResult.hasErrors()) {
			mav.addObject("ejemplar", ejemplar);
			mav.addObject("comics", comicDao.list());
			return mav;
		}
		// The path id overrides whatever id the form sent, so the record updated is the one named
		// in /ejemplar/update/{id}.
		ejemplar.setId(id);
		ejemplarDao.update(ejemplar);

		// Absolute redirect, unlike the relative "list.html" used after add.
		mav.setViewName("redirect:/ejemplar/list.html");
		return mav;
	}

	/**
	 * Returns a plain view name: the guard's view is passed back unchanged, and "../list.html"
	 * climbs from /ejemplar/delete/{id} to /ejemplar/list.html.
	 */
	@RequestMapping("/delete/{id}")
	public String delete(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;

		ejemplarDao.delete(id);

		return "redirect:../list.html";
	}

	@RequestMapping("/cancel/{id}")
	public String cancel(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;

		// Same flow as delete, calling the DAO's cancel instead.
		ejemplarDao.cancel(id);

		return "redirect:../list.html";
	}

}
