/*
 * Implements ComicDao with Hibernate, using HQL for the id lookup and the list of comics with no
 * fechaDeBaja, and native SQL mapped back to Comic through addEntity for the filter queries. Every
 * method runs inside the Spring transaction started by the class-level @Transactional, including
 * cancel, which has no annotation of its own. A cancelled comic keeps its row with a fechaDeBaja
 * date and drops out of list only; the native filter queries do not check that date.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.Autor;
import es.norvoro.ei1027.kirbycomics.model.Comic;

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
public class HibernateComicDao implements ComicDao{

	@Autowired
	private SessionFactory sessionFactory;

	private Session getCurrentSession() { return this.sessionFactory.getCurrentSession(); }

	@Transactional(readOnly=true)
	public List<Comic> list() {
		return getCurrentSession().createQuery("from Comic where fechaDeBaja is null").list();
	}

	@Transactional(readOnly=true)
	public List<Comic> listByClasificacion(String clasificacion) {
		// The WHERE on clasificacion discards unmatched left-join rows, and a comic comes back
		// once per matching clasificaciones row; the positional parameter index is zero-based.
		Query query = getCurrentSession().createSQLQuery("select * from comics as co left join clasificaciones as cl using (comic_id) where clasificacion=?;").addEntity(Comic.class);
        query.setParameter(0, clasificacion);
		return query.list();
	}

	@Transactional(readOnly=true)
	public List<Comic> listByAutor(String autor) {
		// A comic appears once for each autoresporcomic row whose autor_id matches the given
		// value.
		Query query = getCurrentSession().createSQLQuery("select * from comics as co left join autoresporcomic as apc using (comic_id) where autor_id=?;").addEntity(Comic.class);
        query.setParameter(0, autor);
		return query.list();
	}

	@Transactional(readOnly=true)
	public List<Comic> listByTitulo(String titulo) {
		Query query = getCurrentSession().createSQLQuery("select * from comics as c  where titulo=?;").addEntity(Comic.class);
        query.setParameter(0, titulo);
		return query.list();
	}

	@Transactional(readOnly=true)
	public List<Comic> listByEditorial(String editorial) {
		Query query = getCurrentSession().createSQLQuery("select * from comics as c  where editorial=?;").addEntity(Comic.class);
        query.setParameter(0, editorial);
		return query.list();
	}

	@Transactional
	public Comic getById(int id) {
		Query query = getCurrentSession().createQuery("from Comic where id=:id");
		query.setParameter("id", id);
		return (Comic) query.uniqueResult();
	}

	@Transactional
	public void add(Comic comic) {

        getCurrentSession().saveOrUpdate(comic);
	}

	@Transactional
    public void update(Comic comic){
        getCurrentSession().update(comic);

    }

	@Transactional
    public void delete(int id) {
		Comic c = getById(id);
		// Taking the comic out of each author's comics collection first means that no loaded Autor
		// still points at the deleted instance when the session flushes.
		for (Autor a : c.getAutores()) {
			a.getComics().remove(c);
		}
		getCurrentSession().delete(this.getById(id));
    }

	@Override
	public void cancel(int id) {
		Comic e = getById(id);
    	e.setFechaDeBaja(new Date());
        getCurrentSession().update(e);
	}

}
