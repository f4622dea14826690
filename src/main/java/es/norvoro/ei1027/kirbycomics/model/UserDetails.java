/*
 * Serializable bean for a store account, kept in the session under loggedUser after login. Acceso
 * reads its permiso to decide whether a request may reach staff pages.
 */
package es.norvoro.ei1027.kirbycomics.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Usuario de la tienda; permiso toma los valores de UserPermissions y password se guarda cifrado.
 */
public class UserDetails implements Serializable {
	private static final long serialVersionUID = -6184930275361072448L;
	private int id;
	private String username;
	/**
	 * After login this holds a value that differs from the typed text; CuentasTest checks this.
	 */
	private String password;
	private String email;
	/**
	 * Acceso compares this with UserPermissions.SELLER. In the tests 0 is a customer who is sent
	 * to the portada, 1 and 2 reach staff pages, and the first admin gets 2. Registration yields 0
	 * even when the form sends 2.
	 */
	private int permiso;
	private Date fechaDeBaja;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getPermiso() {
		return permiso;
	}

	public void setPermiso(int permiso) {
		this.permiso = permiso;
	}

	public Date getFechaDeBaja() {
		return fechaDeBaja;
	}

	public void setFechaDeBaja(Date fechaDeBaja) {
		this.fechaDeBaja = fechaDeBaja;
	}
}
