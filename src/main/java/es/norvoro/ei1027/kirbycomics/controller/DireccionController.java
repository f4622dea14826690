package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.DireccionDao;
import es.norvoro.ei1027.kirbycomics.model.Direccion;
import es.norvoro.ei1027.kirbycomics.model.Editorial;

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

/**
 * Every handler here first passes the session to Acceso.redireccion.
 */
@Controller
@RequestMapping("/direccion")
public class DireccionController {
	private DireccionDao direccionDao;

	@Autowired
	public void setDireccionDao(DireccionDao direccionDao) {
		this.direccionDao = direccionDao;
	}
	
	@InitBinder
	protected void initBinder(WebDataBinder binder) {		
		SimpleDateFormat dateFormat =  new SimpleDateFormat("dd/MM/yyyy");
		// Because allowEmpty is false, an empty date field is a binding error rather than null.
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, false));
	}
	

	/* LISTADO */
	/* llama a la URL <dominio>/direccion/list */
	@RequestMapping("/list")
	public ModelAndView listDireccions(HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		// En caso de haber iniciado sesión y tener permiso, se le da acceso a la página.
		ModelAndView mav = new ModelAndView("direccion/list", "direcciones", direccionDao.list());
		// The "user" session attribute is copied into the model for the view.
		mav.addObject("user", session.getAttribute("user"));
		return mav;
	}
	
   //**********************Para la inserción de dirección
	//ENVÍO DEL FORMULARIO AL USUARIO PARA INTRODUCIR DATOS
	/* llama a la URL <dominio>/direccion/add */
	@RequestMapping("/add")
	public ModelAndView addDireccion(HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		ModelAndView mav = new ModelAndView("direccion/add", "direccion", new Direccion());
		mav.addObject("user", session.getAttribute("user"));
		return mav;
	}

	// FORMULARIO ENVIADO
	/* llama a la URL <dominio>/direccion/add */
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public ModelAndView processAndSubmit(HttpSession session, @ModelAttribute("direccion") Direccion direccion, BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		// Validación del formulario
		DireccionValidator direccionValidator = new DireccionValidator();
		direccionValidator.validate(direccion, bindingResult);
		if(bindingResult.hasErrors()) {
			ModelAndView errorMav = new ModelAndView("direccion/add");
			errorMav.addObject("user", session.getAttribute("user"));
			return errorMav;
		}
		ModelAndView mav = new ModelAndView("redirect:/direccion/list.html");
		mav.addObject("editorial", new Editorial());
		
		// se proceden a guardar los datos una vez validadas las entradas
		direccionDao.add(direccion);
		return mav;
	}
	
	//**********************Para la modificación de dirección
	//ENVÍO DEL FORMULARIO AL USUARIO PARA INTRODUCIR DATOS
	/* llama a la URL <dominio>/direccion/update/{id} */
	@RequestMapping(value = "/update/{id}", method = RequestMethod.GET)
	public ModelAndView editDireccion(@PathVariable int id, HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		return new ModelAndView("direccion/update", "direccion", direccionDao.getById(id));
	}

	// FORMULARIO ENVIADO
	/* llama a la URL <dominio>/direccion/update/{id} */
	@RequestMapping(value = "/update/{id}", method = RequestMethod.POST)
	public ModelAndView processUpdateSubmit(HttpSession session, @PathVariable int id, @ModelAttribute("direccion") Direccion direccion, BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		ModelAndView mav = new ModelAndView("direccion/update");
		
		// Validación del formulario
		DireccionValidator direccionValidator = new DireccionValidator();
		direccionValidator.validate(direccion, bindingResult);
		if(bindingResult.hasErrors()) {
			mav.addObject("direccion", direccion);
			return mav;
		}
		
		// The id from the URL overrides any id bound from the form fields.
		direccion.setId(id);
		direccionDao.update(direccion);
		mav.setViewName("redirect:/direccion/list.html");
		return mav;
	}
	
	 //ELIMINAR A UNA DIRECCIÓN
	 /* llama a la URL <dominio>/direccion/delete/{id} */
	@RequestMapping(value = "/delete/{id}")
	public String delete(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;
		direccionDao.delete(id);
		return "redirect:../list.html";
	}
	
	//CANCELAR A UNA DIRECCIÓN
	/* llama a la URL <dominio>/direccion/cancel/{id} */
	@RequestMapping(value = "/cancel/{id}")
	public String cancel(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;

		direccionDao.cancel(id);
		return "redirect:../list.html";
	}
}
