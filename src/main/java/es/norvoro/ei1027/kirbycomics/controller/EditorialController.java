/*
 * Spring MVC controller under /editorial that lists, creates, edits, deletes and cancels Editorial
 * records, each stored together with its own Direccion. Each handler first asks Acceso.redireccion
 * for a view name and returns it at once when it is non-null, so a rejected session reaches no
 * DAO. The add and update forms carry an EditorialForm that holds an Editorial and a Direccion
 * side by side. Both parts are validated into one BindingResult and, when valid, written address
 * first. Delete and cancel refuse any Editorial still referenced by a comic; otherwise they act on
 * the Editorial and then its address, and render the list directly instead of redirecting.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.ComicDao;
import es.norvoro.ei1027.kirbycomics.dao.DireccionDao;
import es.norvoro.ei1027.kirbycomics.dao.EditorialDao;
import es.norvoro.ei1027.kirbycomics.model.Comic;
import es.norvoro.ei1027.kirbycomics.model.Direccion;
import es.norvoro.ei1027.kirbycomics.model.Editorial;
import es.norvoro.ei1027.kirbycomics.model.EditorialForm;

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
import org.springframework.web.util.HtmlUtils;

@Controller
@RequestMapping("/editorial")
public class EditorialController {
	private EditorialDao editorialDao;
	private DireccionDao direccionDao;
	private ComicDao comicDao;

	@Autowired
	public void setComicDao(ComicDao comicDao) {
		this.comicDao = comicDao;
	}

	@Autowired
	public void setEditorialDao(EditorialDao editorialDao) {
		this.editorialDao = editorialDao;
	}

	@Autowired
	public void setDireccionDao(DireccionDao direccionDao) {
		this.direccionDao = direccionDao;
	}

	/**
	 * Dates must be dd/MM/yyyy, and allowEmpty false means an empty date field is refused rather
	 * than bound as null.
	 */
	@InitBinder
	protected void initBinder(WebDataBinder binder) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, false));
		// The address field submits only an id, and this editor replaces that text with the stored
		// Direccion, so "7" binds whatever direccionDao.getById(7) returns. Non-numeric text makes
		// parseInt throw, which the binder records as a field error rather than failing the
		// request.
		binder.registerCustomEditor(Direccion.class, "direccion", new PropertyEditorSupport() {

			@Override
			public void setAsText(String text) {
				setValue(direccionDao.getById(Integer.parseInt(text)));
			}
		});
	}

	@RequestMapping("/list")
	public ModelAndView listEditorials(HttpSession session) {
		// A non-null value is the view to send the caller to instead; the same guard opens every
		// handler in this file.
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("editorial/list", "editoriales", editorialDao.list());
		mav.addObject("user", session.getAttribute("user"));
		return mav;
	}

	@RequestMapping("/add")
	public ModelAndView addEditorial(HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("editorial/add", "editorialForm", new EditorialForm());
		mav.addObject("paises", direccionDao.getPaises());
		return mav;
	}

	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public ModelAndView processAndSubmit(HttpSession session, @ModelAttribute("editorialForm") EditorialForm editorialForm,
			BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		ModelAndView mav = new ModelAndView();
		System.out.println(bindingResult.getFieldValue("direccion"));
		EditorialValidator editorialValidator = new EditorialValidator();
		DireccionValidator direccionValidator = new DireccionValidator();
		// Nested paths make rejectValue calls inside each validator land on "editorial.x" and
		// "direccion.x", the paths the form fields use. Each push must be popped before the next
		// one, or the prefixes would stack into "editorial.direccion".
		bindingResult.pushNestedPath("editorial");
		editorialValidator.validate(editorialForm.getEditorial(), bindingResult);
		bindingResult.popNestedPath();
		bindingResult.pushNestedPath("direccion");
		direccionValidator.validate(editorialForm.getDireccion(), bindingResult);
		bindingResult.popNestedPath();

		// On error the view is rebuilt with the submitted form, and the country list is read again
		// because the model from the GET is not kept between requests.
		if (bindingResult.hasErrors()) {
			mav.setViewName("editorial/add");
			mav.addObject("editorialForm", editorialForm);
			mav.addObject("paises", direccionDao.getPaises());
			return mav;
		} else {
			mav.setViewName("redirect:list.html");
			// The Editorial is linked to its address, and the address is added before the
			// Editorial that points to it.
			editorialForm.getEditorial().setDireccion(editorialForm.getDireccion());
			direccionDao.add(editorialForm.getDireccion());
			editorialDao.add(editorialForm.getEditorial());
			return mav;
		}

	}

	@RequestMapping(value = "/update/{id}", method = RequestMethod.GET)
	public ModelAndView editEditorial(@PathVariable int id, HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("editorial/update");
		EditorialForm editorialForm = new EditorialForm();
		// The form is split into the two nested objects the add form also uses, so the update view
		// binds the same paths.
		Editorial editorial = editorialDao.getById(id);
		editorialForm.setEditorial(editorial);
		editorialForm.setDireccion(editorial.getDireccion());
		mav.addObject("editorialForm", editorialForm);
		mav.addObject("paises", direccionDao.getPaises());
		return mav;
	}

	@RequestMapping(value = "/update/{id}", method = RequestMethod.POST)
	public ModelAndView processUpdateSubmit(HttpSession session, @PathVariable int id,
			@ModelAttribute("editorialForm") EditorialForm editorialForm, BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("editorial/update");
		EditorialValidator editorialValidator = new EditorialValidator();
		DireccionValidator direccionValidator = new DireccionValidator();
		bindingResult.pushNestedPath("editorial");
		editorialValidator.validate(editorialForm.getEditorial(), bindingResult);
		bindingResult.popNestedPath();
		bindingResult.pushNestedPath("direccion");
		direccionValidator.validate(editorialForm.getDireccion(), bindingResult);
		bindingResult.popNestedPath();

		if (bindingResult.hasErrors()) {
			mav.addObject("editorialForm", editorialForm);
			mav.addObject("paises", direccionDao.getPaises());
			return mav;
		} else {
			// The address id comes from the submitted form. The stored address is read back by
			// that id and its id is copied onto the submitted address, so the update targets that
			// stored row.
			Direccion direccionOld = direccionDao.getById(editorialForm.getDireccion().getId());
			Direccion direccionNew = editorialForm.getDireccion();
			direccionNew.setId(direccionOld.getId());
			Editorial editorialNew = editorialForm.getEditorial();
			// The Editorial id is taken from the URL, not from the form.
			editorialNew.setId(id);
			editorialNew.setDireccion(direccionNew);
			direccionDao.update(direccionNew);
			editorialDao.update(editorialNew);
			// Relative to /editorial/update/{id}, "../list.html" resolves to /editorial/list.html.
			mav.setViewName("redirect:../list.html");
			return mav;
		}
	}

	@RequestMapping("/delete/{id}")
	public ModelAndView delete(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("editorial/list", "user", session.getAttribute("user"));
		Editorial editorial = editorialDao.getById(id);
		Boolean usada = false;

		// Linear scan over every comic that stops at the first one whose Editorial equals this one
		// by Editorial.equals. With no comics, usada stays false and the deletion goes ahead.
		for (Comic c : comicDao.list()) {
			usada = c.getEditorial().equals(editorial);
			if (usada)
				break;
		}
		// The message holds markup of its own, so only the stored name is escaped before it is
		// joined in.
		if (usada)
			mav.addObject("errores", "<strong>Error:</strong> la editorial "
					+ HtmlUtils.htmlEscape(editorial.getNombre(), "UTF-8") + " está asiganda a algún comic");
		else {
			mav.addObject("errores", null);
			// The Editorial is removed before its address, the reverse of the insert order.
			editorialDao.delete(id);
			direccionDao.delete(editorial.getDireccion().getId());
		}
		// The list is read after any removal, so the page that is rendered already reflects it.
		mav.addObject("editoriales", editorialDao.list());

		return mav;
	}

	@RequestMapping("/cancel/{id}")
	public ModelAndView cancel(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("editorial/list", "user", session.getAttribute("user"));
		Editorial editorial = editorialDao.getById(id);

		Boolean usada = false;
		// Same usage check as delete; only the DAO calls below differ.
		for (Comic c : comicDao.list()) {
			usada = c.getEditorial().equals(editorial);
			if (usada)
				break;
		}
		if (usada)
			mav.addObject("errores", "<strong>Error:</strong> la editorial "
					+ HtmlUtils.htmlEscape(editorial.getNombre(), "UTF-8") + " está asiganda a algún comic");
		else {
			mav.addObject("errores", null);
			// The cancel DAO calls run in the same order as in delete: the Editorial first, then
			// its address.
			editorialDao.cancel(id);
			direccionDao.cancel(editorial.getDireccion().getId());
		}
		mav.addObject("editoriales", editorialDao.list());
		return mav;
	}

}
