/*
 * Backs an AJAX point-of-sale page. The search endpoint filters every Ejemplar from EjemplarDao by
 * text, by comic id or by both, and returns the matches as pretty-printed JSON. The sell and
 * delete endpoints add and remove lines on a Carrito kept in the session under "ticket", and move
 * the sold quantity out of or back into the stock stored through the dao. tpv, sell and delete
 * each create the ticket if it is missing, so any of them may be called first. The protected
 * handlers first ask Acceso.redireccion, and a non-null answer makes them return that view, or
 * "false" for the AJAX calls, without doing any work.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.dao.EjemplarDao;
import es.norvoro.ei1027.kirbycomics.model.Autor;
import es.norvoro.ei1027.kirbycomics.model.Carrito;
import es.norvoro.ei1027.kirbycomics.model.Ejemplar;
import es.norvoro.ei1027.kirbycomics.model.Linea;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/ajax")
public class AjaxController {
	
	private EjemplarDao ejemplarDao;
	
	@Autowired
	public void setEjemplarDao(EjemplarDao ejemplarDao) {
		this.ejemplarDao = ejemplarDao;
	}
	
	//TEST
	@RequestMapping(value="/test", 
		method=RequestMethod.GET, 
		headers="Accept=*/*", 
		produces="application/json")
	public
	@ResponseBody
	String testJSON(HttpServletRequest request, HttpServletResponse response) {
		//test
		System.out.println("AjaxController#testJSON");
		
		//init
		Autor autor = new Autor();
		autor.setNombre("Autor de Prueba");
		String respuesta = "";
		
		//parse
		ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
		// JsonGenerationException and JsonMappingException are subclasses of IOException, so they
		// must be caught before it; on any failure the exception message itself becomes the
		// response body instead of JSON.
		try {
			respuesta = ow.writeValueAsString(autor);
		} catch (JsonGenerationException e) {
			respuesta = e.getMessage();
		} catch (JsonMappingException e) {
			respuesta = e.getMessage();
		} catch (IOException e) {
			respuesta = e.getMessage();
		}
		
		return respuesta;
	}
	
	//SEARCH
	@RequestMapping(value="/search", 
		method=RequestMethod.GET, 
		headers="Accept=*/*", 
		produces="application/json")
	public
	@ResponseBody
	String searchName(HttpServletRequest request, HttpServletResponse response) {
		//init
		String busqueda =request.getParameter("busqueda").toLowerCase();		
		// An empty parameter means "no filter"; when both are empty no branch runs and the reply
		// is an empty JSON array.
		String busquedaId =request.getParameter("busqueda_id");
		List<Ejemplar> lista = this.ejemplarDao.list();
		List<Ejemplar> listaBusqueda = new ArrayList<Ejemplar>();
		String respuesta = "";
		
		//busqueda
		if (!busqueda.equals("") && !busquedaId.equals(""))  {//titulo && id
			// A non-numeric busqueda_id makes parseInt throw NumberFormatException, which leaves
			// the handler. With busqueda "kirby" and busqueda_id "3", only copies of comic 3 whose
			// comic title, own title or publisher name contains "kirby" are kept.
			int codigo = Integer.parseInt(busquedaId);
			for (Ejemplar item:lista) {
				if (busca(item, busqueda) && buscaId(item, codigo)) {//titulo y id
					// The comic's autores and ejemplares are set to null on the loaded objects, so
					// the JSON carries null in place of those collections.
					item.getComic().setAutores(null);
					item.getComic().setEjemplares(null);
					listaBusqueda.add(item);
				}
			}
		} else if (!busqueda.equals(""))  {//titulo
			for (Ejemplar item:lista) {
				if (busca(item, busqueda)) {
					item.getComic().setAutores(null);
					item.getComic().setEjemplares(null);
					listaBusqueda.add(item);
				}
			}
		} else if (!busquedaId.equals(""))  {//id
			int codigo = Integer.parseInt(busquedaId);
			for (Ejemplar item:lista) {
				if (buscaId(item, codigo)) {//id
					item.getComic().setAutores(null);
					item.getComic().setEjemplares(null);
					listaBusqueda.add(item);
				}
			}
		}
		
		//test
		System.out.println("AjaxController#searchName");
		System.out.println("busqueda: " + busqueda);
		System.out.println("busquedaId: " + busquedaId);
		System.out.println("lista de ejemplares: " + listaBusqueda);
		
		//parse
		ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
		try {
			respuesta = ow.writeValueAsString(listaBusqueda);
		} catch (JsonGenerationException e) {
			respuesta = e.getMessage();
		} catch (JsonMappingException e) {
			respuesta = e.getMessage();
		} catch (IOException e) {
			respuesta = e.getMessage();
		}
		
		return respuesta;
		
	}
	
	/**
	 * Compares against the id of the ejemplar's comic, not of the ejemplar, so every copy of comic
	 * 3 matches codigo 3.
	 */
	public Boolean buscaId(Ejemplar ejemplar, int codigo) {//codigo a buscar
		//si coincide el id del comic cuenta
		if (ejemplar.getComic().getId() == codigo) 
			return true;
		return false;
	}
	
	/**
	 * Case-insensitive substring match: patron arrives already lowercased and each field is
	 * lowercased before indexOf, so "kirby" matches a comic titled "Kirby Super Star". The
	 * ejemplar's own titulo is checked only when it is non-null, while the comic title and
	 * publisher name must be non-null.
	 */
	public Boolean busca(Ejemplar ejemplar, String patron) {//patron a buscar
		//si comparte parte del titulo cuenta
		if (ejemplar.getComic().getTitulo().toLowerCase().indexOf(patron) >=0) 
			return true;
		//si comparte parte del subtiulo cuenta
		if (ejemplar.getTitulo() != null && 
			ejemplar.getTitulo().toLowerCase().indexOf(patron) >=0) 
			return true;
		//si comparte editorial cuenta
		if (ejemplar.getComic().getEditorial().getNombre().toLowerCase().indexOf(patron) >=0) 
			return true;
		return false;

	}
	
	//TPV
	@RequestMapping("")
	public ModelAndView tpv(HttpSession session) {
		String redireccion = Acceso.redireccion(session);
		if (redireccion != null)
			return new ModelAndView(redireccion);
		// Creates the ticket on the first visit so that later sell and delete calls find a
		// Carrito.
		if(session.getAttribute("ticket") == null) session.setAttribute("ticket", new Carrito());
		ModelAndView mav = new ModelAndView("tpv_ajax");
		mav.addObject("ejemplares", this.ejemplarDao.list());
		return mav;
	}
	
	//DELETE
	@RequestMapping(value="/delete", method = RequestMethod.POST)
	public @ResponseBody String delete(HttpSession session,HttpServletRequest request, HttpServletResponse response) {
		// AJAX callers get the string "false" rather than a redirect view.
		if(Acceso.redireccion(session) != null) return "false";
		if(session.getAttribute("ticket") == null) session.setAttribute("ticket", new Carrito());
		Carrito ticket = (Carrito) session.getAttribute("ticket");
		int id = Integer.parseInt(request.getParameter("id"));
		
		Linea borrar = null;
		Ejemplar ejemplar = null;
		
		// Keeps the last line whose id matches; removal waits until after the loop because
		// removing during the for-each would throw ConcurrentModificationException.
		for(Linea l : ticket.getLineas()) {
			if(l.getId() == id) {
				borrar = l;
				// Reloads the ejemplar so the stock update starts from the stored quantity rather
				// than from the object the line kept since the sale.
				ejemplar = this.ejemplarDao.getById(l.getEjemplar().getId());
			}
		}
		if(borrar != null) {
			// Returns the line's quantity to stock: a line of 2 on an ejemplar now at 5 leaves 7.
			ejemplar.setCantidad(ejemplar.getCantidad()+borrar.getCantidad());
			this.ejemplarDao.update(ejemplar);
			ticket.getLineas().remove(borrar);
			return "true";
		}else {
			return "false";
		}
		
	}
	
	//SELL
	@RequestMapping(value="/sell", method = RequestMethod.POST)
	public @ResponseBody String sellRequest(HttpSession session,HttpServletRequest request, HttpServletResponse response) {
		if(Acceso.redireccion(session) != null) return "false";
		if(session.getAttribute("ticket") == null) session.setAttribute("ticket", new Carrito());
		// Missing or non-numeric id, cantidad or descuento make the parse calls throw; when
		// getById returns null the reply is "false" and nothing changes.
		Ejemplar ejemplar = this.ejemplarDao.getById(Integer.parseInt(request.getParameter("id")));
		if(ejemplar != null) {
			Carrito ticket = (Carrito) session.getAttribute("ticket");
			int cantidad = Integer.parseInt(request.getParameter("cantidad"));
			float descuento = Float.parseFloat(request.getParameter("descuento"));
			List<Linea> lista = ticket.getLineas();
			Linea linea = new Linea(ejemplar, cantidad, descuento);
			// The id comes from the ticket so that delete can later find this exact line.
			linea.setId(ticket.nuevoIdLinea());
			lista.add(linea);
			ticket.setLineas(lista);
			// Stock drops by the requested quantity: 10 in stock and cantidad 3 stores 7.
			ejemplar.setCantidad(ejemplar.getCantidad() - cantidad);
			this.ejemplarDao.update(ejemplar);
			return "true";
		}else {
			return "false";
		}
	}

}
