/*
 * Holds the classification labels as public String constants and reads them back by reflection, so
 * each constant doubles as a lookup key.
 */
package es.norvoro.ei1027.kirbycomics.model;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Clasificacion {
	public static final String AVENTURAS = "Aventuras";
	public static final String CIENCIAFICCION = "Ciencia-Ficción";
	public static final String MANGA = "Manga";
	public static final String SUPERHEROES = "Superhéroes";
	public static final String COMEDIA = "Comedia";
	public static final String DRAMA = "Drama";
	public static final String ACCION = "Acción";
	public static final String FANTASIA = "Fantasía";
	public static final String JUVENIL = "Juvenil";
	public static final String HISTORICO = "Histórico";
	public static final String TERROR = "Terror";
	public static final String MISTERIO = "Misterio";
	public static final String REALISTA = "Realista";
	public static final String ADULTO = "Adulto";
	public static final String DEPORTES = "Deportes";


	/**
	 * Returns the field names such as "CIENCIAFICCION", not their labels; getDeclaredFields gives
	 * them in no guaranteed order.
	 */
	public static ArrayList<String> getAll(){
		ArrayList<String> list = new ArrayList<>();
		for (Field f : Clasificacion.class.getDeclaredFields()){
			list.add(f.getName());
		}
		return list;
	}

	/**
	 * Case-sensitive match on a field name, e.g. "CIENCIAFICCION" gives "Ciencia-Ficción"; any
	 * other input, null included, gives "sin clasificacion".
	 */
	public static String getNombre(String clasificacion) throws IllegalArgumentException, IllegalAccessException{
		for(Field f : Clasificacion.class.getDeclaredFields()){
			if(f.getName().equals(clasificacion))
				return (String) f.get(null);
		}
		return "sin clasificacion";
	}

}
