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
   * Equality on the opening day: fecha_apertura is a date, so the time part of the argument is
   * dropped. Returns an empty list when nothing matches.
   */
  @Query("select cajas from " + "Cajas " + "cajas "
      + "where "
      + "cajas.fecha_apertura = ?1")
  List<Cajas> findByFechaApertura(Date fecha);
}
