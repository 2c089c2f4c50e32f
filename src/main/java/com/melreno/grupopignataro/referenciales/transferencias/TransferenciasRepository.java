/*
 * Spring Data JPA repository for Transferencias with Integer keys, which combines BaseRepository
 * with lookups by filter map, observation and invoice.
 */
package com.melreno.grupopignataro.referenciales.transferencias;

import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TransferenciasRepository extends JpaRepository<Transferencias, Integer>, BaseRepository<Transferencias> {
    /**
     * Spring Data sends this call to the getByFiltro in TransferenciasRepositoryImpl, which builds
     * the criteria query.
     */
    @Override
    List<Transferencias> getByFiltro(HashMap<String, Object> filtro);
    List<Transferencias> findByObservacion(String observacion);
    /**
     * A derived single-result query: it returns null when no transfer has this invoice and fails
     * when more than one does.
     */
    Transferencias findByFactura(FacturasVenta factura);
}
