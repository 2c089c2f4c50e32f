/*
 * Plain holder for a reference to an associated voucher: an invoice number as text plus a point of
 * sale and a voucher number as BigDecimal, exposed only through getters and setters with no
 * validation or derived values.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import java.math.BigDecimal;

public class ComprobantesAsociadosAFIP {
    private String numero_factura;
    private BigDecimal punto_venta;
    private BigDecimal numero_comprobante;

    public void setNumero_factura(String numero_factura){
        this.numero_factura = numero_factura;
    }

    public void setPunto_venta(BigDecimal punto_venta){
        this.punto_venta = punto_venta;
    }

    public void setNumero_comprobante(BigDecimal numero_comprobante){
        this.numero_comprobante = numero_comprobante;
    }

    public String getNumero_factura(){
        return this.numero_factura;
    }

    public BigDecimal getPunto_venta(){
        return this.punto_venta;
    }

    public BigDecimal getNumero_comprobante(){
        return this.numero_comprobante;
    }
}
