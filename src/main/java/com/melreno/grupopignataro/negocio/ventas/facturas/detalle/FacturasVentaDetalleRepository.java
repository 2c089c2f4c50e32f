/*
 * Gives Spring Data JPA CRUD and paging access to invoice sale lines keyed by their Integer id,
 * with no custom queries.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas.detalle;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface FacturasVentaDetalleRepository extends JpaRepository<FacturasVentaDetalle, Integer>
{
}
