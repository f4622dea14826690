/*
 * Base class for every controller test. It loads the servlet context of the application, injects
 * its DAOs and builds a fresh MockMvc before each test. Helpers persist fixtures with unique
 * names: an author, an editorial with its address, a comic and an ejemplar. Callers then read
 * getId() from the returned objects. sesion builds mock sessions that hold a UserDetails under
 * "loggedUser" with the given permiso. stock and ids read back what the controllers stored or
 * rendered.
 */
package es.norvoro.ei1027.kirbycomics;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import es.norvoro.ei1027.kirbycomics.dao.AutorDao;
import es.norvoro.ei1027.kirbycomics.dao.ComicDao;
import es.norvoro.ei1027.kirbycomics.dao.DireccionDao;
import es.norvoro.ei1027.kirbycomics.dao.EditorialDao;
import es.norvoro.ei1027.kirbycomics.dao.EjemplarDao;
import es.norvoro.ei1027.kirbycomics.dao.UserDetailsDao;
import es.norvoro.ei1027.kirbycomics.model.Autor;
import es.norvoro.ei1027.kirbycomics.model.Comic;
import es.norvoro.ei1027.kirbycomics.model.Direccion;
import es.norvoro.ei1027.kirbycomics.model.Editorial;
import es.norvoro.ei1027.kirbycomics.model.Ejemplar;
import es.norvoro.ei1027.kirbycomics.model.UserDetails;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.ModelAndView;

/**
 * Base de las pruebas: la configuración Spring de la aplicación contra la base kirbycomics_test.
 * Cada prueba crea sus propias filas con nombres únicos.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/kirbycomics-servlet.xml")
public abstract class KirbycomicsTest {

	/**
	 * Used only to build the MockMvc below.
	 */
	@Autowired
	private WebApplicationContext wac;
	@Autowired
	protected AutorDao autorDao;
	@Autowired
	protected ComicDao comicDao;
	@Autowired
	protected DireccionDao direccionDao;
	@Autowired
	protected EditorialDao editorialDao;
	@Autowired
	protected EjemplarDao ejemplarDao;
	@Autowired
	protected UserDetailsDao userDao;

	/**
	 * Rebuilt by setUpMvc before each test, so no test reuses another's instance or default
	 * session.
	 */
	protected MockMvc mvc;

	/** Las peticiones sin sesión propia llevan la de un administrador. */
	@Before
	public void setUpMvc() {
		// The default request is merged into every request. A request that sets its own session
		// keeps it, and the others share this one administrator session object during the test.
		mvc = MockMvcBuilders.webAppContextSetup(wac).defaultRequest(get("/").session(sesion(2))).build();
	}

	/**
	 * Appends System.nanoTime() to the base, for example "Autor" followed by digits, so rows from
	 * different tests and runs can be told apart in a shared database.
	 */
	protected static String unico(String base) {
		return base + System.nanoTime();
	}

	/** Sesión de un usuario con el permiso dado (0 usuario, 1 vendedor, 2 administrador). */
	protected static MockHttpSession sesion(int permiso) {
		// Only username and permiso are set. The user is never stored, so it has no id and exists
		// only in the session.
		UserDetails user = new UserDetails();
		user.setUsername(unico("u"));
		user.setPermiso(permiso);
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("loggedUser", user);
		return session;
	}

	protected Autor autor() {
		Autor autor = new Autor();
		autor.setNombre(unico("Autor"));
		autor.setSeudonimo(unico("Seudonimo"));
		// The DAO stores the author, and callers then use the returned object as the comic's
		// author.
		autorDao.add(autor);
		return autor;
	}

	protected Editorial editorial() {
		Direccion direccion = new Direccion();
		direccion.setCalle("Calle Mayor 1");
		// The address is added before the editorial that points to it. Only calle is filled.
		direccionDao.add(direccion);
		Editorial editorial = new Editorial();
		editorial.setNombre(unico("Editorial"));
		editorial.setDireccion(direccion);
		editorialDao.add(editorial);
		return editorial;
	}

	protected Comic comic(Editorial editorial, Autor... autores) {
		Comic comic = new Comic();
		comic.setTitulo(unico("Comic"));
		comic.setFechaInicioPublicacion(new Date());
		comic.setEditorial(editorial);
		// Each given author is passed to setAutor in order. With no authors, none is set.
		for (Autor autor : autores)
			comic.setAutor(autor);
		comicDao.add(comic);
		return comic;
	}

	protected Ejemplar ejemplar(Comic comic, int cantidad) {
		Ejemplar ejemplar = new Ejemplar();
		ejemplar.setComic(comic);
		// Numero is always 1. Cantidad is the starting stock that the TPV tests count from.
		ejemplar.setNumero(1);
		ejemplar.setCantidad(cantidad);
		ejemplarDao.add(ejemplar);
		return ejemplar;
	}

	protected int stock(Ejemplar ejemplar) {
		// Reads the stored quantity rather than the field of the object, because the controllers
		// change the database row and not this instance.
		return ejemplarDao.getById(ejemplar.getId()).getCantidad();
	}

	/** Ids de la lista de cómics que la vista recibe con ese nombre. */
	@SuppressWarnings("unchecked")
	protected static List<Integer> ids(ModelAndView mav, String nombre) {
		// A missing attribute makes the cast give null and the stream call throw.
		return ((List<Comic>) mav.getModel().get(nombre)).stream().map(Comic::getId).collect(Collectors.toList());
	}
}
