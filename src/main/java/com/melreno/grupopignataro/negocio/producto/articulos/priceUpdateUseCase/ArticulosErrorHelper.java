/*
 * Declares no fields or methods, so it adds no behaviour.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateUseCase;

public class ArticulosErrorHelper {

}
