/*
 * Spring Data JPA repository for Rubros keyed by Integer; findByDescripcion is the lookup the
 * controller uses to detect a descripcion that is already stored.
 */
package com.melreno.grupopignataro.negocio.producto.rubro;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RubrosRepository extends JpaRepository<Rubros, Integer>, BaseRepository<Rubros> {
    List<Rubros> getByFiltro(HashMap<String, Object> filtro);
    List<Rubros> findByDescripcion(String descripcion);
}
