package com.melreno.grupopignataro.negocio.ventas.ctacte;

import java.io.Serializable;

import lombok.Data;

/**
 * Key of Ctacte: the customer or supplier id with the account type.
 */
@Data
public class CtacteId implements Serializable {

    private Integer idctacte;
    private Integer tipocuenta;
}
