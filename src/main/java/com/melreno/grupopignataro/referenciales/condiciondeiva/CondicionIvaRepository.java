/*
 * Repository for CondicionIva keyed by its Integer id, combining JPA's standard CRUD methods with
 * BaseRepository's filtered lookup.
 */
package com.melreno.grupopignataro.referenciales.condiciondeiva;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CondicionIvaRepository extends JpaRepository<CondicionIva, Integer>, BaseRepository<CondicionIva> {

    /**
     * Redeclared with CondicionIva as the element type of the result list.
     */
    @Override
    public List<CondicionIva> getByFiltro(HashMap<String, Object> condiciones);
}
