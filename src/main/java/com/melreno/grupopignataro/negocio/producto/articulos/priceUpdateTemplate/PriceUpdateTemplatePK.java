package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate;

import java.io.Serializable;

import lombok.Data;

/**
 * Key of PriceUpdateTemplate: a supplier can hold several numbered templates.
 */
@Data
public class PriceUpdateTemplatePK implements Serializable {

    private Integer idProveedor;
    private Integer template;
}
