/*
 * Holds one invoice sale line as a JPA entity: an article, its quantity, and the VAT, exempt,
 * untaxed and IIBB amounts. Most amount getters turn a null column into zero, so callers can add
 * them without null checks; importe_total, the three neto fields, cantidad and devueltos come back
 * as stored. The neto fields have no value setters: inicializarMontos derives them from the stored
 * VAT amounts, so it must run after the VAT setters. The quantity helpers convert between detail
 * and stock units through the article's unidadCaja when its unit description is "M2".
 */
package com.melreno.grupopignataro.negocio.ventas.facturas.detalle;

import com.melreno.grupopignataro.config.audit.Auditable;
import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Mapped to facturas_venta_detalle; AuditingEntityListener is registered so Spring Data auditing
 * can fill the audit fields inherited from Auditable.
 */
@Entity
@Table(name = "facturas_venta_detalle")
@EntityListeners(AuditingEntityListener.class)
public class FacturasVentaDetalle extends Auditable<String> {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idfacturas_venta_detalle;

	private BigDecimal importe_total;
	
	private BigDecimal importe_no_gravado;
	
	private BigDecimal importe_gravado;
	
	private BigDecimal importe_exento;
	
	private BigDecimal importe_iva105;
	
	private BigDecimal importe_neto_iva105;
	
	private BigDecimal importe_iva21;
	
	private BigDecimal importe_neto_iva21;

	private BigDecimal importe_iva27;
	
	private BigDecimal importe_neto_iva27;
	
	private BigDecimal importe_iva;
	
	private BigDecimal porcentaje_iibb;
	
	private BigDecimal importe_iibb;

	private BigDecimal devueltos;
	
	/**
	 * Signed adjustment for the line; null reads as zero through its getter.
	 */
	private BigDecimal descuento_incremento;
	
	@ManyToOne
	private Articulos articulo;
	
	private BigDecimal cantidad;

	/**
	 * Not persisted; carries a quantity in stock units that setearCantidadSalidaDetalle converts
	 * into cantidadSalidaDetalle in detail units.
	 */
	@Transient
	private BigDecimal cantidadSalidaDetalle;

	@Transient
	private BigDecimal cantidadSalidaStock;

	/**
	 * Negative values print with their own minus sign and everything else gets a leading plus, so
	 * -5 gives "-5", 0 gives "+0" and 10 gives "+10"; a null field prints as "+0" through the
	 * getter.
	 */
	public String getDescuentoIncrementoString() {
		if (this.getDescuento_incremento().compareTo(new BigDecimal(0)) == -1) {			
			return this.getDescuento_incremento().toString();
		} else {
			return "+" + this.getDescuento_incremento().toString();
		}
	}

	public BigDecimal getDescuento_incremento()
		{
			return descuento_incremento == null ? new BigDecimal(0) : descuento_incremento;
		}


	public void setDescuento_incremento(BigDecimal descuento_incremento) {
		this.descuento_incremento = descuento_incremento;
	}

	public BigDecimal getCantidadSalidaDetalle() {
		return cantidadSalidaDetalle;
	}

	public void setCantidadSalidaDetalle(BigDecimal cantidadSalidaDetalle) {
		this.cantidadSalidaDetalle = cantidadSalidaDetalle;
	}

	public BigDecimal getCantidadSalidaStock() {
		return cantidadSalidaStock;
	}

	public void setCantidadSalidaStock(BigDecimal cantidadSalidaStock) {
		this.cantidadSalidaStock = cantidadSalidaStock;
	}


	/**
	 * Exposes the generated key under a property name that differs from the field's name.
	 */
	public Integer getIdfactura_detalle_venta() {
		return idfacturas_venta_detalle;
	}
	
	
	public void setIdfactura_detalle_venta(Integer idfactura_detalle_venta) {
		this.idfacturas_venta_detalle = idfactura_detalle_venta;
	}
	

	public BigDecimal getImporte_total() {
		return importe_total;
	}

	
	public BigDecimal getImporte_no_gravado() {
		return importe_no_gravado == null ? new BigDecimal(0) : importe_no_gravado;
	}

	public void setImporte_no_gravado(BigDecimal importe_no_gravado)
	{
		this.importe_no_gravado = importe_no_gravado;
	}

	public BigDecimal getImporte_gravado() {
		return importe_gravado == null ? new BigDecimal(0) : importe_gravado;
	}

	public BigDecimal getImporte_exento() {
		return importe_exento == null ? new BigDecimal(0) : importe_exento;
	}

	public void setImporte_exento(BigDecimal importe_exento)
	{
		this.importe_exento = importe_exento;
	}
	
	public BigDecimal getImporte_iva105() {
		return importe_iva105 == null ? new BigDecimal(0) : importe_iva105;
	}
	
	public BigDecimal getImporte_neto_iva105() {
		return importe_neto_iva105 ;
	}
	
	/**
	 * Divides the stored 10.5% VAT amount by 0.105 at scale 3 with HALF_EVEN rounding, e.g. VAT
	 * 10.50 gives a net of 100.000; a null VAT reads as zero and gives 0.000.
	 */
	public void setImporte_neto_iva105()
	{
		this.importe_neto_iva105 = getImporte_iva105().divide(new BigDecimal(0.105), 3, RoundingMode.HALF_EVEN);
	}

	public BigDecimal getImporte_iva21() {
		return importe_iva21 == null ? new BigDecimal(0) : importe_iva21;
	}
	
	public BigDecimal getImporte_neto_iva21() {
		return importe_neto_iva21 ;
	}

	/**
	 * Same derivation at 21%: VAT 21.00 gives a net of 100.000.
	 */
	public void setImporte_neto_iva21()
	{
		this.importe_neto_iva21 = getImporte_iva21().divide(new BigDecimal(0.21), 3, RoundingMode.HALF_EVEN);
	}

	public BigDecimal getImporte_iva27() {
		return importe_iva27 == null ? new BigDecimal(0) : importe_iva27;
	}
	
	public BigDecimal getImporte_neto_iva27() {
		return importe_neto_iva27 ;
	}

	/**
	 * Same derivation at 27%: VAT 27.00 gives a net of 100.000.
	 */
	public void setImporte_neto_iva27()
	{
		this.importe_neto_iva27 = getImporte_iva27().divide(new BigDecimal(0.27), 3, RoundingMode.HALF_EVEN);
	}

	public BigDecimal getImporte_iva() {
		return importe_iva == null ? new BigDecimal(0) : importe_iva;
	}

	public BigDecimal getPorcentaje_iibb() {
		return porcentaje_iibb == null ? new BigDecimal(0) : porcentaje_iibb;
	}


	/**
	 * Copies the article's sale IIBB percentage, or zero when the article has none; articulo must
	 * be set first or this throws NullPointerException.
	 */
	public void setPorcentaje_iibb() {
		this.porcentaje_iibb = getArticulo().getPorc_iibb_venta() == null ? new BigDecimal(0) : getArticulo().getPorc_iibb_venta();
	}


	public BigDecimal getImporte_iibb() {
		return importe_iibb == null ? new BigDecimal(0) : importe_iibb;
	}
	
	
	public Articulos getArticulo() {
		return articulo;
	}

	
	public void setArticulo(Articulos articulo) {
		this.articulo = articulo;
	}

	public BigDecimal getCantidad() {
		return cantidad;
	}

	public void setCantidad(BigDecimal cantidad) {
		this.cantidad = cantidad;
	}

	/**
	 * Names the unit stock is kept in: M2 articles are stocked in boxes, MTS in metres, anything
	 * else in units. A null description makes the string switch throw.
	 */
	public String determinarUnidadStock() {
		
		switch (this.getArticulo().getUnidadMedida().getDescripcion())
		{
			case "M2" : return "CAJAS";
			case "MTS" : return "METROS";
			default : return "UNIDAD";
		}
	}
	
	
	/**
	 * Converts square metres to boxes at scale 2 with HALF_EVEN, e.g. 10.5 with unidadCaja 1.5
	 * gives 7.00; a zero unidadCaja throws ArithmeticException.
	 */
	public BigDecimal getCantidadCajasMetros2(BigDecimal cantidad) {

		return cantidad.divide(this.getArticulo().getUnidadCaja(), 2, RoundingMode.HALF_EVEN);	
	}
	
	
	/**
	 * Returns the line quantity in stock units; non-M2 articles pass cantidad through unchanged,
	 * null included.
	 */
	public BigDecimal determinarCantidad() {

		BigDecimal cantaux = new BigDecimal(0);
		
		//Cuando es M2 se divide por la cantidad de M2 por caja
		if (this.getArticulo().getUnidadMedida().getDescripcion().equals("M2"))
		{
			cantaux = getCantidadCajasMetros2(this.getCantidad());
		}
		else
		{
			cantaux = this.getCantidad();
		}
		return cantaux;
	}

	/**
	 * Reverse of determinarCantidad: turns the stock-unit quantity back into the line's unit.
	 */
	public void setearCantidadSalidaDetalle() {
		this.setCantidadSalidaDetalle(determinarCantidadDetalle(this.getCantidadSalidaStock()));
	}
	private BigDecimal determinarCantidadDetalle(BigDecimal cantidad) {
		// The null check comes first, so a null quantity returns null without touching the
		// article.
		if (cantidad != null && this.getArticulo().getUnidadMedida().getDescripcion().equals("M2"))
		{
			return getCantidadMetros2Cajas(cantidad);
		}
		else
		{
			return cantidad;
		}
	}

	private BigDecimal getCantidadMetros2Cajas(BigDecimal cantidad) {
		// Boxes to square metres at scale 2 with HALF_DOWN, e.g. 7 boxes with unidadCaja 1.5 gives
		// 10.50, and a product of 2.345 becomes 2.34.
		return cantidad.multiply(this.getArticulo().getUnidadCaja()).setScale(2, RoundingMode.HALF_DOWN);

		
	}



	public BigDecimal getDevueltos() {
		return devueltos;
	}

	public void setDevueltos(BigDecimal devueltos) {
		this.devueltos = devueltos;
	}

	/**
	 * Each neto setter reads only its own VAT field, so the order of the three calls does not
	 * matter; calling this before the VAT amounts are set leaves the nets at 0.000 or stale.
	 */
	public void inicializarMontos() {

		
		this.setImporte_neto_iva21();
		this.setImporte_neto_iva105();
		this.setImporte_neto_iva27();	
	}

	public void setImporte_iibb(BigDecimal importe_iibb)
	{
		this.importe_iibb = importe_iibb;
	}
	public void setImporte_gravado(BigDecimal importe_gravado) {
		this.importe_gravado = importe_gravado;
	}
	public void setImporte_iva105(BigDecimal importe_iva105) {
		this.importe_iva105 = importe_iva105;
	}
	public void setImporte_iva21(BigDecimal importe_iva21) {
		this.importe_iva21 = importe_iva21;
	}
	public void setImporte_total(BigDecimal importe_total) {
		this.importe_total = importe_total;
	}
	public void setImporte_iva27(BigDecimal importe_iva27) {
		this.importe_iva27 = importe_iva27;
	}
	public void setImporte_iva(BigDecimal importe_iva) {
		this.importe_iva = importe_iva;
	}

	

}
