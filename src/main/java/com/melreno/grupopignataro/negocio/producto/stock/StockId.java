package com.melreno.grupopignataro.negocio.producto.stock;

import java.io.Serializable;

import lombok.Data;

/**
 * Key of Stock: the article id with the ids of its state and depot.
 */
@Data
public class StockId implements Serializable {

    private Integer idstock;
    private Integer estado;
    private Integer deposito;
}
