/*
 * Serializable bean for one issue of a comic: a link back to its Comic, an issue number, a title,
 * a stock count and a cancellation date. The cart and point-of-sale tests change that stock
 * through requests and read it back, for example adding 2 to the cart takes a stock of 10 to 8.
 */
package es.norvoro.ei1027.kirbycomics.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Ejemplar (número) de un cómic; cantidad es el stock de la tienda.
 */
public class Ejemplar implements Serializable {
	private static final long serialVersionUID = 2954725006286417823L;
	private int id;
	private Comic comic;
	private int numero;
	private String titulo;
	/**
	 * There is no range check here; the setter stores whatever int it is given.
	 */
	private int cantidad;
	private Date fechaDeBaja;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Comic getComic() {
		return comic;
	}

	public void setComic(Comic comic) {
		this.comic = comic;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public int getCantidad() {
		return cantidad;
	}

	public void setCantidad(int cantidad) {
		this.cantidad = cantidad;
	}

	public Date getFechaDeBaja() {
		return fechaDeBaja;
	}

	public void setFechaDeBaja(Date fechaDeBaja) {
		this.fechaDeBaja = fechaDeBaja;
	}
}
