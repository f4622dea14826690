/*
 * Contract for UserDetails persistence with two listings, list and completeList, plus lookup by
 * int id, add, update, cancel and delete.
 */
package es.norvoro.ei1027.kirbycomics.dao;

import es.norvoro.ei1027.kirbycomics.model.UserDetails;

import java.util.Collection;

public interface UserDetailsDao {
    Collection<UserDetails> list();
    Collection<UserDetails> completeList();
    UserDetails getById(int userId);
    void add(UserDetails user);
    void update (UserDetails user);
    void delete (int userId);
	void cancel(int id);
}
