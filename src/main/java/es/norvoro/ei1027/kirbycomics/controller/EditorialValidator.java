/*
 * Spring Validator applied by the editorial controller to the form's Editorial; supports accepts
 * exactly the Editorial class and no subclass.
 */
package es.norvoro.ei1027.kirbycomics.controller;

import es.norvoro.ei1027.kirbycomics.model.Editorial;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class EditorialValidator implements Validator{
	@Override
	public boolean supports(Class<?> clazz) {
		return Editorial.class.equals(clazz);
	}
	
	@Override
	public void validate(Object obj, Errors errors) {
	}
}
