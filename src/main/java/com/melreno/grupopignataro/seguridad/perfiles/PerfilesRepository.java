/*
 * Spring Data repository for Perfiles keyed by Integer id, plus the generic filter query from
 * BaseRepository.
 */
package com.melreno.grupopignataro.seguridad.perfiles;

import com.melreno.grupopignataro.rest.BaseRepository;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PerfilesRepository extends JpaRepository<Perfiles,Integer>,BaseRepository<Perfiles> {

}
