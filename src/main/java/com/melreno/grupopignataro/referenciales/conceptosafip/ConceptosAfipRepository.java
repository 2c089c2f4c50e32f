/*
 * Repository for ConceptosAfip keyed by its Integer id, combining JPA's standard CRUD methods with
 * BaseRepository's filtered lookup.
 */
package com.melreno.grupopignataro.referenciales.conceptosafip;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ConceptosAfipRepository extends JpaRepository<ConceptosAfip, Integer>, BaseRepository<ConceptosAfip> {

    /**
     * Redeclared with ConceptosAfip as the element type of the result list.
     */
    @Override
    public List<ConceptosAfip> getByFiltro(HashMap<String, Object> condiciones);
}
