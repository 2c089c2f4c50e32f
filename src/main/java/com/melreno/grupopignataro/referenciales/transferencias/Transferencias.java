/*
 * Transfer payment entity that also serves as its own IMedioPago factory. getRegistros builds a
 * new row for an invoice and register, while getUpdateRegistros refreshes an existing row in
 * place. The amount comes from importeDe, so credit notes get a negative amount, as the -300 check
 * in CierreCajaControllerTest shows.
 */
package com.melreno.grupopignataro.referenciales.transferencias;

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

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Bank transfer paying one sales invoice, recorded in the Cajas open that day.
 */
@Entity
@Table(name = "transferencias")
@EntityListeners(AuditingEntityListener.class)
@Getter
@Setter
public class Transferencias extends RestEntidad implements IMedioPago {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idtransferencias;

    private BigDecimal importe;

    private String observacion;

    private Date fecha_pago;

    /**
     * One transfer per invoice, which lets findByFactura return a single row.
     */
    @OneToOne
    private FacturasVenta factura;

    /**
     * Many transfers can point to the same register.
     */
    @ManyToOne
    private Cajas caja;

    @Override
    public IMedioPago getRegistros(FacturasVenta reg, Cajas caja) {
        // A fresh instance with a null id, so saving it inserts a new row.
        Transferencias medio = new Transferencias();
        medio.setCaja(caja);
        medio.setFactura(reg);
        // The payment date is the time of the call, not the invoice date.
        medio.setFecha_pago(new Date());
        // Credit notes are recorded with a negative amount
        medio.setImporte(importeDe(reg));
        return medio;
    }

    @Override
    public IMedioPago getUpdateRegistros(FacturasVenta reg, Cajas caja) {
        // Keeps the id and the invoice link and changes only the register, date and amount, so
        // saving it updates the row instead of adding a second one.
        setCaja(caja);
        setFecha_pago(new Date());
        // Credit notes stay negative, as on creation
        setImporte(importeDe(reg));
        // Returns this same managed instance, not a copy.
        return this;
    }
}
