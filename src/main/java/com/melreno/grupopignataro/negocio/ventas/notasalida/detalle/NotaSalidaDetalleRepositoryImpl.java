/*
 * Turns invoice detail lines into NotaSalidaDetalle rows for one note. Each FacturasVentaDetalle
 * with a positive exit quantity becomes one row, tied to the given note id and to the line's
 * article, and each row is saved and flushed through the injected repository one at a time.
 */
package com.melreno.grupopignataro.negocio.ventas.notasalida.detalle;

import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class NotaSalidaDetalleRepositoryImpl {
    @Autowired
    private NotaSalidaDetalleRepository repo;

    public void guardarDetalles(Integer idnotasalida, List<FacturasVentaDetalle> facturasdetalle) {
        // Lógica para guardar los detalles
        for (FacturasVentaDetalle detalle : facturasdetalle) {
            BigDecimal cantidadSalidaDetalle = detalle.getCantidadSalidaDetalle();
            // compareTo ignores scale, so 0.00 is skipped just like 0. A line with a null, zero or
            // negative quantity such as -1 produces no row, while 2.5 produces one.
            if (cantidadSalidaDetalle != null && cantidadSalidaDetalle.compareTo(new BigDecimal(0)) > 0) {
                NotaSalidaDetalle notaDetalle = new NotaSalidaDetalle();
                notaDetalle.setIdnotasalida(idnotasalida);
                notaDetalle.setArticulo(detalle.getArticulo());
                notaDetalle.setCantidad(detalle.getCantidadSalidaDetalle());
                // Flushing after each row sends the insert right away, so a database error
                // surfaces at the failing line and not only at commit.
                repo.saveAndFlush(notaDetalle);
                System.out.println("Nota Detalle cantidad: "+detalle.getCantidadSalidaDetalle());
            }
        }
    }
}
