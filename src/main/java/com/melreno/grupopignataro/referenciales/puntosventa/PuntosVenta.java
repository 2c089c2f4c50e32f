/*
 * JPA entity holding a point of sale's tax and business data, linked to its VAT condition and tax
 * concept records.
 */
package com.melreno.grupopignataro.referenciales.puntosventa;

import com.melreno.grupopignataro.referenciales.conceptosafip.ConceptosAfip;
import com.melreno.grupopignataro.referenciales.condiciondeiva.CondicionIva;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Seller data of a point of sale, copied onto each new invoice and printed on the reports.
 */
@Entity
@Table(name = "puntos_venta")
@EntityListeners(AuditingEntityListener.class)
@Getter
@Setter
public class PuntosVenta extends RestEntidad {

    /**
     * Generated by the database on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idpuntosventa;
    /**
     * Whole numbers only, up to five digits: 1 to 99999.
     */
    @Column(precision = 5, scale = 0)
    private BigDecimal punto_venta;
    private String cuit;
    private String ingresos_brutos;
    /**
     * The date the activity started.
     */
    private Date inicio_actividad;
    private String razon_social;
    private String direccion_comercial;

    /**
     * Many points of sale can share one CondicionIva row.
     */
    @ManyToOne
    private CondicionIva condicion_iva;

    /**
     * Many points of sale can share one ConceptosAfip row.
     */
    @ManyToOne
    private ConceptosAfip conceptosAfip;
}
