/*
 * Spring Data repository for the history rows, adding a lookup by calendar day to the inherited
 * CRUD and filter methods. The Date overload splits the date into year, month and day and hands
 * them to the JPQL query.
 */
package com.melreno.grupopignataro.negocio.cierrecaja;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface CierreCajaHistoricoRepository extends JpaRepository<CierreCajaHistorico, Integer>, BaseRepository<CierreCajaHistorico> {

    /**
     * Redeclares the inherited filter lookup with this entity as the element type.
     */
    @Override
    List<CierreCajaHistorico> getByFiltro(HashMap<String, Object> filters);

    // Método para obtener cierres de caja históricos por año, mes y día
    @Query("SELECT c FROM CierreCajaHistorico c WHERE YEAR(c.fecha) = :anio AND MONTH(c.fecha) = :mes AND DAY(c.fecha) = :dia ORDER BY c.fecha DESC")
    List<CierreCajaHistorico> findByFecha(@Param("anio") int anio, @Param("mes") int mes, @Param("dia") int dia);

    // Método para obtener cierres de caja históricos por fecha java.util.Date
    default List<CierreCajaHistorico> findByFecha(java.util.Date fecha) {
        // Uses the default time zone, so the day extracted depends on the server's zone setting.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(fecha);
        int anio = cal.get(java.util.Calendar.YEAR);
        // Calendar months start at zero, hence the +1. For example, a date on 5 March gives MONTH
        // 2, so mes is 3 to match the month number the query compares against.
        int mes = cal.get(java.util.Calendar.MONTH) + 1;
        int dia = cal.get(java.util.Calendar.DAY_OF_MONTH);
        // The time of day is dropped, so every row on that day is returned, newest first.
        return findByFecha(anio, mes, dia);
    }
}
