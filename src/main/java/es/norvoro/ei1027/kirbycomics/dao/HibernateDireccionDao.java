/*
 * Implements DireccionDao with Hibernate. The class has no @Transactional, so each method carries
 * its own, and getCurrentSession can then find a transaction-bound session. cancel stamps
 * fechaDeBaja with the current time and list skips such rows; getById and delete ignore that date.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.Direccion;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class HibernateDireccionDao implements DireccionDao {
	
    @Autowired
    private SessionFactory sessionFactory;

    private Session getCurrentSession() {
        return this.sessionFactory.getCurrentSession();
    }

    @Transactional
    public void add(Direccion direccion) {
        // Unlike the Autor, Comic and Editorial DAOs, add uses save, which inserts the object as a
        // new row rather than choosing between insert and update.
        this.getCurrentSession().save(direccion);
    }

    @Transactional
    public void delete(int direccionId) {    	
        this.getCurrentSession().delete(this.getById(direccionId));
    }

    @Transactional
    public Direccion getById(int direccionId) {    	
		Query query = getCurrentSession().createQuery("from Direccion where id=:id");
		query.setParameter("id", direccionId);
		return (Direccion) query.uniqueResult();
    }

    @Transactional(readOnly=true)
    public List<Direccion> list() {
    	return this.getCurrentSession().createQuery("from Direccion where fechaDeBaja is null").list();
    }

    @Transactional
    public void update(Direccion direccion) {
    	this.getCurrentSession().update(direccion);
    }
    
    @Transactional
    public void cancel(int id) {
        // getById returns null for an unknown id, so the next line then throws
        // NullPointerException.
        Direccion direccion = getById(id);
        direccion.setFechaDeBaja(new Date());
        getCurrentSession().update(direccion);
    }

    @Transactional
	public List<String> getPaises() {
		 // The native query selects a single column, so Hibernate returns each row as the scalar
		 // nombre value rather than an entity.
		 return this.getCurrentSession().createSQLQuery("select nombre from paises").list();
	}
}
