/*
 * Keeps a shopping cart for the shop in the session attribute "cart" and keeps the stored stock in
 * step with it. Adding to a line or raising its quantity lowers the ejemplar's stock through
 * EjemplarDao by the same amount, and lowering or deleting a line puts the difference back. Lines
 * are found by the id the Carrito hands out, while add merges by ejemplar id. Only add stores a
 * new cart in the session; edit, delete and view fall back to an empty, unsaved Carrito when none
 * exists. Every handler renders the "cart" view with the author and publisher lists.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.AutorDao;
import es.norvoro.ei1027.kirbycomics.dao.EditorialDao;
import es.norvoro.ei1027.kirbycomics.dao.EjemplarDao;
import es.norvoro.ei1027.kirbycomics.model.Carrito;
import es.norvoro.ei1027.kirbycomics.model.Ejemplar;
import es.norvoro.ei1027.kirbycomics.model.Linea;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/cart")
public class CartController {

	// Conexión con la base de datos de Ejemplar
	private EjemplarDao ejemplarDao;
	// Conexión con la base de datos de Autor
	private AutorDao autorDao;
	// Conexión con la base de datos de Editorial
	private EditorialDao editorialDao;

	@Autowired
	public void setAutorDao(AutorDao autorDao) {
		this.autorDao = autorDao;
	}

	@Autowired
	public void setEditorialDao(EditorialDao editorialDao) {
		this.editorialDao = editorialDao;
	}

	@Autowired
	public void setEjemplarDao(EjemplarDao ejemplarDao) {
		this.ejemplarDao = ejemplarDao;
	}

	/**
	 * add : @RequestMapping(value="/add/{id}", method=RequestMethod.POST)
	 */
	@RequestMapping(value = "/add/{id}", method = RequestMethod.POST)
	public ModelAndView add(HttpSession session, @PathVariable("id") int id, @RequestParam("cantidad") int cantidad,
			@RequestParam("numero") int numero) {
		if (session.getAttribute("cart") == null)
			session.setAttribute("cart", new Carrito());
		Boolean encontrado = false;
		Carrito cart = (Carrito) session.getAttribute("cart");

		// numero is the ejemplar id. Any line already holding it gets cantidad added and stock
		// lowered: a line of 2 plus cantidad 3 becomes 5, and the stock drops by 3.
		for (Linea l : cart.getLineas()) {
			Ejemplar ejemplar = l.getEjemplar();
			if (ejemplar.getId() == numero) {
				l.setCantidad(l.getCantidad() + cantidad);
				// Stock is read again from the dao for the update, instead of from the object the
				// line holds.
				ejemplar = this.ejemplarDao.getById(numero);
				ejemplar.setCantidad(ejemplar.getCantidad() - cantidad);
				this.ejemplarDao.update(ejemplar);
				encontrado = true;
			}
		}
		// No line holds this ejemplar yet, so a new one with an id issued by the cart is appended.
		// getById runs twice, once for the line and once for the stock update.
		if (!encontrado) {
			Linea l = new Linea(this.ejemplarDao.getById(numero), cantidad);
			l.setId(cart.nuevoIdLinea());
			cart.getLineas().add(l);
			Ejemplar ejemplar = this.ejemplarDao.getById(numero);
			ejemplar.setCantidad(ejemplar.getCantidad() - cantidad);
			this.ejemplarDao.update(ejemplar);
		}
		ModelAndView mav = new ModelAndView("cart");
		mav.addObject("autores", this.autorDao.list());
		mav.addObject("editoriales", this.editorialDao.list());
		return mav;
	}

	/**
	 * Edit : @RequestMapping(value="/edit/{id}",method=RequestMethod.POST)
	 */
	@RequestMapping(value = "/edit/{id}", method = RequestMethod.POST)
	public ModelAndView processAndSubmit(HttpSession session, @PathVariable("id") int id,
			@RequestParam("cantidad") int[] cantidad) {
		ModelAndView mav = new ModelAndView("cart");
		Carrito cart = (Carrito) session.getAttribute("cart");
		// This fallback cart is empty and not stored, so the lookup below finds nothing and the
		// error message is shown.
		if (cart == null)
			cart = new Carrito();
		Linea editar = null;
		Ejemplar ejemplar = null;
		int cantidadAnterior = 0;
		for (Linea l : cart.getLineas()) {
			if (l.getId() == id) {
				editar = l;
				ejemplar = this.ejemplarDao.getById(l.getEjemplar().getId());
				cantidadAnterior = l.getCantidad();
			}
		}
		if (editar != null) {
			// cantidad holds one value per cart line in list order, so the line's position picks
			// its new value: with lines [A:2, B:1] and cantidad=[2,4], editing B takes 4.
			int nuevaCantidad = cantidad[cart.getLineas().indexOf(editar)];
			// Only the difference moves stock: going from 1 to 4 removes 3 more, and going from 4
			// to 1 gives 3 back.
			int sumaCantidad = nuevaCantidad - cantidadAnterior;
			editar.setCantidad(nuevaCantidad);
			ejemplar.setCantidad(ejemplar.getCantidad() - sumaCantidad);
			ejemplarDao.update(ejemplar);
		} else {
			mav.addObject("errores", "Ese ejemplar no está en el carrito");
		}
		mav.addObject("autores", this.autorDao.list());
		mav.addObject("editoriales", this.editorialDao.list());
		return mav;
	}

	/**
	 * Delete : @RequestMapping(value="/delete/{id}",method=RequestMethod.GET)
	 */
	@RequestMapping(value = "/delete/{id}", method = RequestMethod.GET)
	public ModelAndView delete(HttpSession session, @PathVariable("id") int id) {
		ModelAndView mav = new ModelAndView("cart");
		Carrito cart = (Carrito) session.getAttribute("cart");
		if (cart == null)
			cart = new Carrito();
		Linea borrar = null;
		Ejemplar ejemplar = null;
		// The last matching line wins; removal waits until after the loop to avoid
		// ConcurrentModificationException.
		for (Linea l : cart.getLineas()) {
			if (l.getId() == id) {
				borrar = l;
				ejemplar = this.ejemplarDao.getById(l.getEjemplar().getId());
			}
		}
		if (borrar != null) {
			// Returns the whole line quantity to stock before the line is dropped.
			ejemplar.setCantidad(ejemplar.getCantidad() + borrar.getCantidad());
			this.ejemplarDao.update(ejemplar);
			cart.getLineas().remove(borrar);
		} else
			mav.addObject("errores", "Ese ejemplar no está en el carrito");
		mav.addObject("autores", this.autorDao.list());
		mav.addObject("editoriales", this.editorialDao.list());
		return mav;
	}

	/**
	 * View : @RequestMaping(method=RequestMethod.GET)
	 */
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView view(HttpSession session) {
		ModelAndView mav = new ModelAndView("cart");
		Carrito cart = (Carrito) session.getAttribute("cart");
		if (cart == null)
			cart = new Carrito();
		// Only this handler puts the cart in the model, so a missing cart shows as empty.
		mav.addObject("cart", cart);
		mav.addObject("autores", this.autorDao.list());
		mav.addObject("editoriales", this.editorialDao.list());
		return mav;
	}

}
