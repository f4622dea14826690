/*
 * Contract for Direccion persistence with list, lookup by int id, add, update, cancel and delete,
 * plus getPaises returning country names as plain strings.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.Direccion;

import java.util.List;

public interface DireccionDao {
	List<Direccion> list();
	Direccion getById(int id);
	void add(Direccion a);
	void update(Direccion a);
	void delete(int id);
	public void cancel(int id);
	public List<String> getPaises();
}
