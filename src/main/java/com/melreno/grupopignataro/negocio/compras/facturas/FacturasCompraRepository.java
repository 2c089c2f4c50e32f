/*
 * Spring Data repository for FacturasCompra keyed by Integer. getByFiltro, calcularMontos and
 * actualizarOrdenDeCompra have no query and are implemented in FacturasCompraRepositoryImpl
 * through the Impl-suffix fragment convention, while the others are JPQL queries.
 */
package com.melreno.grupopignataro.negocio.compras.facturas;

import com.melreno.grupopignataro.negocio.compras.facturas.detalle.FacturasDetalleCompra;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface FacturasCompraRepository
                extends JpaRepository<FacturasCompra, Integer>, BaseRepository<FacturasCompra> {

        @Override
        List<FacturasCompra> getByFiltro(HashMap<String, Object> conditions);

        /**
         * ifnull turns an empty table's null max into 0, so the result is always at least 1.
         */
        @Query("SELECT ifnull(max(idfacturascompras),0) + 1 FROM FacturasCompra")
        Integer max();

        void calcularMontos(FacturasCompra newReg);

        List<FacturasDetalleCompra> actualizarOrdenDeCompra(FacturasCompra newReg, EstadoStock estado);

        /**
         * Same lookup as findById, but it returns null instead of an empty Optional when no row
         * matches.
         */
        @Query("SELECT f FROM FacturasCompra f where f.idfacturascompras = ?1")
        FacturasCompra obtenerOrdenCompra(Integer id);

        @Query("SELECT f FROM FacturasCompra f where f.comprobantePadre = ?1")
        List<FacturasCompra> obtenerFacturasPadre(Integer idComprobantePadre);

}
