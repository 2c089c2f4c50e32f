/*
 * JPA entity for a purchase invoice in table facturas_compra, linking a deposit, stock state,
 * supplier and voucher type and holding its totals. Its detail lines are owned by the invoice,
 * loaded with it and saved or deleted through it.
 */
package com.melreno.grupopignataro.negocio.compras.facturas;

import com.melreno.grupopignataro.negocio.compras.facturas.detalle.FacturasDetalleCompra;
import com.melreno.grupopignataro.negocio.producto.proveedores.Proveedores;
import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobante;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Data
@Entity
@Table(name="facturas_compra")
@EntityListeners(AuditingEntityListener.class)
public class FacturasCompra extends RestEntidad {

    /**
     * Joins the voucher type's short description and the invoice number with no separator. For
     * example, "FA" and "0001-12" give "FA0001-12". It needs tiposComprobante set.
     */
    public String buildComprobante(){
        return getTiposComprobante().getDescripcionCorta()+getNumerofactura();
    }

    @Id@GeneratedValue(strategy= GenerationType.IDENTITY) private Integer idfacturascompras;

    @ManyToOne
    private Depositos deposito;

    private BigDecimal ajustetotalrecibido;

    @ManyToOne
    private EstadoStock estadoStock;

    @ManyToOne
    private Proveedores proveedor;

    @ManyToOne
    private TiposComprobante tiposComprobante;

    /**
     * The foreign key idfacturascompras lives in the detail table. Removing a line from this list
     * deletes its row when the invoice is saved.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    @JoinColumn(name = "idfacturascompras")
    private List<FacturasDetalleCompra> facturaDetalle;

    private String numerofactura;
    private Date fechafactura;
    private Date fechaestimadaentrega;
    private BigDecimal totalNeto;
    private BigDecimal totalIva;
    private BigDecimal totalIibb;
    private BigDecimal totalPercIva;
    private BigDecimal total;
    /**
     * Kept as a plain integer rather than a mapped relation, so no join or cascade applies to it.
     */
    private Integer comprobantePadre;
    private String observaciones;

}
