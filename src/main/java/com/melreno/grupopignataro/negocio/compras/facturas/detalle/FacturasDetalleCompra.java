/*
 * Stores one purchase-invoice line: article, unit of measure, stock state, ordered and received
 * quantities and amounts, with the parent invoice kept as a plain integer id. Helper getters turn
 * the quantity into boxes or square metres from the article's packing figures, and
 * determinarCantidad picks one of them by unit description. createDetalleRemito copies a line into
 * a new unsaved line whose quantity is the received quantity.
 */
package com.melreno.grupopignataro.negocio.compras.facturas.detalle;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.melreno.grupopignataro.config.audit.Auditable;
import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.unidadMedida.UnidadMedida;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import lombok.Data;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Data
@Entity
@Table(name = "facturas_detalle_compra")
@EntityListeners(AuditingEntityListener.class)
public class FacturasDetalleCompra extends Auditable<String>{	

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idfacturasdetallecompras;

	@ManyToOne
	private UnidadMedida unidadMedida;

	/**
	 * Plain id rather than a relation; the repository query filters on it.
	 */
	private Integer idfacturascompras;

	/**
	 * These amounts are not computed here; createDetalleRemito copies them unchanged.
	 */
	private BigDecimal totalrecibido;
	private BigDecimal totalNeto;
	private BigDecimal totalIva;
	private BigDecimal totalIibb;
	private BigDecimal totalPercIva;
	private BigDecimal total;

	@ManyToOne
	private Articulos articulo;

	private BigDecimal cantidad;
	private BigDecimal cantidadrecibida;

	@ManyToOne
	private EstadoStock estadoStock;

    /**
     * Returns zero when the unit description is not exactly "PALLETS", "CAJAS" or "M2", or
     * "Unidad" in any case. unidadMedida and its description must be set. The result is a count
     * of boxes, or of units for "Unidad".
     */
    public BigDecimal determinarCantidad() {
        BigDecimal cantaux = new BigDecimal(0);
        // Descriptions never overlap, so at most one branch assigns.
        if (this.getUnidadMedida().getDescripcion().equals("PALLETS"))
            cantaux = this.getCantidadCajasPallets();
        if (this.getUnidadMedida().getDescripcion().equals("CAJAS"))
            cantaux = this.getCantidad();
        if (this.getUnidadMedida().getDescripcion().equals("M2"))
            cantaux = this.getCantidadCajasMetros2();
        if (this.getUnidadMedida().getDescripcion().equalsIgnoreCase("Unidad"))
            cantaux = this.getCantidad();
        return cantaux;
    }
    
    @JsonIgnore
    public BigDecimal getCantidadCajasMetros2() {
        // Throws ArithmeticException when unidadCaja is zero; for example 10 ÷ 1.44 gives 6.94 at
        // scale 2, HALF_EVEN.
        return this.getCantidad().divide(this.getArticulo().getUnidadCaja(), 2, RoundingMode.HALF_EVEN);
    }

    public BigDecimal getCantidadCajasPallets() {
        // For example, a packing count of 40 times a quantity of 3 gives 120.
        return this.getArticulo().getCantidadEmbalaje().multiply(this.getCantidad());
    }

    public BigDecimal getCantidadMetros2Palllets() {
        // Boxes from pallets times unidadCaja, for example 120 × 1.44 = 172.80.
        return this.getCantidadCajasPallets().multiply(this.getArticulo().getUnidadCaja());
    }

    public BigDecimal getCantidadMetros2Cajas() {
        // Treats cantidad as boxes, for example 5 × 1.44 = 7.20.
        return this.getCantidad().multiply(this.getArticulo().getUnidadCaja());
    }

    public FacturasDetalleCompra createDetalleRemito(EstadoStock estadoStock) {
        FacturasDetalleCompra detalleRemito = new FacturasDetalleCompra();
    	// Null ids make saving insert a new row, unlinked from any invoice until the caller sets
    	// idfacturascompras.
    	detalleRemito.setIdfacturasdetallecompras(null);
        detalleRemito.setUnidadMedida(this.getUnidadMedida());
        detalleRemito.setIdfacturascompras(null);
        detalleRemito.setTotalrecibido(this.getTotalrecibido());
        detalleRemito.setTotalNeto(this.getTotalNeto());
        detalleRemito.setTotalIva(this.getTotalIva());
        detalleRemito.setTotalIibb(this.getTotalIibb());
        detalleRemito.setTotalPercIva(this.getTotalPercIva());
        detalleRemito.setTotal(this.getTotal());                      
        detalleRemito.setArticulo(this.getArticulo());
        // The ordered quantity is dropped; both quantities become the received amount.
        detalleRemito.setCantidad(this.getCantidadrecibida());
        detalleRemito.setCantidadrecibida(this.getCantidadrecibida());
        detalleRemito.setEstadoStock(estadoStock);
        return detalleRemito;
    }
}
