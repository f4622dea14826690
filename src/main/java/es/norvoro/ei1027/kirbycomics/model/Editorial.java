/*
 * Serializable bean for a publisher: an id, a name, a linked Direccion and a cancellation date.
 * Identity rests on the id alone.
 */
package es.norvoro.ei1027.kirbycomics.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Editorial con su dirección; dos editoriales son iguales si tienen el mismo id, aunque se hayan
 * cargado en sesiones distintas.
 */
public class Editorial implements Serializable {
	private static final long serialVersionUID = 4410386563286017466L;
	private int id;
	private String nombre;
	private Direccion direccion;
	private Date fechaDeBaja;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Direccion getDireccion() {
		return direccion;
	}

	public void setDireccion(Direccion direccion) {
		this.direccion = direccion;
	}

	public Date getFechaDeBaja() {
		return fechaDeBaja;
	}

	public void setFechaDeBaja(Date fechaDeBaja) {
		this.fechaDeBaja = fechaDeBaja;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the id is compared, so differences in name, address or cancellation date do not
		// matter. ComicTest relies on this when it compares a publisher it built with the one
		// reloaded inside a comic.
		return obj instanceof Editorial && ((Editorial) obj).getId() == id;
	}

	@Override
	public int hashCode() {
		// Returns the id itself, so publishers that are equal by id hash alike and the
		// equals/hashCode contract holds in hash-based collections.
		return id;
	}
}
