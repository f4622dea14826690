/*
 * Pairs a copy with a quantity. The no-argument constructor leaves ejemplar null and cantidad 0;
 * the other sets cantidad to 1.
 */
package es.norvoro.ei1027.kirbycomics.model;

public class OperacionEjemplar {
	private Ejemplar ejemplar;
	private int cantidad;

	public OperacionEjemplar(){
		// Prints null and 0, since no field is set yet.
		System.out.println("OperacionEjemplar.init/ejemplar: "+this.ejemplar +", cantidad: "+this.cantidad);
	}

	public OperacionEjemplar(Ejemplar ejemplar){
		this.setEjemplar(ejemplar);
		this.cantidad=1;
		System.out.println("OperacionEjemplar.constructor/ejemplar: "+this.ejemplar +", cantidad: "+this.cantidad);
	}

	public Ejemplar getEjemplar() {
		return this.ejemplar;
	}
	public int getCantidad(){
		return this.cantidad;
	}

	public void setEjemplar(Ejemplar ejemplar) {
		this.ejemplar=ejemplar;
	}
	public void setCantidad(int cantidad){
		this.cantidad=cantidad;
	}
}
