/*
 * Implements EjemplarDao with Hibernate, with a @Transactional on every method. The listing
 * queries join fetch the owning comic so it loads in the same select, and they keep only rows
 * where neither the Ejemplar nor its comic has a fechaDeBaja. delete also drops the removed
 * instance from the comic's ejemplares collection and prints that collection to standard output
 * before and after.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.Ejemplar;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class HibernateEjemplarDao implements EjemplarDao{

	@Autowired
	private SessionFactory sessionFactory;

	private Session getCurrentSession() { return this.sessionFactory.getCurrentSession(); }

	@Transactional(readOnly=true)
	public List<Ejemplar> list() {
		// An Ejemplar whose comic is cancelled is left out even when the Ejemplar itself has no
		// fechaDeBaja.
		return getCurrentSession().createQuery("from Ejemplar e join fetch e.comic c where c.fechaDeBaja is null and e.fechaDeBaja is null").list();
	}

	@Transactional
	public Ejemplar getById(int id) {
		Query query = getCurrentSession().createQuery("from Ejemplar e where id=:id");
		query.setParameter("id", id);
		return (Ejemplar) query.uniqueResult();
	}

	@Transactional
	public void add(Ejemplar ejemplar) {
        getCurrentSession().save(ejemplar);
	}

	@Transactional
    public void update(Ejemplar ejemplar){
        getCurrentSession().update(ejemplar);

    }

	@Transactional
    public void delete(int id) {
		Ejemplar e = this.getById(id);
		System.out.println("\n\n\n\n\n\n lista ejemplares: "+ e.getComic().getEjemplares());
		System.out.println("EJEMPLAR: "+e);
		System.out.println("Comic: "+e.getComic());
		
		getCurrentSession().delete(e);
		// Removing it from the in-memory collection after delete stops the loaded Comic from still
		// listing the deleted Ejemplar.
		e.getComic().getEjemplares().remove(e);
		System.out.println("lista ejemplares: "+ e.getComic().getEjemplares()+"\n\n\n\n");
    }

	@Override
	@Transactional
	public void cancel(int id) {
		Ejemplar e = getById(id);
    	e.setFechaDeBaja(new Date());
        getCurrentSession().update(e);
	}

	@Override
	@Transactional
	public List<Ejemplar> getByComic(int id) {
		// Filters on the comic id as well as both fechaDeBaja checks, so an unknown or cancelled
		// comic yields an empty list.
		Query query = getCurrentSession().createQuery("from Ejemplar e join fetch e.comic c where c.fechaDeBaja is null and e.fechaDeBaja is null and e.comic.id=:id");
		query.setParameter("id", id);
		List<Ejemplar> lista = query.list();
		System.out.println("HibernateEjemplarDao.getByComic: "+ lista + "/ size: "+ lista.size());
		return query.list();
	}
}
