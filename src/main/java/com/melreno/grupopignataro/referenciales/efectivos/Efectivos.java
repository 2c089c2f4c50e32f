/*
 * Records a cash payment as a JPA entity linked to one sales invoice and one till, and creates
 * these records for the payment-method interface it implements. getRegistros builds a fresh,
 * unsaved record from an invoice and a till. getUpdateRegistros rewrites this already loaded
 * record in place, so callers pick one by whether a row already exists.
 */
package com.melreno.grupopignataro.referenciales.efectivos;

import com.melreno.grupopignataro.factories.mediospagos.IMedioPago;
import com.melreno.grupopignataro.negocio.caja.Cajas;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name="efectivos")
@EntityListeners(AuditingEntityListener.class)
public class Efectivos extends RestEntidad implements IMedioPago {
	/**
	 * Assigned by the database on insert, so it is null on any record built by getRegistros until
	 * that record is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idefectivos;
	
	private BigDecimal importe;
    
    private String observacion;
    
    private Date fecha_pago;
    
    /**
     * EfectivosRepository.findByFactura returns a single record per invoice, so two records on the
     * same invoice make that lookup throw.
     */
    @OneToOne
    private FacturasVenta factura;
    
    @ManyToOne
    private Cajas caja;

	public Integer getIdefectivos() {
		return idefectivos;
	}

	public void setIdefectivos(Integer idefectivos) {
		this.idefectivos = idefectivos;
	}

	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public Date getFecha_pago() {
		return fecha_pago;
	}

	public void setFecha_pago(Date fecha_pago) {
		this.fecha_pago = fecha_pago;
	}

	public FacturasVenta getFactura() {
		return factura;
	}

	public void setFactura(FacturasVenta factura) {
		this.factura = factura;
	}

	public Cajas getCaja() {
		return caja;
	}

	public void setCaja(Cajas caja) {
		this.caja = caja;
	}

	@Override
	public IMedioPago getRegistros(FacturasVenta reg, Cajas caja) {
		// Leaves this instance untouched and never sets observacion, so the new record's note is
		// null; fecha_pago is the moment of the call.
		Efectivos medio = new Efectivos();
		
		medio.setCaja(caja);
		medio.setFactura(reg);
		medio.setFecha_pago(new Date());
		// Credit notes are recorded with a negative amount
		medio.setImporte(importeDe(reg));
		return medio;
	}

	@Override
	public IMedioPago getUpdateRegistros(FacturasVenta reg, Cajas caja) {
		// Keeps the current id and invoice, so saving the returned object updates the existing row
		// instead of inserting one; observacion also stays as it was.
		setCaja(caja);
	    setFecha_pago(new Date());
	    // Credit notes stay negative, as on creation
	    setImporte(importeDe(reg));
	    
	    return this;
	}
}
