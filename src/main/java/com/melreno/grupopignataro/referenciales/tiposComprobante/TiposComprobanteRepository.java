/*
 * Spring Data JPA repository for TiposComprobante with Integer keys, which adds the BaseRepository
 * contract and a lookup by description.
 */
package com.melreno.grupopignataro.referenciales.tiposComprobante;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TiposComprobanteRepository extends JpaRepository<TiposComprobante, Integer>,BaseRepository<TiposComprobante> {
    /**
     * Spring Data derives this query from the method name: it matches descripcion exactly and
     * returns every match, or an empty list if there is none.
     */
    List<TiposComprobante> findByDescripcion(String descripcion);
}
