/*
 * Serializable comic bean with dates, frequency, publisher, copies, authors and genre labels.
 * setAutor links both sides of the author relation, and setEjemplar and addClasificacion add to
 * sets that start empty.
 */
package es.norvoro.ei1027.kirbycomics.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Comic implements Serializable{
	private static final long serialVersionUID = 736855005172819977L;
	private int id;
	private String titulo;
	private Date fechaInicioPublicacion;
	private Date fechaFinPublicacion;
	private Periodicidad periodicidad;
	/**
	 * Comic and Autor do not override equals or hashCode, so these sets drop only the very same
	 * instance twice.
	 */
	private Set<Autor> autores = new HashSet<Autor>();
	private Editorial editorial;
	private Set<Ejemplar> ejemplares = new HashSet<Ejemplar>();
	/**
	 * Meant to hold Clasificacion labels, but any string is accepted.
	 */
	private Set<String> clasificaciones = new HashSet<String>();
	private Date fechaDeBaja;

	public Comic() {
	}

	public int getId() {
		return id;
	}

	public String getTitulo() {
		return titulo;
	}

	public Date getFechaInicioPublicacion() {
		return fechaInicioPublicacion;
	}

	public Date getFechaFinPublicacion() {
		return fechaFinPublicacion;
	}

	public Periodicidad getPeriodicidad() {
		return periodicidad;
	}

	public void setId(int codigo){
		this.id=codigo;
	}

	public void setTitulo(String titulo){
		this.titulo=titulo;
	}

	public void setFechaInicioPublicacion(Date fechaInicioPublicacion){
		this.fechaInicioPublicacion=fechaInicioPublicacion;
	}

	public void setFechaFinPublicacion(Date fechaFinPublicacion){
		this.fechaFinPublicacion=fechaFinPublicacion;
	}
	public void setPeriodicidad(Periodicidad periodicidad){
		this.periodicidad=periodicidad;
	}

	public Editorial getEditorial() {
		return editorial;
	}

	public Set<Ejemplar> getEjemplares() {
		return ejemplares;
	}

	public void setEditorial(Editorial editorial) {
		this.editorial = editorial;
	}

	public void setEjemplares(Set<Ejemplar> ejemplares) {
		this.ejemplares = ejemplares;
	}

	public Set<Autor> getAutores() {
		return autores;
	}

	public void setAutores(Set<Autor> autores) {
		this.autores = autores;
	}

	/**
	 * Adds the author here and this comic to the author's set, so both sides see the link; calling
	 * it again with the same instance changes nothing.
	 */
	public void setAutor(Autor autor){
		getAutores().add(autor);
		Set<Comic> aux=autor.getComics();
		aux.add(this);
		// Writes back the same set instance that was just changed.
		autor.setComics(aux);
	}

	public void setEjemplar(Ejemplar ejemplar) {
		this.getEjemplares().add(ejemplar);
	}

	/**
	 * Returns false when the label is already present, leaving the set unchanged.
	 */
	public boolean addClasificacion(String clasificacion){
		 return clasificaciones.add(clasificacion);
	}

	public Set<String> getClasificaciones() {
		return clasificaciones;
	}

	public void setClasificaciones(Set<String> clasificaciones) {
		this.clasificaciones = clasificaciones;
	}

	public Date getFechaDeBaja(){
        return this.fechaDeBaja;
    }

    public void setFechaDeBaja(Date fechaDeBaja) {
        this.fechaDeBaja = fechaDeBaja;
    }
}
