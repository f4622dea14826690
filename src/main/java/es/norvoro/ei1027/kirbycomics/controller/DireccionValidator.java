package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.model.Direccion;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * This validator requires a non-blank street, postal code and city. Each of these fields is
 * assumed to be non-null, and whitespace alone counts as empty.
 */
public class DireccionValidator implements Validator {

	@Override
	public boolean supports(Class<?> clazz) {
		// No declara ninguna clase soportada; validate se invoca directamente
		return false;
	}

	//Lógica de validación. Sobreescribimos el método de la interfaz
	@Override
	public void validate(Object obj, Errors err) {
		Direccion direccion = (Direccion) obj;
		
		if(direccion.getCalle().trim().equals("")) {
			err.rejectValue("calle","obligatorio","Por favor, introduzca una calle");
		}
		
		if(direccion.getCp().trim().equals("")) {
			err.rejectValue("cp","obligatorio","Por favor, introduzca un código postal");
		}
		
		if(direccion.getCiudad().trim().equals("")) {
			err.rejectValue("ciudad","obligatorio","Por favor, introduzca una ciudad");
		}
	}
	
}
