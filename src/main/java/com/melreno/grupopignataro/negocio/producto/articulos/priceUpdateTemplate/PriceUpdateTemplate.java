/*
 * Entity for one stored price-list template, identified by supplier id and template number, whose
 * layout is kept as raw text.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A supplier's price-list template. sheets holds a JSON array of ExcelSheet.
 */
@Entity
@Table(name = "price_update_template")
@IdClass(PriceUpdateTemplatePK.class)
@Getter
@Setter
public class PriceUpdateTemplate {

    @Id
    private Integer idProveedor;

    @Id
    private Integer template;

    /**
     * TEXT lets long JSON fit beyond the default VARCHAR length.
     */
    @Column(columnDefinition = "TEXT")
    private String sheets;
}
