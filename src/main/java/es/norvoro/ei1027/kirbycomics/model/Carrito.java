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
	private int siguienteLinea = 0;

	public List<Linea> getLineas() {
		return lineas;
	}

	public void setLineas(List<Linea> lineas) {
		this.lineas = lineas;
	}

	/**
	 * Número para una línea nueva; no repite el de ninguna otra, aunque se haya borrado.
	 */
	public int nuevoIdLinea() {
		// Post-increment hands out the current value, so ids start at 0 and rise by one. Nothing
		// resets the counter, not even setLineas.
		return siguienteLinea++;
	}
}
