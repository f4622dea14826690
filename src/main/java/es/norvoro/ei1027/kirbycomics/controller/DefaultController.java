/*
 * Serves the public pages: the welcome page with the whole catalogue, a text search over titles,
 * publishers and authors, three path-based filters, and two plain pages. Every handler builds its
 * own ModelAndView from the three setter-injected DAOs. Most of them also add the full "autores"
 * and "editoriales" lists, which these views appear to use for navigation, alongside their own
 * result. None of the handlers reads the session they receive.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.AutorDao;
import es.norvoro.ei1027.kirbycomics.dao.ComicDao;
import es.norvoro.ei1027.kirbycomics.dao.EditorialDao;
import es.norvoro.ei1027.kirbycomics.model.Autor;
import es.norvoro.ei1027.kirbycomics.model.Comic;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class DefaultController {

	private ComicDao comicDao;
	private AutorDao autorDao;
	private EditorialDao editorialDao;
	
	@Autowired
	public void setEditorialDao(EditorialDao editorialDao) {
		this.editorialDao = editorialDao;
	}
	
	@Autowired
	public void setComicDao(ComicDao comicDao) {
		this.comicDao = comicDao;
	}

	@Autowired
	public void setAutorDao(AutorDao autorDao) {
		this.autorDao = autorDao;
	}

	// PÁGINA PRINCIPAL
	@RequestMapping("/welcome")
	public ModelAndView index(HttpSession session, HttpServletRequest request) {
		ModelAndView mav = new ModelAndView("welcome");
		mav.addObject("comics", comicDao.list());
		mav.addObject("autores", autorDao.list());
		mav.addObject("editoriales", editorialDao.list());
		
		// Si viene un mensaje desde una página (en caso de acceso sin permiso por ejemplo) se envía a welcome para mostrarlo
		String mensaje = request.getParameter("mensaje");
		// The attribute is only set when the parameter is present, so the view must handle its
		// absence.
		if(mensaje != null) {
			mav.addObject("mensaje", mensaje);
		}
        return mav;
	}

	// Búsqueda de comics por título (titulo)
	// Búsqueda de comics por editorial
	// Búsqueda de comics por autor
	@RequestMapping(value="/search")
	public ModelAndView search(HttpSession session,@RequestParam("busqueda") String buscado) {
		ModelAndView mav = new ModelAndView("search");
		// Lowercasing the term once, and each field below, makes matching case-insensitive: "bat"
		// matches a title "Batman".
		buscado = buscado.toLowerCase();
		
		// The search runs in memory over the whole list; an empty term matches everything, since
		// indexOf("") is 0.
		List<Comic> lista = comicDao.list();
		List<Comic> listaTitulo = new ArrayList<>();
		List<Comic> listaAutor = new ArrayList<>();
		List<Comic> listaEditorial = new ArrayList<>();
		
		// The three lists are filled independently, so one comic can appear in several of them.
		for(Comic c : lista) {
			if(c.getTitulo().toLowerCase().indexOf(buscado) >= 0) {
				listaTitulo.add(c);
			}
			if(c.getEditorial().getNombre().toLowerCase().indexOf(buscado) >= 0) {
				listaEditorial.add(c);
			}
			// The break after the first matching author keeps a comic from being added to
			// listaAutor more than once.
			for(Autor a : c.getAutores()) {
				// An author matches on either the name or the pseudonym.
				if(a.getNombre().toLowerCase().indexOf(buscado) >= 0 || a.getSeudonimo().toLowerCase().indexOf(buscado) >= 0) {
					listaAutor.add(c);
					break;
				}
			}
		}
        mav.addObject("listaTitulo", listaTitulo);
        mav.addObject("listaAutor", listaAutor);
		mav.addObject("listaEditorial", listaEditorial);
		mav.addObject("autores", autorDao.list());
		mav.addObject("editoriales", editorialDao.list());
		
        return mav;
	}
	
	@RequestMapping(method = RequestMethod.GET, value = "/filtro/clasificacion/{clasificacion}")
	public ModelAndView listClasificacion(HttpSession session,@PathVariable("clasificacion") String clasificacion) {
		// The path segment is handed to the DAO as text; the result reuses the welcome view in
		// place of the full catalogue.
		List<Comic> comics = comicDao.listByClasificacion(clasificacion);
		ModelAndView mav = new ModelAndView("welcome", "comics", comics);
		mav.addObject("autores", autorDao.list());
		mav.addObject("editoriales", editorialDao.list());
		// An empty result still renders the page, with a notice in place of comics; the same holds
		// for the author and publisher filters.
		if(comics.isEmpty())
			mav.addObject("mensaje", "Actualmente no existen comics de ese género");
		return mav;
	}
	
	@RequestMapping(method = RequestMethod.GET, value = "/filtro/autor/{autor}")
	public ModelAndView listAutor(HttpSession session, @PathVariable("autor") String autor) {
		List<Comic> comics = comicDao.listByAutor(autor);
		ModelAndView mav = new ModelAndView("welcome", "comics", comics);
		mav.addObject("autores", autorDao.list());
		mav.addObject("editoriales", editorialDao.list());
		if(comics.isEmpty())
			mav.addObject("mensaje", "Actualmente no existen comics de ese autor");
		return mav;
	}
	
	@RequestMapping(method = RequestMethod.GET, value = "/filtro/editorial/{editorial}")
	public ModelAndView listEditorial(HttpSession session, @PathVariable("editorial") String editorial) {
		List<Comic> comics = comicDao.listByEditorial(editorial);
		ModelAndView mav = new ModelAndView("welcome", "comics", comics);
		mav.addObject("autores", autorDao.list());
		mav.addObject("editoriales", editorialDao.list());
		if(comics.isEmpty())
			mav.addObject("mensaje", "Actualmente no existen comics de esa editorial");
		return mav;
	}
	
	@RequestMapping("/cart")
	public ModelAndView view() {
		// Renders the cart view with an empty model.
		return new ModelAndView("cart");
	}
	
	@RequestMapping("/banco")
	public ModelAndView banco() {
		ModelAndView mav = new ModelAndView("banco", "autores", autorDao.list());
		mav.addObject("editoriales", editorialDao.list());
		return mav;
	}
}
