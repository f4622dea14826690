package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.AutorDao;
import es.norvoro.ei1027.kirbycomics.dao.ComicDao;
import es.norvoro.ei1027.kirbycomics.dao.EditorialDao;
import es.norvoro.ei1027.kirbycomics.model.Autor;
import es.norvoro.ei1027.kirbycomics.model.Comic;
import es.norvoro.ei1027.kirbycomics.model.ComicForm;
import es.norvoro.ei1027.kirbycomics.model.Editorial;
import es.norvoro.ei1027.kirbycomics.model.Periodicidad;
import es.norvoro.ei1027.kirbycomics.model.UserDetails;
import es.norvoro.ei1027.kirbycomics.model.UserPermissions;

import java.beans.PropertyEditorSupport;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.propertyeditors.CustomCollectionEditor;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Only the model attribute named "user" is kept in the session between requests; listComics reads
 * the separate session attribute "loggedUser".
 */
@SessionAttributes("user")
/* llama a la URL <dominio>/comic/ */
@Controller
@RequestMapping("/comic")
public class ComicController extends AbstractController{

	private ComicDao comicDao;
	private AutorDao autorDao;
	private EditorialDao editorialDao;
	
	
	@Autowired
	public void setComicDao(ComicDao comicDao) {
		this.comicDao = comicDao;
	}

	@Autowired
	public void setAutorDao(AutorDao autorDao) {
		this.autorDao = autorDao;
	}

	@Autowired
	public void setEditorialDao(EditorialDao editorialDao) {
		this.editorialDao = editorialDao; 
	}
			
	// Convertir un STRING devuelto por el JSP (con datos de colecciones)
	// en el OBJETO esperado del modelo de datos.
	@InitBinder
	protected void initBinder(WebDataBinder binder) {		
		// Dates are bound in the form "05/03/2020". Because allowEmpty is true, an empty field
		// binds to null, and ComicValidator then rejects that null.
		SimpleDateFormat dateFormat =  new SimpleDateFormat("dd/MM/yyyy");
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
		
		// Para que reconozca datos de autores (identificadores numéricos)
		binder.registerCustomEditor(Set.class, "comic.autores", new CustomCollectionEditor(
				Set.class) {
			// Each selected value is an author id as text and is replaced by the author loaded
			// with getById. Text that is not numeric makes parseInt throw NumberFormatException. A
			// null element becomes a null entry.
			protected Object convertElement(Object element) {
				if (element != null) {
					return autorDao.getById(Integer.parseInt((String)element));
				}
				return null;
			}
		});
		// This is the same conversion for the plain "autores" path. It is needed when a Comic is
		// bound directly (update POST) rather than nested in ComicForm (add POST).
		binder.registerCustomEditor(Set.class, "autores", new CustomCollectionEditor(
				Set.class) {
			protected Object convertElement(Object element) {
				if (element != null) {
					return autorDao.getById(Integer.parseInt((String)element));
				}
				return null;
			}
		});
		//Para que reconozca datos de editorial
		binder.registerCustomEditor(Editorial.class, "comic.editorial",
			new PropertyEditorSupport() {
				@Override
				public void setAsText(String text) {
					// The select value is the publisher id. Blank or non-numeric text makes
					// parseInt throw.
					this.setValue(editorialDao.getById(Integer.parseInt(text)));
				}
		});
		binder.registerCustomEditor(Editorial.class, "editorial",
				new PropertyEditorSupport() {
					@Override
					public void setAsText(String text) {
						this.setValue(editorialDao.getById(Integer.parseInt(text)));
					}
			});
	}

	/* VISUALIZACIÓN COMIC */
	/* llama a la URL <dominio>/comic/view/{id} */
	@RequestMapping("/view/{id}")
	public ModelAndView viewComic(HttpSession session, @PathVariable("id") int id) {
		ModelAndView mav = new ModelAndView("comic/view", "comic", comicDao.getById(id));
		mav.addObject("editoriales", editorialDao.list());
		mav.addObject("autores", autorDao.list());
		return mav;
	}
	
	/* LISTADO */
	/* llama a la URL <dominio>/comic/list */
	@RequestMapping("/list")
	public ModelAndView listComics(HttpSession session) {
		// Comprobamos si el usuario ha iniciado sesión:
		if (session.getAttribute("loggedUser") == null) {
			return new ModelAndView("redirect:../login.html");
		}
		// Comprobamos si el usuario es Administrador y, por tanto, tiene permiso de acceder a la página de listado:
		UserDetails user = (UserDetails) session.getAttribute("loggedUser");

		// Permission levels are compared as numbers, so any level below SELLER is refused. The
		// message travels as the "mensaje" request parameter, which DefaultController.index shows.
		if(user.getPermiso() < UserPermissions.SELLER) {
			String mensaje = "No tiene los permisos necesarios para realizar esa acción";
			return new ModelAndView("forward:/welcome.html?mensaje="+mensaje);
		}
		// En caso de haber iniciado sesión y tener permiso, se le da acceso a la página.
		return new ModelAndView("comic/list", "comics", comicDao.list());
	}

	//**********************Para la inserción de comic
	//ENVÍO DEL FORMULARIO AL USUARIO PARA INTRODUCIR DATOS
	/* llama a la URL <dominio>/comic/add */
	@RequestMapping(value = "/add", method = RequestMethod.GET)
	public ModelAndView addComic(HttpSession session) {
		// A non-null result is used as the view to send the user to. Null means the request may go
		// on.
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		// En caso de haber iniciado sesión y ser administrador, se carga la página de añadir.
		ModelAndView mav = new ModelAndView("comic/add", "comicForm", new ComicForm());
		mav.addObject("autores", autorDao.list());
		mav.addObject("editoriales", editorialDao.list());
		mav.addObject("periodicidad", Periodicidad.values());
		return mav;
	}
	// FORMULARIO ENVIADO
	/* llama a la URL <dominio>/comic/add */
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public ModelAndView processAndSubmit(HttpSession session, @ModelAttribute("comicForm") ComicForm comicForm, BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		ModelAndView mav = new ModelAndView("comic/add");

		// Devuelve el valor del campo INPUT de tipo file (del formulario enviado por el usuario por POST)
		MultipartFile file = comicForm.getFile();
		String fileName = file.getOriginalFilename();
		System.out.println("ComicController.processAndSubmit: " + fileName);
		
		Comic comic = comicForm.getComic();
		
		System.out.println("Comic ANTES de salvar: " + comic.getId());
		// Recorro el conjunto de autores "seleccionados"
		for (Autor autor : comic.getAutores()) {
			comic.setAutor(autor);	
		}
		
		// Validación del formulario
		ComicValidator comicValidator = new ComicValidator();
		// The validator uses Comic property names such as "titulo". Pushing "comic" makes the
		// errors land on "comic.titulo" of the ComicForm binding. The path is popped so later
		// errors are not prefixed.
		bindingResult.pushNestedPath("comic");
		comicValidator.validate(comic, bindingResult);
		bindingResult.popNestedPath();
		if(bindingResult.hasErrors()) {
			// The form view needs these lists again to redraw its selects when validation fails.
			mav.addObject("autores", autorDao.list());
			mav.addObject("editoriales", editorialDao.list());
			mav.addObject("comic", comic);
			mav.addObject("periodicidad", Periodicidad.values());
			return mav;
		}
		
		// se proceden a guardar los datos una vez validadas las entradas
		comicDao.add(comic);
		
		System.out.println("Comic DESPUÉS de salvar: " + comic.getId());
		//GUARDAR LA IMAGEN EN EL DISCO DURO
		saveFile (file, Integer.toString(comic.getId()));
		// Redirecting after a successful POST means a browser reload does not submit the form
		// again.
		mav.setViewName("redirect:/comic/list.html");
		return mav;
	}

	/**
	 * The file is written only when the upload is non-empty. It goes to <webapp root>/img/<id>.jpg
	 * whatever the uploaded extension is, and any existing image for that id is overwritten.
	 * Exceptions are printed and swallowed, so the comic stays saved even if the image is not.
	 */
	private void saveFile (MultipartFile file, String name) {
		System.err.println("-------------------------------------------");			
		{					
			try {					
				InputStream  inputStream = null;					
				OutputStream outputStream = null;
				if (file.getSize() > 0) { 						
					inputStream = file.getInputStream();
					//Fotos nombre según código
					String fileName  =  getServletContext().getRealPath("") +  "/" + "img" + "/" + name + ".jpg";
					System.err.println("ComicController.saveFile: " + fileName);
					System.err.println("-------------------------------------------");						
					outputStream = new FileOutputStream(fileName);						
					int read = 0;
					// The upload is copied in chunks of up to 10000 bytes. Only the bytes actually
					// read (read) are written on each pass.
					byte[] bytes = new byte[10000];						
					while ((read = inputStream.read(bytes, 0, bytes.length)) != -1) {
						outputStream.write(bytes, 0, read);							
					}
					outputStream.close();
					inputStream.close();
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//**********************Para la modificación de comic
	//ENVÍO DEL FORMULARIO AL USUARIO PARA INTRODUCIR DATOS
	/* llama a la URL <dominio>/comic/update/{id} */
	@RequestMapping(value = "/update/{id}", method = RequestMethod.GET)
	public ModelAndView editComic(HttpSession session, @PathVariable int id){
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		
		ModelAndView mav = new ModelAndView("comic/update","comic", comicDao.getById(id));
		mav.addObject("autores", autorDao.list());
		mav.addObject("editoriales", editorialDao.list());
		mav.addObject("periodicidad", Periodicidad.values());
		return mav;
	}

	// FORMULARIO ENVIADO
	/* llama a la URL <dominio>/comic/update/{id} */
	@RequestMapping(value = "/update/{id}", method = RequestMethod.POST)
	public ModelAndView processUpdateSubmit(HttpSession session, @PathVariable int id, @ModelAttribute("comic") Comic comic, BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		ModelAndView mav = new ModelAndView("comic/update");
		
		// Validación del formulario
		ComicValidator comicValidator = new ComicValidator();
		comicValidator.validate(comic, bindingResult);
		if(bindingResult.hasErrors()) {
			mav.addObject("autores", autorDao.list());
			mav.addObject("editoriales", editorialDao.list());
			mav.addObject("comic", comic);
			mav.addObject("periodicidad", Periodicidad.values());
			return mav;
		}
		// The id from the URL overrides any id bound from the form fields.
		comic.setId(id);
		comicDao.update(comic);
		mav.setViewName("redirect:/comic/list.html");
		return mav;
	}
	
	 //ELIMINAR UN COMIC
	 /* llama a la URL <dominio>/comic/delete/{id} */
	@RequestMapping(value = "/delete/{id}", method = RequestMethod.POST)
	public String delete(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;
		comicDao.delete(id);
		return "redirect:../list.html";
	}
	
	//CANCELAR UN COMIC
	/* llama a la URL <dominio>/comic/cancel/{id} */
	@RequestMapping(value = "/cancel/{id}", method = RequestMethod.POST)
	public String cancel(HttpSession session, @PathVariable int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return redireccion;

		comicDao.cancel(id);
		return "redirect:../list.html";
	}

	/**
	 * This is required by AbstractController. The annotated mappings above do not go through it.
	 */
	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ModelAndView("welcome");
	}
}
