/*
 * Serializable cart or ticket line that pairs an Ejemplar with a quantity and a discount. The
 * issue and the discount are fixed by the constructors, since neither has a setter, while the id
 * and quantity can change later.
 */
package es.norvoro.ei1027.kirbycomics.model;

import java.io.Serializable;

/**
 * Línea de un carrito o ticket; en el TPV una cantidad negativa es una compra.
 */
public class Linea implements Serializable {
	private static final long serialVersionUID = -7640137519530244046L;
	/**
	 * Stays 0 until setId is called; Carrito.nuevoIdLinea hands out numbers that are never reused
	 * within one cart.
	 */
	private int id;
	private Ejemplar ejemplar;
	private int cantidad;
	/**
	 * Stays 0.0 when the two-argument constructor is used; AjaxTest sells with a discount of 0.5.
	 */
	private float descuento;

	public Linea(Ejemplar ejemplar, int cantidad) {
		this.ejemplar = ejemplar;
		this.cantidad = cantidad;
	}

	public Linea(Ejemplar ejemplar, int cantidad, float descuento) {
		this(ejemplar, cantidad);
		this.descuento = descuento;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Ejemplar getEjemplar() {
		return ejemplar;
	}

	public int getCantidad() {
		return cantidad;
	}

	public void setCantidad(int cantidad) {
		this.cantidad = cantidad;
	}

	public float getDescuento() {
		return descuento;
	}
}
