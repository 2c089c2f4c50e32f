/*
 * Maps each row of the articulos table to a JPA entity holding an article's description, links to
 * its rubro, subrubro, provider and unit of measure, and pairs of percentage and value fields for
 * costs, taxes, discounts and prices. Lombok generates the accessors. The auditing listener lets
 * Spring Data fill any audit-annotated fields when the entity is saved.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

import com.melreno.grupopignataro.negocio.producto.proveedores.Proveedores;
import com.melreno.grupopignataro.negocio.producto.rubro.Rubros;
import com.melreno.grupopignataro.negocio.producto.subrubros.Subrubros;
import com.melreno.grupopignataro.referenciales.unidadMedida.UnidadMedida;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name = "articulos")
@EntityListeners(value= {AuditingEntityListener.class})
@Data
public class Articulos extends RestEntidad {

    // Stays null until the entity is first persisted, when the database's identity column assigns
    // the value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idarticulos;
    private String descripcion;
    private String calidad;

    // Each many-to-one reference is stored as a foreign key column in articulos, so many articles
    // can point to the same rubro, subrubro, provider or unit.
    @ManyToOne
    private Rubros rubro;
    @ManyToOne
    private Subrubros subrubro;
    @ManyToOne
    private Proveedores proveedor;
    private String codproveedor;
    private String valida_stock;
    // Excluded from the table mapping, so it is never saved and stays null after loading unless
    // code sets it.
    @Transient
    private CantidadesStock cantidadesStock;
    // BigDecimal keeps percentages and amounts as exact decimals, so values such as 0.1 are stored
    // without binary rounding error.
    private BigDecimal porc_facturado;
    private BigDecimal valor_facturado;
    private BigDecimal valor_nofacturado;
    private BigDecimal porc_descuento_tipo2;
    private BigDecimal valor_descuento_tipo2;
    private BigDecimal porc_descuento_tipo3;
    private BigDecimal valor_descuento_tipo3;
    private BigDecimal comision_mercadolibre;
    private String medidas_x;
    @ManyToOne
    private UnidadMedida unidadMedida;
    private BigDecimal unidadValor;
    private BigDecimal cantidad_caja;
    private BigDecimal unidadCaja;
    private BigDecimal pesoCaja;

    private BigDecimal cantidadEmbalaje;
    private BigDecimal costoNeto;
    private BigDecimal porc_iva_compra;
    private BigDecimal valor_iva_compra;
    private BigDecimal porc_desc_pago_anticipado;
    private BigDecimal valor_desc_pago_anticipado;
    private BigDecimal porc_iibb_compra;
    private BigDecimal valor_iibb_compra;
    private BigDecimal porc_perc_iva;
    private BigDecimal valor_perc_iva;
    private BigDecimal porc_flete;
    private BigDecimal valor_flete;
    private BigDecimal costoBruto;
    private BigDecimal porc_desc_costoBruto;
    private BigDecimal valor_desc_costoBruto;
    private BigDecimal porc_margen;
    private BigDecimal valor_margen;
    private BigDecimal porc_iva_venta;
    private BigDecimal valor_iva_venta;
    private BigDecimal porc_iibb_venta;
    private BigDecimal valor_iibb_venta;
    private BigDecimal valor_venta;
    private BigDecimal porc_mercadolibre;
    private BigDecimal valor_mercadolibre;
    private BigDecimal porc_lista;
    private BigDecimal valor_lista;
    private BigDecimal porc_efectivo;
    private BigDecimal valor_efectivo;
    private Date fecha_actualizacion_precio;

    private String activo;
}
