/*
 * Checks a UserDetails form: username and password must be non-blank, the password must have at
 * least four characters, and an email, when present, must look like an address.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.model.UserDetails;

import java.util.regex.Pattern;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class UserDetailsValidator implements Validator {

	@Override
	public boolean supports(Class<?> cls) {
		return UserDetails.class.equals(cls);
	}

	@Override
	public void validate(Object obj, Errors err) {
		
		UserDetails user = (UserDetails) obj;
		if(user.getUsername() == null || user.getUsername().trim().equals("")) err.rejectValue("username", "obligatorio", "Ese no es un nombre de usuario válido");
		if(user.getPassword() == null || user.getPassword().trim().equals("")) err.rejectValue("password","obligatorio", "No puedes dejar el password vacío");
		// Length counts untrimmed characters, so an empty or all-space password shorter than four
		// collects both password errors.
		if(user.getPassword() != null && user.getPassword().length() < 4) err.rejectValue("password","obligatorio", "El password ha de ser de cuatro caracteres por lo menos");
		// Matches local part, @, domain and a 2 to 6 letter ending, ignoring case; a null email is
		// skipped, but an empty string fails.
		Pattern ptrn = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
		if(user.getEmail() != null && !ptrn.matcher(user.getEmail()).matches()) err.rejectValue("email","inválido", "el email proporcionado no es válido");
	}

}
