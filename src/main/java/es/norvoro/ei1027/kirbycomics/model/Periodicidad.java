/*
 * The three publication frequencies a Comic's periodicidad field can hold.
 */
package es.norvoro.ei1027.kirbycomics.model;

import java.io.Serializable;

public enum Periodicidad  implements Serializable{
	SEMANAL, MENSUAL, ANUAL
}
