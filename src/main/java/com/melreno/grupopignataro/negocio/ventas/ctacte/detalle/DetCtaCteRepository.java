/*
 * Spring Data JPA repository for Detctacte ledger rows keyed by Integer id. Besides the inherited
 * CRUD methods, three positional-parameter JPQL queries find rows by account id and account type,
 * or by the id of the linked purchase or sales invoice. Same-named methods for the three
 * invoice-taking operations are written in DetCtaCteRepositoryImpl.
 */
package com.melreno.grupopignataro.negocio.ventas.ctacte.detalle;

import com.melreno.grupopignataro.negocio.compras.facturas.FacturasCompra;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface DetCtaCteRepository extends JpaRepository<Detctacte, Integer> {
    
    public void crearDetCtaCteProveedores(FacturasCompra factura);

    public void borrarDetalleAsociadoProveedor(FacturasCompra factura);

    public void crearDetCtaCteCliente(FacturasVenta factura);

    /**
     * Returns every row whose idctacte and tipocuenta both match, so one owner id can hold
     * separate supplier and client ledgers.
     */
    @Query("SELECT s FROM Detctacte s where s.idctacte = ?1 and s.tipocuenta = ?2 ")
    List<Detctacte> findByCuenta(Integer idctacte, Integer tipocuenta);
    
    /**
     * Single-result query: yields null when no row links the purchase invoice, which the delete
     * path checks for.
     */
    @Query("SELECT s FROM Detctacte s where s.facturacompra.idfacturascompras = ?1 ")
    Detctacte findByFacturacompra(Integer idfacturascompras);

    @Query("SELECT s FROM Detctacte s where s.facturaventa.idfacturasventas = ?1 ")
    Detctacte findByFacturaVenta(Integer idfacturasventas);

}
