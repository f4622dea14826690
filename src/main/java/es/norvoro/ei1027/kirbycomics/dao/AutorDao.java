/*
 * Contract for listing, fetching by int id, adding, updating, cancelling and deleting Autor
 * records.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.Autor;

import java.util.List;

public interface AutorDao {
	List<Autor> list();
	Autor getById(int id);
	void add(Autor a);
	void update(Autor a);
	void delete(int id);
	public void cancel(int id);
}
