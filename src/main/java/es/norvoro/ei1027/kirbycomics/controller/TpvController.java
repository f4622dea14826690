/*
 * Runs a point-of-sale screen that keeps a per-session ticket, a Carrito stored under the "ticket"
 * session attribute, and keeps copy stock in the database in step with it. Every handler first
 * asks Acceso.redireccion for a redirect and returns it when non-null; handlers that touch the
 * ticket create it lazily. Selling lowers stock and records a positive line quantity, buying
 * raises stock and records a negative one, and deleting a line reverses its effect on stock. After
 * a successful sale or purchase the request is forwarded to the copy listing of that comic.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.ComicDao;
import es.norvoro.ei1027.kirbycomics.dao.EjemplarDao;
import es.norvoro.ei1027.kirbycomics.model.Carrito;
import es.norvoro.ei1027.kirbycomics.model.Ejemplar;
import es.norvoro.ei1027.kirbycomics.model.Linea;
import es.norvoro.ei1027.kirbycomics.model.OperacionEjemplar;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/tpv")
public class TpvController {

	private ComicDao comicDao;
	private EjemplarDao ejemplarDao;

	@Autowired
	public void setComicDao(ComicDao comicDao) {
		this.comicDao = comicDao;
	}

	@Autowired
	public void setEjemplarDao(EjemplarDao ejemplarDao) {
		this.ejemplarDao = ejemplarDao;
	}

	/**
	 * Removes a ticket line by its line id and gives its quantity back to stock: a sold line of 3
	 * adds 3, and a bought line of -4 subtracts 4.
	 */
	@RequestMapping(value = "/delete/{id}", method = RequestMethod.GET)
	public ModelAndView delete(HttpSession session, @PathVariable("id") int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		if (session.getAttribute("ticket") == null)
			session.setAttribute("ticket", new Carrito());
		ModelAndView mav = new ModelAndView("tpv");

		Carrito ticket = (Carrito) session.getAttribute("ticket");
		Linea borrar = null;
		Ejemplar ejemplar = null;
		// Scans every line without stopping, so if several lines shared the id the last one wins;
		// removal waits until after the loop so the list is not changed while it is iterated.
		for (Linea l : ticket.getLineas()) {
			if (l.getId() == id) {
				borrar = l;
				// The copy is reloaded from the DAO so current stock is adjusted, not the copy
				// object held in the line.
				ejemplar = ejemplarDao.getById(l.getEjemplar().getId());
			}
		}

		if (borrar != null) {
			ejemplar.setCantidad(ejemplar.getCantidad() + borrar.getCantidad());
			ejemplarDao.update(ejemplar);
			ticket.getLineas().remove(borrar);
		} else {
			// An unknown id leaves both stock and ticket untouched and only reports an error.
			mav.addObject("errores", "Ese ejemplar no está en el carrito");
		}

		mav.addObject("comics", comicDao.list());
		mav.addObject("ejemplares", ejemplarDao.list());
		// Matches the model the main page builds, with no comic selected.
		mav.addObject("comicId", null);
		return mav;
	}

	@RequestMapping("")
	public ModelAndView tpv(HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		if (session.getAttribute("ticket") == null)
			session.setAttribute("ticket", new Carrito());

		ModelAndView mav = new ModelAndView("tpv");
		mav.addObject("comics", comicDao.list());
		mav.addObject("ejemplares", ejemplarDao.list());
		mav.addObject("comicId", null);
		return mav;
	}

	@RequestMapping("/view/{id}") // ver los ejemplares de un comic
	public ModelAndView view(HttpSession session, @PathVariable("id") int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		// Also the target of the forwards after a sale or purchase, which carry mensaje and
		// ejemplarId as request attributes.
		ModelAndView mav = new ModelAndView("tpv/view");
		mav.addObject("comics", comicDao.list());
		mav.addObject("ejemplares", ejemplarDao.getByComic(id));
		mav.addObject("comicId", id);
		return mav;
	}

	@RequestMapping(value = "/sell/{id}", method = RequestMethod.GET)
	public ModelAndView sellRequest(HttpSession session, @PathVariable("id") int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		Ejemplar ejemplar = this.ejemplarDao.getById(id);

		ModelAndView mav = new ModelAndView("tpv/sell");
		mav.addObject("comics", comicDao.list());
		// The form object wraps the chosen copy; the POST reads the copy id back from it, not from
		// the path.
		mav.addObject("operacion", new OperacionEjemplar(ejemplar));
		return mav;
	}

	@RequestMapping(value = "/sell/{id}", method = RequestMethod.POST)
	public ModelAndView sellProcess(HttpSession session, @ModelAttribute("operacion") OperacionEjemplar operacion,
			BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		if (session.getAttribute("ticket") == null)
			session.setAttribute("ticket", new Carrito());
		ModelAndView mav = new ModelAndView();
		// Stock is reread from the DAO rather than taken from the bound form, so the check uses
		// the stored quantity.
		Ejemplar ejemplar = this.ejemplarDao.getById(operacion.getEjemplar().getId());
		int cantidad = operacion.getCantidad();
		int resultado = ejemplar.getCantidad() - cantidad;
		// Example: stock 5 and a sale of 3 give resultado 2 and pass; a sale of 6 gives -1 and
		// fails. A quantity of zero or less also fails.
		if (resultado >= 0 && cantidad > 0) {
			Carrito ticket = (Carrito) session.getAttribute("ticket");
			Boolean encontrado = false;
			// Only positive lines (sales) of this copy are merged; a purchase line of the same
			// copy stays separate. Selling 2 more after a line of 3 makes it 5.
			for (Linea l : ticket.getLineas())
				if (l.getEjemplar().getId() == ejemplar.getId() && l.getCantidad() > 0) {
					// se está vendiendo un ejemplar que ya se había vendido antes, se actualiza la
					// linea existente
					l.setCantidad(l.getCantidad() + cantidad);
					encontrado = true;
					break;
				}
			if (!encontrado) {
				Linea l = new Linea(ejemplar, cantidad);
				// Line ids come from the ticket so that delete/{id} can find this line later.
				l.setId(ticket.nuevoIdLinea());
				ticket.getLineas().add(l);
			}
			ejemplar.setCantidad(resultado);
			ejemplarDao.update(ejemplar);
			mav.addObject("mensaje", "Operación realizada con éxito!");
			mav.addObject("ejemplarId", ejemplar.getId());
			// The forward uses the copy's comic id so the listing shows that comic's copies with
			// the new stock.
			mav.setViewName("forward:/tpv/view/" + ejemplar.getComic().getId() + ".html");
			return mav;
		} else {
			// Any failing quantity other than zero, negative ones included, gets the stock
			// message.
			if (cantidad != 0)
				bindingResult.rejectValue("cantidad", "incorrecto", "No tienes tantos ejemplares en stock");
			else
				bindingResult.rejectValue("cantidad", "incorrecto", "Debes vender por lo menos un ejemplar");
		}

		// On failure neither stock nor ticket has changed; the form is shown again with the
		// rejected field and the comic list the page needs.
		mav.addObject("comics", comicDao.list());
		mav.addObject("operacion", operacion);
		mav.addObject("errores", "Revise los errores para realizar la venta");
		mav.setViewName("tpv/sell");
		return mav;
	}

	@RequestMapping(value = "/buy/{id}", method = RequestMethod.GET)
	public ModelAndView buyRequest(HttpSession session, @PathVariable("id") int id) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);

		Ejemplar ejemplar = this.ejemplarDao.getById(id);

		ModelAndView mav = new ModelAndView("tpv/buy");
		mav.addObject("comics", comicDao.list());
		mav.addObject("operacion", new OperacionEjemplar(ejemplar));
		return mav;
	}

	@RequestMapping(value = "/buy/{id}", method = RequestMethod.POST)
	public ModelAndView buyProcess(HttpSession session, @ModelAttribute("operacion") OperacionEjemplar operacion,
			BindingResult bindingResult) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		if (session.getAttribute("ticket") == null)
			session.setAttribute("ticket", new Carrito());
		ModelAndView mav = new ModelAndView();
		Ejemplar ejemplar = this.ejemplarDao.getById(operacion.getEjemplar().getId());
		int cantidad = operacion.getCantidad();
		// Buying has no stock limit, so any positive quantity is accepted: stock 2 and a purchase
		// of 4 give 6.
		if (cantidad > 0) {
			int resultado = ejemplar.getCantidad() + cantidad;
			Carrito ticket = (Carrito) session.getAttribute("ticket");
			Boolean encontrado = false;
			for (Linea l : ticket.getLineas())
				if (l.getEjemplar().getId() == ejemplar.getId() && l.getCantidad() < 0) {
					// se está comprando un ejemplar que ya se había comprado antes, se actualiza la
					// linea existente
					l.setCantidad(l.getCantidad() - cantidad);
					encontrado = true;
					break;
				}
			if (!encontrado) {
				Linea l = new Linea(ejemplar, -cantidad);
				l.setId(ticket.nuevoIdLinea());
				ticket.getLineas().add(l);
			}
			ejemplar.setCantidad(resultado);
			ejemplarDao.update(ejemplar);
			mav.addObject("mensaje", "Operación realizada con éxito!");
			mav.addObject("ejemplarId", ejemplar.getId());
			mav.setViewName("forward:/tpv/view/" + ejemplar.getComic().getId() + ".html");
			return mav;
		} else
			bindingResult.rejectValue("cantidad", "incorrecto", "Debes comprar al menos 1 ejemplar");

		mav.addObject("errores", "Revise los errores para realizar la compra");
		mav.addObject("operacion", operacion);
		mav.addObject("comics", comicDao.list());
		mav.setViewName("tpv/buy");
		return mav;
	}
}
