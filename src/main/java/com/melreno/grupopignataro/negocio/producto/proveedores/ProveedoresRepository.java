/*
 * Spring Data JPA repository for Proveedores keyed by Integer; the controller's duplicate check
 * calls findByRazonsocial and treats any non-empty result as an existing supplier.
 */
package com.melreno.grupopignataro.negocio.producto.proveedores;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ProveedoresRepository extends JpaRepository<Proveedores, Integer>, BaseRepository<Proveedores> {
    List<Proveedores> getByFiltro(HashMap<String, Object> filtro);
    List<Proveedores> findByRazonsocial(String razonsocial);
}
