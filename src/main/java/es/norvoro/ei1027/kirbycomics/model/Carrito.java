package es.norvoro.ei1027.kirbycomics.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carrito de la compra o ticket del TPV, guardado en la sesión.
 */
public class Carrito implements Serializable {
	private static final long serialVersionUID = 5021657398724815365L;
	private List<Linea> lineas = new ArrayList<Linea>();

	public List<Linea> getLineas() {
		return lineas;
	}

	public void setLineas(List<Linea> lineas) {
		this.lineas = lineas;
	}
}
