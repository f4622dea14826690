/*
 * Implements EditorialDao with Hibernate, putting a @Transactional on each method so
 * getCurrentSession finds the session bound to that transaction. cancel sets fechaDeBaja to now,
 * and list returns only rows where it is null, whereas delete removes the row that getById finds.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.Editorial;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class HibernateEditorialDao implements EditorialDao {

	@Autowired
	private SessionFactory sessionFactory;

	private Session getCurrentSession() {
		return this.sessionFactory.getCurrentSession();
	}

	@Transactional(readOnly = true)
	public List<Editorial> list() {
		return getCurrentSession().createQuery("from Editorial where fechaDeBaja is null").list();
	}
	
	@Transactional
	public Editorial getById(int id) {
		Query query = getCurrentSession().createQuery("from Editorial where id=:id");
		query.setParameter("id", id);
		return (Editorial) query.uniqueResult();
	}

	@Transactional
	public void add(Editorial editorial) {
		getCurrentSession().saveOrUpdate(editorial);
	}

	@Transactional
	public void update(Editorial editorial) {
		getCurrentSession().update(editorial);
	}

	@Transactional
	public void delete(int id) {
		// getById runs in the same transaction, so the entity it returns is managed and can be
		// passed straight to delete.
		getCurrentSession().delete(getById(id));

	}

	@Override
	@Transactional
	public void cancel(int id) {
		Editorial e = getById(id);
		e.setFechaDeBaja(new Date());
		getCurrentSession().update(e);

	}

}
