/*
 * Spring Data repository for PuntosVenta rows keyed by Integer, combining JpaRepository's CRUD
 * methods with the BaseRepository contract.
 */
package com.melreno.grupopignataro.referenciales.puntosventa;

import com.melreno.grupopignataro.rest.BaseRepository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PuntosVentaRepository extends JpaRepository<PuntosVenta, Integer>, BaseRepository<PuntosVenta> {
	
}
