/*
 * Contract for Comic persistence: listing, filtering by clasificacion, autor, editorial or titulo,
 * fetching by int id, and adding, updating, cancelling or deleting.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.Comic;

import java.util.List;

public interface ComicDao {
	List<Comic> list();
	List<Comic> listByClasificacion(String clasificacion);
	Comic getById(int id);
	void add(Comic c);
	void update(Comic c);
	void delete(int id);
	void cancel(int id);
	List<Comic> listByAutor(String autor);
	List<Comic> listByEditorial(String editorial);
	List<Comic> listByTitulo(String titulo);
}
