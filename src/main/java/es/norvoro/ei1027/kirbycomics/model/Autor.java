/*
 * Serializable bean for an author: name, pseudonym, nationality, a withdrawal date and the comics
 * linked to them; Comic.setAutor fills the comics set from the other side.
 */
package es.norvoro.ei1027.kirbycomics.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Autor implements Serializable{
	private static final long serialVersionUID = -1861783513542513899L;
	private int id;
	private String nombre;
	private String seudonimo;
	private String nacionalidad;
	private Date fechaDeBaja;
	/**
	 * Starts as an empty set, so Comic.setAutor can add to it directly; setComics replaces it with
	 * the set passed, null included, and equality is by identity since equals is not overridden.
	 */
	private Set<Comic> comics = new HashSet<Comic>();

	public String getNacionalidad() {
		return nacionalidad;
	}

	public void setNacionalidad(String nacionalidad) {
		this.nacionalidad = nacionalidad;
	}

	public Set<Comic> getComics() {
		return comics;
	}

	public void setComics(Set<Comic> comics) {
		this.comics = comics;
	}

    public String getNombre(){
        return this.nombre;
    }

    public String getSeudonimo() {
        return this.seudonimo;
    }

    public void setNombre(String nombre){
        this.nombre=nombre;
    }

    public void setSeudonimo(String seudonimo){
        this.seudonimo=seudonimo;
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getFechaDeBaja(){
        return this.fechaDeBaja;
    }

    public void setFechaDeBaja(Date fechaDeBaja) {
        this.fechaDeBaja = fechaDeBaja;
    }
}
