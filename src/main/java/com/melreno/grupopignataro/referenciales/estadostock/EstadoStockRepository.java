/*
 * Gives data access to stock states by integer id and by description.
 */
package com.melreno.grupopignataro.referenciales.estadostock;

import com.melreno.grupopignataro.rest.BaseRepository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EstadoStockRepository extends JpaRepository<EstadoStock, Integer>, BaseRepository<EstadoStock> {
	
	/**
	 * Returns null if no row matches and throws if several rows do.
	 */
	EstadoStock findByDescripcion(String descripcion);
}
