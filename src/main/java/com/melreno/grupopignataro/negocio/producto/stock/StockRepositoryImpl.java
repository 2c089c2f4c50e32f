package com.melreno.grupopignataro.negocio.producto.stock;

import com.melreno.grupopignataro.negocio.compras.facturas.FacturasCompra;
import com.melreno.grupopignataro.negocio.compras.facturas.detalle.FacturasDetalleCompra;
import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.negocio.producto.articulos.ArticulosRepository;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;
import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.depositos.DepositosRepository;
import com.melreno.grupopignataro.referenciales.error.Error;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStockRepository;
import com.melreno.grupopignataro.referenciales.stockhist.StockHistRepository;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Moves article quantities between stock states (PENDIENTE, STOCK, FACTURADO COMPRA, RESERVADA,
 * FACTURADO VENTA). Each state row is keyed by article id, state description and deposit.
 */
public class StockRepositoryImpl {
	
	@PersistenceContext
	private EntityManager entityManager;
	
	@Autowired
	private StockRepository repo;
	
	@Autowired
	private StockHistRepository repohist;
	
	@Autowired
	private EstadoStockRepository repoEstado;
	
	@Autowired
	private ArticulosRepository repoArticulo;
	
	@Autowired
	private DepositosRepository repoDeposito;

	public List<Stock> getByFiltro(HashMap<String, Object> conditions) {
		
		CriteriaBuilder cb = entityManager.getCriteriaBuilder();
		CriteriaQuery<Stock> query = cb.createQuery(Stock.class);
		Root<Stock> root = query.from(Stock.class);
		
		List<Predicate> predicates = new ArrayList<>();
		
		// Keys not listed here are ignored. Each value must already have the cast type, or the
		// cast throws ClassCastException.
		conditions.forEach ((field, value) -> {
			switch (field) {
			case "estado":
				// Substring match on the state description: "PEND" matches "PENDIENTE".
				predicates.add(cb.like(root.get(field).get("descripcion"), "%" + (String) value + "%"));
				break;
			case "idstock":
				predicates.add(cb.equal(root.get(field), (Integer) value));
				break;
			case "lastModifiedDate":
				predicates.add(cb.greaterThanOrEqualTo(root.get(field), (Date) value));
				break;
			case "estado_list":
				// Value must be a collection of state descriptions.
				predicates.add(root.get("estado").get("descripcion").in((List<?>) value));
				break;
			case "idproveedores":
				// A second root, added only for this key, joins Articulos to the stock rows.
				Root<Articulos> root_articulos=query.from(Articulos.class);
				predicates.add(cb.equal(root_articulos.get("proveedor").get(field), (Integer) value));
				// The stock id holds the article id, so this pairs each stock row with its own
				// article.
				predicates.add(cb.equal(root_articulos.get("idarticulos"), root.get("idstock")));
				break;
			}
		});
		
		// Highest idstock first.
		query.select(root).where(predicates.toArray(new Predicate[predicates.size()])).orderBy(cb.desc(root.get("idstock")));
		
		List<Stock> stocks= entityManager.createQuery(query).getResultList();
		
		for ( Stock stock : stocks) {
			// Looked up by idstock because it equals the article id. get() throws
			// NoSuchElementException if that article does not exist.
			Optional<Articulos> articulo = repoArticulo.findById(stock.getIdstock());
			stock.setArticulo(articulo.get());
		}
		
		return stocks;
		
	}

	/*****************************************************************************************************
	 * Cuando se genera una factura de venta, en el deposito de la factura aumenta el stock reservado
	 * y reduce el stock stock
	 * @param factura
	 */
	public void verificarStockFacturaVenta(FacturasVenta factura) {
		for ( FacturasVentaDetalle fdet : factura.getFacturadetalle() ) {
			Stock stock_reservada=repo.getStockEstatusDeposito(fdet.getArticulo().getIdarticulos(), "RESERVADA", factura.getDeposito().getIddepositos());
			Stock stock_stock=repo.getStockEstatusDeposito(fdet.getArticulo().getIdarticulos(), "STOCK", factura.getDeposito().getIddepositos());
			
			//determina si existe el stock reservado
			if ( stock_reservada==null ) {
				//si no existe lo crea en 0
				stock_reservada=stockVacio(fdet.getArticulo().getIdarticulos(), "RESERVADA", factura.getDeposito());
			}
			//se adiciona la cantidad
			stock_reservada.setCantidad(stock_reservada.getCantidad().add(fdet.determinarCantidad()));
			//actualizando el stock reservado
			repo.save(stock_reservada);
			//creando el historial
			var sh_stock_reservada=repohist.crearHistoria(stock_reservada, factura.buildComprobante());
			repohist.save(sh_stock_reservada);
			
			//si no existe el stock stock cuenta como 0
			if ( stock_stock==null ) {
				stock_stock=stockVacio(fdet.getArticulo().getIdarticulos(), "STOCK", factura.getDeposito());
			}
			//decide si debe descontarle al stock stock o lo pone en 0.
			if ( stock_stock.getCantidad().compareTo(fdet.determinarCantidad())==1 ) {
				//Lo descuenta
				stock_stock.setCantidad( stock_stock.getCantidad().subtract(fdet.determinarCantidad() ) );
			}else {
				//como no hay mas stock liquidan todo
				stock_stock.setCantidad(new BigDecimal(0));
			}
			//ahora guardamos
			repo.save(stock_stock);
			var sh_stock_stock=repohist.crearHistoria(stock_stock, factura.buildComprobante());
			repohist.save(sh_stock_stock);
		}
	}

	/*****************************************************************************************************
	 * Verifica 2 cosas, segun la compra (factura o remito), reduce el stock pendiente
	 * y aumenta el stock stock
	 * @param compra
	 */
	public void verificarStockRemitoCompra(FacturasCompra compra) {


		for ( FacturasDetalleCompra fdet : compra.getFacturaDetalle() ) {
			// Pending stock always lives in deposit 1, whatever deposit the purchase names,
			// matching where verificarStockOrdenCompra creates it.
			Stock stock_pendiente=repo.getStockEstatusDeposito(fdet.getArticulo().getIdarticulos(), "PENDIENTE", 1);
			Stock stock_stock=repo.getStockEstatusDeposito(fdet.getArticulo().getIdarticulos(), "STOCK", compra.getDeposito().getIddepositos());
			
			//determina si existe el stock stock
			if ( stock_stock==null ) {
				//si no existe lo agrega al stock
				stock_stock=new Stock();
				stock_stock.setCantidad(fdet.determinarCantidad());
				// The id is set to the article id so that later lookups by idstock find the
				// article.
				stock_stock.setIdstock(fdet.getArticulo().getIdarticulos());
				stock_stock.setDeposito(compra.getDeposito());
				
				//agregar estado stock
				EstadoStock estadoStock=repoEstado.findByDescripcion("STOCK");
				stock_stock.setEstado(estadoStock);
			}else {
				//como existe se adiciona la cantidad
				stock_stock.setCantidad(stock_stock.getCantidad().add(fdet.determinarCantidad()));
			}
			//actualizando el stock
			repo.save(stock_stock);
			//creando el historial
			var sh_stock_reservada=repohist.crearHistoria(stock_stock, compra.buildComprobante());
			//y guardando
			repohist.save(sh_stock_reservada);
			
			
			
			//sin stock pendiente (no hubo orden de compra) no hay nada que descontar
			if ( stock_pendiente==null ) continue;
			//ahora toca monitorear el stock pendiente
			System.out.println(  "cantidad stock_pendiente: " + stock_pendiente.getCantidad() );
			System.out.println(  "cantidad stock_stock: " + stock_stock.getCantidad() );
			System.out.println(  "cantidad compra: " + fdet.determinarCantidad() );
			
			//decide si debe descontarle al stock pendiente o lo pone en 0.
			if ( stock_pendiente.getCantidad().compareTo(fdet.determinarCantidad())==1 ) {
				//Lo descuenta
				stock_pendiente.setCantidad( stock_pendiente.getCantidad().subtract(fdet.determinarCantidad() ) );
			}else {
				//como no hay mas stock pendiente liquidan todo
				stock_pendiente.setCantidad(new BigDecimal(0));
			}
			//ahora guardamos
			repo.save(stock_pendiente);
			
			
		}
		
		
	}

	/*******************************************************************************************
	 * Verifica cuando existe una factura de compra, mueve el articulo a facturado compra
	 * @param compra
	 */
	public void verificarStockFacturaCompra(FacturasCompra compra) {
		for ( FacturasDetalleCompra fdet : compra.getFacturaDetalle() ) {
			// The FACTURADO COMPRA row is created in the purchase's deposit when missing.
			Stock stock_facturado=repo.getStockEstatusDeposito(fdet.getArticulo().getIdarticulos(), "FACTURADO COMPRA", compra.getDeposito().getIddepositos());
			if ( stock_facturado==null )
				stock_facturado=stockVacio(fdet.getArticulo().getIdarticulos(), "FACTURADO COMPRA", compra.getDeposito());
			stock_facturado.setCantidad(stock_facturado.getCantidad().add(fdet.determinarCantidad()));
			
			//ahora guardamos el stock facturado
			repo.save(stock_facturado);
			//creando el historial 
			var sh_stock_facturado=repohist.crearHistoria(stock_facturado, compra.buildComprobante());
			repohist.save(sh_stock_facturado);
		}
	}

	/****************************************************************************************************
	 * Cuando se genera una orden de compra, se crea en el estado 'pendiente'
	 * @param compra
	 */
	public void verificarStockOrdenCompra(FacturasCompra compra) {
		for ( FacturasDetalleCompra fdet : compra.getFacturaDetalle() ) {
			Stock stock_pendiente=repo.getStockEstatusDeposito(fdet.getArticulo().getIdarticulos(), "PENDIENTE", 1);
			
			if ( stock_pendiente==null ) {
				//Como no existe lo creamos
				stock_pendiente=new Stock();
				stock_pendiente.setCantidad(fdet.determinarCantidad());
				stock_pendiente.setIdstock(fdet.getArticulo().getIdarticulos());
				// Deposit 1 must exist, otherwise get() throws NoSuchElementException.
				Optional<Depositos> deposito=repoDeposito.findById(1);
				stock_pendiente.setDeposito(deposito.get());
				
				//agregar estado pendiente
				EstadoStock estadoStock=repoEstado.findByDescripcion("PENDIENTE");
				stock_pendiente.setEstado(estadoStock);
			}else {
				stock_pendiente.setCantidad(stock_pendiente.getCantidad().add(fdet.determinarCantidad()));
			}
			
			//ahora guardamos el stock pendiente
			repo.save(stock_pendiente);
			//creando el historial 
			var sh_stock_pendiente=repohist.crearHistoria(stock_pendiente, compra.buildComprobante());
			repohist.save(sh_stock_pendiente);
		}
	}

	/*************************************************************************************
	 * Verifica la nota de salida: si el stock reservado en deposito no alcanza para la cantidad a
	 * retirar de algun articulo devuelve ese error; si alcanza saca la cantidad retirada del stock
	 * reservado y la agrega en el de facturado en venta
	 * @param facturasVenta
	 */
	public Error verificarStockNotaSalida(FacturasVenta facturasVenta) {
		//primero se verifica que el stock reservado de cada articulo cubra lo que se retira
		for ( FacturasVentaDetalle detalle : facturasVenta.getFacturadetalle() ) {
			if ( detalle.getCantidadSalidaStock()==null || detalle.getCantidadSalidaStock().signum()==0 ) continue;
			Stock stock_reservada=repo.getStockEstatusDeposito(detalle.getArticulo().getIdarticulos(), "RESERVADA",facturasVenta.getDeposito().getIddepositos());
			BigDecimal cantidadDeposito = stock_reservada==null ? new BigDecimal(0) : stock_reservada.getCantidad();
			if ( cantidadDeposito.compareTo(detalle.getCantidadSalidaStock()) < 0 ) {
				Error error = new Error(true);
				error.setDescripcionArticulo(detalle.getArticulo().getDescripcion());
				error.setCantidadDeposito(cantidadDeposito);
				error.setCantidadSalida(detalle.getCantidadSalidaStock());
				return error;
			}
		}
		//recorremos los items o detalles de la nota de salida
		for ( FacturasVentaDetalle detalle : facturasVenta.getFacturadetalle() ) {
			if ( detalle.getCantidadSalidaStock()==null || detalle.getCantidadSalidaStock().signum()==0 ) continue;
			// The FACTURADO VENTA row is created in the sale's deposit when missing.
			Stock stock_reservada=repo.getStockEstatusDeposito(detalle.getArticulo().getIdarticulos(), "RESERVADA",facturasVenta.getDeposito().getIddepositos());
			Stock stock_vendida=repo.getStockEstatusDeposito(detalle.getArticulo().getIdarticulos(), "FACTURADO VENTA",facturasVenta.getDeposito().getIddepositos());
			
			if ( stock_vendida==null )
				stock_vendida=stockVacio(detalle.getArticulo().getIdarticulos(), "FACTURADO VENTA", facturasVenta.getDeposito());
			stock_vendida.setCantidad(stock_vendida.getCantidad().add(detalle.getCantidadSalidaStock()));
			
			//ahora guardamos el stock facturados
			repo.save(stock_vendida);
			//creando el historial 
			var sh_stock_vendida=repohist.crearHistoria(stock_vendida, facturasVenta.buildComprobante());
			repohist.save(sh_stock_vendida);
			
			////////////////////////////////////////////////////////////////////////////////////////////////////
			//ahora toca monitorear el stock reservado en deposito
			System.out.println(  "cantidad stock_reservada: " + stock_reservada.getCantidad() );
			System.out.println(  "cantidad stock_vendida: " + stock_vendida.getCantidad() );
			System.out.println(  "cantidad retirada: " + detalle.getCantidadSalidaStock() );
			
			//decide si debe descontarle al stock reservado o lo pone en 0.
			if ( stock_reservada.getCantidad().compareTo(detalle.getCantidadSalidaStock())==1 ) {
				//Lo descuenta
				stock_reservada.setCantidad( stock_reservada.getCantidad().subtract(detalle.getCantidadSalidaStock() ) );
			}else {
				//como no hay mas stock reservado liquidan todo
				stock_reservada.setCantidad(new BigDecimal(0));
			}
			//ahora guardamos
			repo.save(stock_reservada);
			var sh_stock_reservada=repohist.crearHistoria(stock_reservada, facturasVenta.buildComprobante());
			repohist.save(sh_stock_reservada);
		}
		return new Error(false);
	}
	

	/**
	 * Fila nueva en 0 del articulo, en ese estado y deposito, para cuando todavia no existe
	 */
	private Stock stockVacio(Integer idarticulo, String estado, Depositos deposito) {
		Stock stock=new Stock();
		stock.setCantidad(new BigDecimal(0));
		stock.setIdstock(idarticulo);
		stock.setDeposito(deposito);
		stock.setEstado(repoEstado.findByDescripcion(estado));
		return stock;
	}
}
