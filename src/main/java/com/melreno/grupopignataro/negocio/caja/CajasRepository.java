package com.melreno.grupopignataro.negocio.caja;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 Esta interfaz es un repositorio de Cajas y proporciona métodos de acceso a datos para la
 entidad Cajas.
 */
@Repository
public interface CajasRepository extends JpaRepository<Cajas, Integer>, BaseRepository<Cajas> {

  @Override
  List<Cajas> getByFiltro(HashMap<String, Object> filtros);

  /**
   * Plain equality on the date, so a row matches only if its stored value is identical, time part
   * included. Returns an empty list when nothing matches.
   */
  @Query("select cajas from " + "Cajas " + "cajas "
      + "where "
      + "cajas.fecha_apertura = ?1")
  List<Cajas> findByFechaApertura(Date fecha);
}
