/*
 * Spring Data repository for card payments keyed by Integer; getByFiltro is served by
 * TarjetaCreditoRepositoryImpl and the other two queries are derived from their names.
 */
package com.melreno.grupopignataro.referenciales.tarjetacredito;

import com.melreno.grupopignataro.negocio.caja.Cajas;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TarjetaCreditoRepository extends JpaRepository<TarjetaCredito, Integer>, BaseRepository<TarjetaCredito>{

	@Override
	public List<TarjetaCredito> getByFiltro(HashMap<String, Object> conditions);
	
	/**
	 * Derived single-result query: null when no payment matches, and Spring Data throws
	 * IncorrectResultSizeDataAccessException if more than one does.
	 */
	public TarjetaCredito findByFactura(FacturasVenta facturas);

	public List<TarjetaCredito> findByCaja(Cajas caja);

}
