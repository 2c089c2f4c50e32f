/*
 * Serializable holder for the stock, pending and reserved quantities of one idstock, filled by the
 * stock summary query in ArticulosRepository.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

import java.io.Serializable;
import java.math.BigDecimal;

public class CantidadesStock implements Serializable {

	private Integer idstock;
	private BigDecimal stock;
	private BigDecimal pendiente;
	private BigDecimal reservada;


	private static final long serialVersionUID = 1L;

	public CantidadesStock() {
		super();
	}

	/**
	 * The argument order must match the select list of the JPQL constructor expression in
	 * calcularCantidadesStock. Any amount may be null when no row had that state.
	 */
	public CantidadesStock(Integer idstock, BigDecimal stock, BigDecimal pendiente, BigDecimal reservada) {
		super();
		this.idstock = idstock;
		this.stock = stock;
		this.pendiente = pendiente;
		this.reservada = reservada;
	}

	public Integer getIdstock() {
		return idstock;
	}

	public void setIdstock(Integer idstock) {
		this.idstock = idstock;
	}

	public BigDecimal getStock() {
		return stock;
	}

	public void setStock(BigDecimal stock) {
		this.stock = stock;
	}

	public BigDecimal getPendiente() {
		return pendiente;
	}

	public void setPendiente(BigDecimal pendiente) {
		this.pendiente = pendiente;
	}

	public BigDecimal getReservada() {
		return reservada;
	}

	public void setReservada(BigDecimal reservada) {
		this.reservada = reservada;
	}
	
}
