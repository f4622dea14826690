/*
 * Implements AutorDao with Hibernate sessions taken from an injected SessionFactory, each bound to
 * the Spring transaction opened by the class or method @Transactional annotation. cancel stamps
 * fechaDeBaja with the current date, which hides the Autor from list while getById still finds it;
 * delete removes the row outright.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.Autor;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class HibernateAutorDao implements AutorDao {

	@Autowired
	private SessionFactory sessionFactory;
	private Session getCurrentSession() { return this.sessionFactory.getCurrentSession(); }

	@Transactional(readOnly=true)
	public List<Autor> list() {
		return getCurrentSession().createQuery("from Autor as a where fechaDeBaja is null").list();
	}

	@Transactional
	public Autor getById(int id) {
		Query query = getCurrentSession().createQuery("from Autor where id=:id");
		query.setParameter("id", id);
		return (Autor) query.uniqueResult();
	}

	@Transactional
	public void add(Autor autor) {
		// saveOrUpdate inserts a transient Autor and updates one that already carries an
		// identifier, so add can also store an edited object.
		getCurrentSession().saveOrUpdate(autor);
	}

	@Transactional
    public void update(Autor autor){
        getCurrentSession().update(autor);

    }

	@Transactional
    public void delete(int id) {
		getCurrentSession().delete(this.getById(id));
    }

	@Override
	@Transactional
	public void cancel(int id) {
		Autor e = getById(id);
    	e.setFechaDeBaja(new Date());
        getCurrentSession().update(e);
	}
}
