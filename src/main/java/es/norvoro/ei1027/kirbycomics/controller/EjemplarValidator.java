/*
 * Checks an Ejemplar's numero and cantidad, rejecting each under its own field name so that the
 * message is tied to that field.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.model.Ejemplar;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class EjemplarValidator implements Validator {
	@Override
	public boolean supports(Class<?> clazz) {
		return false;
	}

	@Override
	public void validate(Object obj, Errors err) {
		// The cast throws ClassCastException for anything other than an Ejemplar.
		Ejemplar ejemplar = (Ejemplar) obj;
		
		if (Integer.valueOf(ejemplar.getNumero()) == null)
			err.rejectValue("numero", "obligatorio", "Escriba un número");
		// numero must be at least 1; for example, 0 yields "El valor 0 no es válido".
		if (ejemplar.getNumero() < 1)
			err.rejectValue("numero", "invalido", "El valor " + ejemplar.getNumero() + " no es válido");
		if (Integer.valueOf(ejemplar.getCantidad()) == null)
			err.rejectValue("cantidad", "obligatorio", "Escriba una cantidad");
		// cantidad may be zero; only negative values are rejected.
		if (ejemplar.getCantidad() < 0)
			err.rejectValue("cantidad", "invalido", "el valor dado no es válido");
	}
}
