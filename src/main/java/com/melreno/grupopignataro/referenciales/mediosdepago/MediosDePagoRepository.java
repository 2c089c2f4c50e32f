/*
 * Gives data access to payment methods by integer id, with getByFiltro inherited from
 * BaseRepository.
 */
package com.melreno.grupopignataro.referenciales.mediosdepago;

import com.melreno.grupopignataro.rest.BaseRepository;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MediosDePagoRepository extends JpaRepository<MediosDePago, Integer>, BaseRepository<MediosDePago>{
}
