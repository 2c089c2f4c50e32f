/*
 * Spring Data repository for NotaSalidaDetalle rows, adding a JPQL quantity lookup and a
 * batch-save method whose body is in NotaSalidaDetalleRepositoryImpl.
 */
package com.melreno.grupopignataro.negocio.ventas.notasalida.detalle;

import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface NotaSalidaDetalleRepository extends JpaRepository<NotaSalidaDetalle,Integer>{
    /**
     * Returns a list because several detail rows may share the same article and note; an empty
     * list means no match, so callers must sum or pick the values themselves.
     */
    @Query("SELECT c.cantidad FROM NotaSalidaDetalle c WHERE c.articulo.idarticulos = ?1 and c.idnotasalida = ?2")
    List<BigDecimal> getCantidadNotaSalidaDetalle(Integer idarticulos, Integer idnotasalida);
    public void guardarDetalles(Integer idnotasalida, List<FacturasVentaDetalle> facturasdetalle);
}
