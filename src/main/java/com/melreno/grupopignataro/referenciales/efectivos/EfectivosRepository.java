/*
 * Gives data access to cash payment records by integer id, plus a filtered query and two derived
 * lookups.
 */
package com.melreno.grupopignataro.referenciales.efectivos;

import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EfectivosRepository extends JpaRepository<Efectivos, Integer>, BaseRepository<Efectivos> {
	
	/**
	 * Spring Data routes this call to EfectivosRepositoryImpl.getByFiltro through the Impl naming
	 * convention.
	 */
	@Override
    List<Efectivos> getByFiltro(HashMap<String, Object> conditions);
	
	List<Efectivos> findByObservacion(String observacion);
	
	/**
	 * Returns null when no record has this invoice and throws when several do.
	 */
	Efectivos findByFactura(FacturasVenta reg);
}
