/*
 * Carries the outcome of a check back to callers: a flag for whether an error occurred, an
 * optional code and message, and an article description with four quantities. In any file that
 * imports it, this class name hides java.lang.Error.
 */
package com.melreno.grupopignataro.referenciales.error;

import java.math.BigDecimal;

public class Error {
	
	/**
	 * Held as a primitive, so a null Boolean passed to either constructor or to setHayError throws
	 * NullPointerException when it is unboxed. For the same reason, getHayError never returns
	 * null.
	 */
	private boolean hayError;
	
	/**
	 * This field and every field after it stay null until their setters are called; mensaje is
	 * also null when the one-argument constructor is used.
	 */
	private Integer codigoError;
 	
	private String mensaje;
	
	private String descripcionArticulo;
	
	private BigDecimal cantidadDeposito;
	
	private BigDecimal cantidadSalida;
	
	private BigDecimal cantidadComprada;
	
	private BigDecimal cantidadRetirada;

	public Error(String mensaje, Boolean hayError) {
		this.mensaje = mensaje;
		this.hayError = hayError;
	}

	public Error(Boolean hayError) {
		this.hayError = hayError;
	}
		
	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}
	
	public void setHayError(Boolean hayError) {
		this.hayError = hayError;
	}
	
	public Boolean getHayError() {
		return hayError;
	}

	public Integer getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(Integer codigoError) {
		this.codigoError = codigoError;
	}

	public String getDescripcionArticulo() {
		return descripcionArticulo;
	}

	public void setDescripcionArticulo(String descripcionArticulo) {
		this.descripcionArticulo = descripcionArticulo;
	}

	public BigDecimal getCantidadDeposito() {
		return cantidadDeposito;
	}

	public void setCantidadDeposito(BigDecimal cantidadDeposito) {
		this.cantidadDeposito = cantidadDeposito;
	}

	public BigDecimal getCantidadSalida() {
		return cantidadSalida;
	}

	public void setCantidadSalida(BigDecimal cantidadSalida) {
		this.cantidadSalida = cantidadSalida;
	}

	public BigDecimal getCantidadComprada() {
		return cantidadComprada;
	}

	public void setCantidadComprada(BigDecimal cantidadComprada) {
		this.cantidadComprada = cantidadComprada;
	}

	public BigDecimal getCantidadRetirada() {
		return cantidadRetirada;
	}

	public void setCantidadRetirada(BigDecimal cantidadRetirada) {
		this.cantidadRetirada = cantidadRetirada;
	}
}
