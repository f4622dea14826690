package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.model.Comic;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * This validator requires a non-blank title, at least one author and a start date. Controllers
 * call it directly, and errors are keyed by Comic property names.
 */
public class ComicValidator implements Validator {

	// Especifica para qué clases esta clase Validadora puede validar objetos.
	@Override
	public boolean supports(Class<?> clase) {
		// Nuestra clase validadora sólo validará objetos Comic.
		return Comic.class.equals(clase);
	}

	// Lógica de validación. Sobreescribimos el método de la interfaz
	@Override
	public void validate(Object obj, Errors errores) {
		Comic comic = (Comic) obj;
		// Verificamos que el Título del Comic no esté vacío
		if(comic.getTitulo().trim().equals("")) {
			// (nombre de la propiedad, código de error, mensaje por defecto)
			errores.rejectValue("titulo","obligatorio","Por favor, introduzca un valor");
		}
		// Verificamos que el Comic tenga asignado al menos un autor
		if(comic.getAutores() == null || comic.getAutores().isEmpty()) {
			errores.rejectValue("autores","obligatorio","Por favor, seleccione al menos un autor");
		}
		// Verificamos que el Comic tenga asignada una fecha de inicio de publicación		
		if(comic.getFechaInicioPublicacion() == null) { 
			errores.rejectValue("fechaInicioPublicacion","obligatorio","Por favor, seleccione una fecha");
		}
	}
}
