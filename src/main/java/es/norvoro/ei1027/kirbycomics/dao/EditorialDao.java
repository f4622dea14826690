/*
 * Contract for listing, fetching by int id, adding, updating, cancelling and deleting Editorial
 * records.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.Editorial;

import java.util.List;

public interface EditorialDao {
	List<Editorial> list();
	Editorial getById(int id);
	void add(Editorial e);
	void update(Editorial e);
	void delete(int id);
	public void cancel(int id);
}
