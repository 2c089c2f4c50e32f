/*
 * Spring Data JPA repository for exit notes keyed by Integer id. saveNotaSalida matches the method
 * in NotaSalidaRepositoryImpl, whose name follows Spring Data's Impl-suffix convention for custom
 * repository code.
 */
package com.melreno.grupopignataro.negocio.ventas.notasalida;

import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface NotaSalidaRepository extends JpaRepository<NotaSalida, Integer>, BaseRepository<NotaSalida> {
    /**
     * ?1 binds the invoice id and is matched through the note's facturaventa association.
     */
    @Query("SELECT n FROM NotaSalida n WHERE n.facturaventa.idfacturasventas = ?1")
    List<NotaSalida> obtenerPorIdFacturasVenta(Integer idfacturaventa);
    NotaSalida findByIdnotasalida(Integer idNotaSalida);
    NotaSalida saveNotaSalida(FacturasVenta facturasVenta);
}
