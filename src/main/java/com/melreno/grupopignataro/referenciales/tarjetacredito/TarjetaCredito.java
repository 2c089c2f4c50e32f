/*
 * JPA entity for the tarjeta_credito table, recording one card payment tied to a sales invoice and
 * a cash register, and an IMedioPago implementation that builds such payments. getRegistros
 * returns a fresh unsaved instance filled from an invoice and register, while getUpdateRegistros
 * rewrites this instance's register, date and importe in place; neither saves. The fields banco,
 * nrotarj and fecvto change only through their own setters.
 */
package com.melreno.grupopignataro.referenciales.tarjetacredito;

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
@Table(name = "tarjeta_credito")
@EntityListeners(AuditingEntityListener.class)
public class TarjetaCredito extends RestEntidad  implements IMedioPago {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idtarjetacredito;

	private String banco;
	
	private String nrotarj;
	
	private Date fecvto;

	private BigDecimal importe;
	
	private String dni;

	/**
	 * One-to-one with the invoice, matching TarjetaCreditoRepository.findByFactura returning a
	 * single payment.
	 */
	@OneToOne
	private FacturasVenta factura;

	/**
	 * Many payments can share one register; findByCaja and the caja filter read them back.
	 */
	@ManyToOne()
	private Cajas caja;
	
	private Date fecha_pago;
	
	public TarjetaCredito() {
	}
	
	public void setCaja(Cajas caja) {
		this.caja = caja;
	}

	
	public Integer getIdtarjetacredito() {
		return idtarjetacredito;
	}

	public void setIdtarjetacredito(Integer idtarjetacredito) {
		this.idtarjetacredito = idtarjetacredito;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getNrotarj() {
		return nrotarj;
	}

	public void setNrotarj(String nrotarj) {
		this.nrotarj = nrotarj;
	}

	public Date getFecvto() {
		return fecvto;
	}

	public void setFecvto(Date fecvto) {
		this.fecvto = fecvto;
	}

	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	public String getDni() {
		return dni;
	}

	public void setDni(String dni) {
		this.dni = dni;
	}

	public FacturasVenta getFactura() {
		return factura;
	}

	public void setFactura(FacturasVenta factura) {
		this.factura = factura;
	}

	public Date getFecha_pago() {
		return fecha_pago;
	}

	public void setFecha_pago(Date fecha_pago) {
		this.fecha_pago = fecha_pago;
	}

	@Override
	public IMedioPago getRegistros(FacturasVenta reg, Cajas caja) {
		
		// Builds a new instance and leaves this one untouched; nothing is persisted here, so the
		// caller must save it.
		TarjetaCredito medio = new TarjetaCredito();
		
		medio.setCaja(caja);
		medio.setFactura(reg);
		medio.setFecha_pago(new Date());
		
		// Las notas de credito se registran con importe negativo
		medio.setImporte(importeDe(reg));
		// Needs reg and its cliente to be non-null, or this throws NullPointerException; dni
		// copies getNro_documento of that cliente.
		medio.setDni(reg.getCliente().getNro_documento());
		
		return medio;
	}
	
	/**
	 * Modifies this instance in place and returns it, with importe taking importe_total, negated
	 * for a credit note as in getRegistros.
	 */
	@Override
	public IMedioPago getUpdateRegistros(FacturasVenta reg, Cajas caja) {
		// factura and dni keep their current values; only the register, payment date and importe
		// change.
		setCaja(caja);
		setFecha_pago(new Date());
		setImporte(importeDe(reg));
		
		return this;
	}

}
