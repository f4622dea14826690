/*
 * Serializable bean for a postal address: street, postal code, city and country, with an integer
 * id and a cancellation date. It does no checks of its own, so required-field rules live
 * elsewhere; DireccionTest shows that an empty calle, cp or ciudad sends the form back.
 */
package es.norvoro.ei1027.kirbycomics.model;

import java.io.Serializable;
import java.util.Date;

public class Direccion implements Serializable {
	private static final long serialVersionUID = -3371583290347925093L;
	private int id;
	private String calle;
	private String cp;
	private String ciudad;
	private String pais;
	/**
	 * Set when the address is cancelled rather than deleted. DireccionTest checks that this
	 * becomes non-null after /direccion/cancel and that the row is gone after /direccion/delete.
	 */
	private Date fechaDeBaja;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public Date getFechaDeBaja() {
		return fechaDeBaja;
	}

	public void setFechaDeBaja(Date fechaDeBaja) {
		this.fechaDeBaja = fechaDeBaja;
	}
}
