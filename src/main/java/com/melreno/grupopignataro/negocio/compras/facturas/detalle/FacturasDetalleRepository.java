/*
 * Spring Data repository for invoice lines, adding a lookup by invoice and article.
 */
package com.melreno.grupopignataro.negocio.compras.facturas.detalle;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface FacturasDetalleRepository extends JpaRepository<FacturasDetalleCompra, Integer> {

    /**
     * ?1 is the invoice id, ?2 the article id; several matches throw.
     */
    @Query("SELECT s FROM FacturasDetalleCompra s where s.articulo.idarticulos = ?2 and s.idfacturascompras = ?1 ")
    public FacturasDetalleCompra getDetallePorOrdenCompra(Integer idfacturascompras, Integer idarticulos);
}
