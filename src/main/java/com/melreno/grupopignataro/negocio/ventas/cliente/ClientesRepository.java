/*
 * Spring Data repository for Clientes with an Integer key, adding a map-based filtered query and
 * an exact-name lookup.
 */
package com.melreno.grupopignataro.negocio.ventas.cliente;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ClientesRepository extends JpaRepository<Clientes,Integer>, BaseRepository<Clientes> {
    List<Clientes> getByFiltro(HashMap<String, Object> filtro);

    /**
     * Derived query on exact apellidoynombre; validarPK treats a non-empty result as a taken name.
     */
    List<Clientes> findByApellidoynombre(String apellidoNombre);
}
