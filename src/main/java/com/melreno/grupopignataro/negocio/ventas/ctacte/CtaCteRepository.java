/*
 * Spring Data repository for Ctacte; its getByFiltro comes from CtaCteRepositoryImpl under the
 * Impl naming convention.
 */
package com.melreno.grupopignataro.negocio.ventas.ctacte;

import com.melreno.grupopignataro.rest.BaseRepository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CtaCteRepository extends JpaRepository<Ctacte,Integer>, BaseRepository<Ctacte> {

}
