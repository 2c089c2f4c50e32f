/*
 * Spring Data repository for CierreCaja, adding an exact-date lookup to the inherited CRUD and
 * filter methods.
 */
package com.melreno.grupopignataro.negocio.cierrecaja;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface CierreCajaRepository extends JpaRepository<CierreCaja, Integer>, BaseRepository<CierreCaja> {

    /**
     * Redeclares the inherited filter lookup with CierreCaja as the element type.
     */
    @Override
    List<CierreCaja> getByFiltro(HashMap<String, Object> filters);

    // Método para obtener cierre por fecha exacta
    @Query("SELECT ca FROM CierreCaja ca WHERE ca.fecha = :fecha")
    CierreCaja findByFecha(@Param("fecha") Date fecha);

}
