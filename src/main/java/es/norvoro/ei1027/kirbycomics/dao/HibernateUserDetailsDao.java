/*
 * Implements UserDetailsDao with Hibernate, with a @Transactional on every operation. It offers
 * two listings: list hides users whose fechaDeBaja is set, while completeList returns every row,
 * cancelled ones included. cancel loads the user by id, stamps the current date and updates it,
 * and delete removes the row.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.UserDetails;

import java.util.Collection;
import java.util.Date;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class HibernateUserDetailsDao implements UserDetailsDao {

    @Autowired
    private SessionFactory sessionFactory;

    private Session getCurrentSession() {
        return this.sessionFactory.getCurrentSession();
    }

    @Transactional
    public UserDetails getById(int userId) {
        Query query = getCurrentSession().createQuery("from UserDetails where id=:id");
        query.setParameter("id", userId);
        return (UserDetails) query.uniqueResult();
    }

    @SuppressWarnings("unchecked")
	@Transactional(readOnly=true)
    public Collection<UserDetails> list() {
    	// The query for users with no fechaDeBaja runs once to print its result to standard output
    	// and a second time to produce the return value.
    	System.out.println(this.getCurrentSession().createQuery("from UserDetails where fechaDeBaja is null").list());
        return this.getCurrentSession().createQuery("from UserDetails where fechaDeBaja is null").list();
    }

    @SuppressWarnings("unchecked")
    @Transactional(readOnly=true)
    public Collection<UserDetails> completeList(){
        return this.getCurrentSession().createQuery("from UserDetails").list();
    }

    @Transactional
    public void add(UserDetails user) {
        this.getCurrentSession().save(user);
    }

    @Transactional
    public void update(UserDetails user) {
        this.getCurrentSession().update(user);
    }

    @Transactional
    public void delete(int userId) {
        this.getCurrentSession().delete(this.getById(userId));
    }

    @Override
    @Transactional
	public void cancel(int id) {
		// getById returns null when no user has this id, which makes the following line throw
		// NullPointerException.
		UserDetails u = getById(id);
    	u.setFechaDeBaja(new Date());
        getCurrentSession().update(u);
	}
}
