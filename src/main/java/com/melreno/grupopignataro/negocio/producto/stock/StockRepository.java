/*
 * Spring Data JPA repository for Stock keyed by Integer. It adds JPQL lookups by idstock and state
 * description, optionally narrowed to one deposit, a total of the STOCK quantities and a bulk
 * delete. It also declares verification calls on purchase and sales documents.
 */
package com.melreno.grupopignataro.negocio.producto.stock;

import com.melreno.grupopignataro.negocio.compras.facturas.FacturasCompra;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.referenciales.error.Error;
import com.melreno.grupopignataro.rest.BaseRepository;

import java.math.BigDecimal;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface StockRepository extends JpaRepository<Stock, Integer>, BaseRepository<Stock> {
    void verificarStockOrdenCompra(FacturasCompra facturasCompra);
    void verificarStockFacturaCompra(FacturasCompra facturasCompra);
    void verificarStockRemitoCompra(FacturasCompra facturasCompra);
    void verificarStockFacturaVenta(FacturasVenta facturasVenta);

    /**
     * Returns a single Stock, so Spring Data raises an error if more than one PENDIENTE row exists
     * for the id, for example in two deposits.
     */
    @Query("SELECT s FROM Stock s where s.idstock = ?1 and s.estado.descripcion = 'PENDIENTE' ")
    public Stock getStockPendiente(Integer idstock);

    @Query("SELECT s FROM Stock s where s.idstock = ?1  and s.estado.descripcion = ?2 ")
    public Stock getStockEstatus(Integer idstock, String descripcion);

    @Query("SELECT s FROM Stock s where s.idstock = ?1  and s.estado.descripcion = ?2 and s.deposito.iddepositos = ?3 ")
    public Stock getStockEstatusDeposito(Integer idstock, String descripcion, Integer iddepositos);

    /**
     * Adds up every deposit's STOCK quantity for the id; it is null rather than zero when no row
     * matches.
     */
    @Query("SELECT sum(s.cantidad) FROM Stock s where s.idstock = ?1 and s.estado.descripcion = 'STOCK' ")
    public BigDecimal getStock(Integer idstock);

    Error verificarStockNotaSalida(FacturasVenta facturasVenta);

    @Transactional
    @Modifying
    @Query("DELETE FROM Stock s WHERE s.idstock = ?1 and s.estado.idestadostock = ?2 ")
    void deleteStock(Integer idstock, Integer idestadostock);
}
