/*
 * Spring Data repository for Subrubros keyed by Integer. findByDescripcion is a query derived from
 * its name that matches descripcion exactly.
 */
package com.melreno.grupopignataro.negocio.producto.subrubros;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface SubrubrosRepository extends JpaRepository<Subrubros,Integer>, BaseRepository<Subrubros>{

	public List<Subrubros> getByFiltro(HashMap<String, Object> hashMap);
	public List<Subrubros> findByDescripcion( String descripcion);

}
