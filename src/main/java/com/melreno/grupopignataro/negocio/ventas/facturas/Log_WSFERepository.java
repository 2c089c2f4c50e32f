/*
 * Spring Data repository for Log_WSFE rows, with a native insert for new log entries.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import jakarta.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface Log_WSFERepository extends JpaRepository<Log_WSFE, Integer> {
	@Transactional
	@Modifying
	@Query(value = "INSERT INTO log_wsfe (salida, fecha_log, cuit, entrada) VALUES (:salida, current_timestamp(), :cuit, :entrada)", nativeQuery = true)
	void agregar_log(@Param("salida") String salida, @Param("cuit") String cuit, @Param("entrada") String entrada);
}
