/*
 * Contract for Ejemplar persistence, including getByComic, which lists the Ejemplar rows linked to
 * one comic id.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.Ejemplar;

import java.util.List;

public interface EjemplarDao {
	List<Ejemplar> list();
	Ejemplar getById(int id);
	List<Ejemplar> getByComic(int id);
	void add(Ejemplar e);
	void update(Ejemplar e);
	void delete(int id);
	public void cancel(int id);
}
