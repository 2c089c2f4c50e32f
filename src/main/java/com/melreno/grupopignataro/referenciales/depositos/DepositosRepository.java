/*
 * Repository for Depositos keyed by its Integer id, combining JPA's CRUD methods with
 * BaseRepository's filtered lookup.
 */
package com.melreno.grupopignataro.referenciales.depositos;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DepositosRepository extends JpaRepository<Depositos, Integer>, BaseRepository<Depositos> {
    @Override
    public List<Depositos> getByFiltro(HashMap<String, Object> condiciones);

    /**
     * Spring Data derives the query from the name: it returns every deposit whose descripcion
     * equals the argument exactly, or an empty list when none does.
     */
    List<Depositos> findByDescripcion(String descripcion);

}
