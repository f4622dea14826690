/*
 * Form-binding holder that carries an Editorial and its Direccion as two separate objects, so one
 * form can fill both.
 */
package es.norvoro.ei1027.kirbycomics.model;

public class EditorialForm{

  	private Editorial editorial;

	private Direccion direccion;

    public Editorial getEditorial(){
        return this.editorial;
    }

    public void setEditorial(Editorial editorial){
        this.editorial=editorial;
    }

    public Direccion getDireccion() {
        return this.direccion;
    }

    public void setDireccion(Direccion direccion) {
        this.direccion = direccion;
    }
}
