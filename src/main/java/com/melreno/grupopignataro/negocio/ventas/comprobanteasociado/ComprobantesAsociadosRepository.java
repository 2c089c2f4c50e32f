/*
 * Spring Data repository for invoice links, looking one up by either invoice.
 */
package com.melreno.grupopignataro.negocio.ventas.comprobanteasociado;

import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ComprobantesAsociadosRepository extends JpaRepository<ComprobantesAsociados, Integer> {
    /**
     * Single-result derived query: null when no row matches, and an exception when more than one
     * does.
     */
    ComprobantesAsociados findByFacturaasociada(FacturasVenta facturasVenta);

    ComprobantesAsociados findByFacturas(FacturasVenta facturasVenta);

}
