/*
 * Spring Data JPA repository for sales invoices, joining CRUD, BaseRepository filtering, business
 * operations declared here but implemented elsewhere, and three custom queries.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobante;
import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface FacturasVentaRepository extends JpaRepository<FacturasVenta, Integer>, BaseRepository<FacturasVenta> {


	@Override
	public List<FacturasVenta> getByFiltro(HashMap<String, Object> filtro);

	public void calcularMontos(FacturasVenta facturasVenta);
	
	public void inicializarNegocio(FacturasVenta facturasVenta);

	public TiposComprobante determinarTipoComprobanteNC(TiposComprobante tipoComprobante);

	public String determinarCaePendiente(String cae);

	public FacturasVenta generarNC(FacturasVenta facturasVenta);

	public void determinarMedioPago(FacturasVenta facturasVenta);

	/**
	 * Returns the highest id plus one, or 1 on an empty table since ifnull turns the missing
	 * maximum into 0.
	 */
	@Query(value = "SELECT ifnull(max(idfacturasventas),0) + 1 FROM FacturasVenta")
	Integer max();

	/**
	 * Compares year, month and day separately, so any time of day on the given date matches,
	 * restricted to payment method 'Efectivo'.
	 */
	@Query(value = "SELECT * FROM facturas_venta as fv WHERE YEAR(fv.fecha_factura) = YEAR(:fecha) AND MONTH(fv.fecha_factura) = MONTH(:fecha) AND DAY(fv.fecha_factura) = DAY(:fecha) AND fv.modo_pago_idmediosdepago = (SELECT mp.idmediosdepago FROM medios_de_pago as mp WHERE mp.descripcion = 'Efectivo')", nativeQuery = true)
	List<FacturasVenta> findByFechaAndMedioPagoEfectivo(@Param("fecha") Date fecha);

	/**
	 * Returns the facturaasociada side of association rows whose facturas side is the given id,
	 * e.g. a credit note's original invoice.
	 */
	@Query(value = "SELECT * FROM facturas_venta WHERE idfacturasventas IN (SELECT facturaasociada_idfacturasventas FROM comprobantes_asociados WHERE facturas_idfacturasventas = :id)", nativeQuery = true)
	List<FacturasVenta> findByFacturasAsociadasPorId(@Param("id") Integer id);

}
