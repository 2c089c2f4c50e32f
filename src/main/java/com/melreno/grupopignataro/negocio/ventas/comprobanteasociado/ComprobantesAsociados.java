/*
 * JPA entity for table comprobantes_asociados that links one sales invoice to another through two
 * one-to-one references. The key is a database-generated identity. Auditing runs through
 * AuditingEntityListener. ComprobantesAsociadosRepository can look up the link from either
 * invoice, so a link can be found from whichever side is known.
 */
package com.melreno.grupopignataro.negocio.ventas.comprobanteasociado;

import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name = "comprobantes_asociados")
@EntityListeners(AuditingEntityListener.class)
public class ComprobantesAsociados extends RestEntidad {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idcomprobanteasociado;

    /**
     * Holding side of the link, joined by the default foreign key column; searched by
     * findByFacturas.
     */
    @OneToOne()
    private FacturasVenta facturas;

    /**
     * Invoice that facturas is associated with; searched by findByFacturaasociada.
     */
    @OneToOne()
    private FacturasVenta facturaasociada;

    public FacturasVenta getFacturaasociada() {
        return facturaasociada;
    }

    public void setFacturaasociada(FacturasVenta facturaasociada) {
        this.facturaasociada = facturaasociada;
    }

    public Integer getIdcomprobanteasociado() {
        return idcomprobanteasociado;
    }

    public void setIdcomprobanteasociado(Integer idcomprobanteasociado) {
        this.idcomprobanteasociado = idcomprobanteasociado;
    }

    public FacturasVenta getFacturas() {
        return facturas;
    }

    public void setFacturas(FacturasVenta facturas) {
        this.facturas = facturas;
    }
}
