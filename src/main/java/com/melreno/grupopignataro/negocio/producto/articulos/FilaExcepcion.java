/*
 * Checked exception whose message names the failing cell, like 11C.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

public class FilaExcepcion extends Exception {
	private static final long serialVersionUID = 1L;

	public FilaExcepcion(String message) {
		super(message);
	}
	
}
