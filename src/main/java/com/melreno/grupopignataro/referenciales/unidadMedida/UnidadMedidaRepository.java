/*
 * Spring Data JPA repository for UnidadMedida with Integer keys, which adds the BaseRepository
 * contract and a lookup by description.
 */
package com.melreno.grupopignataro.referenciales.unidadMedida;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UnidadMedidaRepository extends JpaRepository<UnidadMedida, Integer>, BaseRepository<UnidadMedida> {
    /**
     * The query comes from the method name: an exact descripcion match, returning a list that is
     * empty when nothing matches.
     */
    List<UnidadMedida> findByDescripcion(String descripcion);
}
