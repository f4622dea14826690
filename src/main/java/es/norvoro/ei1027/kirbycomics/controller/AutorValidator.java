package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.model.Autor;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * AutorValidator : Valida un objeto que es una instancia de Autor mirando 
 * 					que el campo 'nombre' no está vacio
 * 
 */
public class AutorValidator implements Validator {

	@Override
	public boolean supports(Class<?> cls) {
		return Autor.class.equals(cls);
	}

	@Override
	public void validate(Object obj, Errors err) {
		// Blank or whitespace-only names are rejected with the code "obligatorio".
		Autor autor = (Autor) obj;
		if (autor.getNombre().trim().equals(""))
			err.rejectValue("nombre", "obligatorio", "Inserte un nombre");
	}

}
