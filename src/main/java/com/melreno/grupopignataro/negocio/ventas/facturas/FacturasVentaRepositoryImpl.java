/*
 * Business helpers for sales invoices that work alongside the Spring Data repository. They roll up
 * invoice totals from detail lines, and give a new invoice its seller data, initial stock state
 * and number. They also build searches from a map of filters, clone an invoice into a credit note,
 * and create or update the payment record for the invoice's payment mode. The injected
 * repositories supply the point of sale, comprobante types, stock states, today's cash register
 * and the payment rows for each mode. Both number builders, inicializarNegocio and generarNC, read
 * repo.max() at the moment they are called.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import com.melreno.grupopignataro.factories.mediospagos.IMedioPago;
import com.melreno.grupopignataro.factories.mediospagos.MedioPagoFactory;
import com.melreno.grupopignataro.negocio.caja.Cajas;
import com.melreno.grupopignataro.negocio.caja.CajasRepository;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;
import com.melreno.grupopignataro.referenciales.efectivos.Efectivos;
import com.melreno.grupopignataro.referenciales.efectivos.EfectivosRepository;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStockRepository;
import com.melreno.grupopignataro.referenciales.puntosventa.PuntosVenta;
import com.melreno.grupopignataro.referenciales.puntosventa.PuntosVentaRepository;
import com.melreno.grupopignataro.referenciales.tarjetacredito.TarjetaCredito;
import com.melreno.grupopignataro.referenciales.tarjetacredito.TarjetaCreditoRepository;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobante;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobanteRepository;
import com.melreno.grupopignataro.referenciales.transferencias.Transferencias;
import com.melreno.grupopignataro.referenciales.transferencias.TransferenciasRepository;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class FacturasVentaRepositoryImpl {
    /**
     * Used only by getByFiltro to build its criteria query.
     */
    @PersistenceContext
    private EntityManager entityManager;
 
    /**
     * Its max() supplies the sequential part of invoice and credit note numbers.
     */
    @Autowired
    private FacturasVentaRepository repo;
 
    @Autowired
    private PuntosVentaRepository repoPuntoVenta;
    
    @Autowired
    private TiposComprobanteRepository repoTipoComprobante;
    
    @Autowired 
    private EstadoStockRepository repoEstado;
    
    @Autowired 
    private CajasRepository repoCaja;
    
    @Autowired
    private EfectivosRepository repoEfec;
    
    @Autowired
    private TransferenciasRepository repoTrans;
    
    @Autowired
    private TarjetaCreditoRepository repoTarj;
    
    	/**
    	 * Rebuilds the invoice header amounts from its detail lines. Each header field is zeroed,
    	 * each line recomputes its own amounts, and the line values are summed with BigDecimal
    	 * add, which does no rounding. Example: two lines with gravado 100.00 and 50.00 and iva21
    	 * 21.00 and 10.50 leave the header with gravado 150.00 and iva21 31.50. An invoice with no
    	 * lines ends with every summed field at zero.
    	 */
    	public void calcularMontos(FacturasVenta reg){
    		reg.setImporte_no_gravado(new BigDecimal(0));
    		reg.setImporte_gravado(new BigDecimal(0));
    		reg.setImporte_exento(new BigDecimal(0));
    		reg.setImporte_iva105(new BigDecimal(0));
    		reg.setImporte_iva21(new BigDecimal(0));
    		reg.setImporte_iva27(new BigDecimal(0));
    		// porcentaje_iibb is set to zero here, and the loop below never sets it again.
    		reg.setPorcentaje_iibb(new BigDecimal(0));
    		reg.setImporte_iibb(new BigDecimal(0));
    		reg.setDescuento_incremento(new BigDecimal(0));
    		BigDecimal importetotal=new BigDecimal(0);
    		BigDecimal importenogravado=new BigDecimal(0);
    		BigDecimal importegravado=new BigDecimal(0);
    		BigDecimal importeexento=new BigDecimal(0);
    		BigDecimal iva105=new BigDecimal(0);
    		BigDecimal iva21=new BigDecimal(0);
    		BigDecimal iva27=new BigDecimal(0);
    		BigDecimal iibb=new BigDecimal(0);
    		BigDecimal importe_descuento = new BigDecimal(0);
    		for(FacturasVentaDetalle fdet:reg.getFacturadetalle()) {
    			System.out.println(reg.getFacturadetalle().size());
    			// Each line must recompute its amounts before they are read, otherwise the sums
    			// would use stale line values.
    			fdet.inicializarMontos();
    			importe_descuento = importe_descuento.add(fdet.getDescuento_incremento());
    			importegravado=importegravado.add(fdet.getImporte_gravado());
    			importenogravado=importenogravado.add(fdet.getImporte_no_gravado());
    			importeexento=importeexento.add(fdet.getImporte_exento());
    			iva105=iva105.add(fdet.getImporte_iva105());
    			iva21=iva21.add(fdet.getImporte_iva21());
    			iva27=iva27.add(fdet.getImporte_iva27());
    			iibb=iibb.add(fdet.getImporte_iibb());
    			importetotal=importetotal.add(fdet.getImporte_total());
    		}
    		reg.setImporte_gravado(importegravado);
    		reg.setImporte_no_gravado(importenogravado);
    		reg.setImporte_exento(importeexento);
    		reg.setImporte_iva105(iva105);
    		reg.setImporte_iva21(iva21);
    		reg.setImporte_iva27(iva27);
    		reg.setImporte_iibb(iibb);
    		reg.setDescuento_incremento(importe_descuento);
    		// The header's own recalculation runs last, so it sees the freshly summed fields.
    		reg.inicializarMontos();
    	}
    	
    	/**
    	 * Fills seller data on a new invoice from the first point of sale returned by findAll, so
    	 * an empty table throws IndexOutOfBoundsException. Also marks the invoice's stock state as
    	 * RESERVADA and builds its number.
    	 */
    	public void inicializarNegocio(FacturasVenta reg){
    		PuntosVenta punto=repoPuntoVenta.findAll().get(0);
    		reg.setConcepto(punto.getConceptosAfip().getIdconceptosafip());
    		reg.setCuit_vendedor(punto.getCuit());
    		reg.setPunto_venta(punto.getPunto_venta());
    		reg.setTipo_operacion("V"); 
    		reg.setCond_iva_vendedor(punto.getCondicion_iva());
    		EstadoStock estado=repoEstado.findByDescripcion("RESERVADA");
    		reg.setEstadoStock(estado);
    		// The number is the point of sale left-padded with zeros to 5 digits, followed by
    		// repo.max() padded to 8. Example: point 3 and max 127 give 00003 + 00000127 =
    		// 0000300000127. leftPad never truncates, so longer values produce a longer number.
    		String numero=StringUtils.leftPad(reg.getPunto_venta().toString(), 5, "0")+ StringUtils.leftPad(repo.max().toString(), 8, "0");
    		reg.setNumero_factura(numero);
    	}
    	
		/**
		 * Builds a criteria query over invoices from a map of filter names to values. Each
		 * recognised key adds one predicate, and all predicates are combined with AND. Unknown
		 * keys are ignored. A value must have the type cast for its key, or a ClassCastException
		 * is thrown. If no key matches, the query has no where clause or ordering and returns
		 * every invoice.
		 */
		public List<FacturasVenta> getByFiltro(HashMap<String, Object> conditions) {
		  CriteriaBuilder cb = entityManager.getCriteriaBuilder();
		  // La consulta devolverá documentos del tipo Factura!
		  CriteriaQuery<FacturasVenta> query = cb.createQuery(FacturasVenta.class);
		  // Creamos la "tabla"
		  Root<FacturasVenta> root = query.from(FacturasVenta.class);
		  // La condición de la consulta es un listado de predicados.
		  List<Predicate> predicates = new ArrayList<Predicate>();
		  // Recorremos las condiciones
		  conditions.forEach((field, value) -> {
		    switch (field) {
		      case "apellidoynombre":
		        // Text filters match substrings through LIKE %value%. For example, 0127 matches
		        // number 0000300000127.
		        predicates.add(cb.like(root.get("apellidoynombre"), "%"+(String)value+"%"));
		        break;
		      case "numeroFactura":
			        predicates.add(cb.like(root.get("numero_factura"), "%"+(String)value+"%"));
			        break;
		      case "idclientes":
			        // Ids are compared for equality through the related entity's key.
			        predicates.add(cb.equal(root.get("cliente").get("idclientes"), (Integer)value));
			        break;
		      case "idtiposComprobante":
			        predicates.add(cb.equal(root.get("tipo_comprobante").get("idtipos_comprobante"), (Integer)value));
			        break;
		      case "fechaFacturaDesde":
			        // Together with fechaFacturaHasta this forms an inclusive date range.
			        predicates.add(cb.greaterThanOrEqualTo(root.get("fecha_factura"), (Date)value));
			        break;
		      case "fechaFacturaHasta":
			        predicates.add(cb.lessThanOrEqualTo(root.get("fecha_factura"), (Date)value));
			        break;
		    	
		    }
		  });
		  // Si hay condiciones, las añadimos
		  if(predicates.size() > 0){
		    // When filters are present, results come newest first, by descending id.
		    query.select(root).where(predicates.toArray(new Predicate[predicates.size()]))
		    	.orderBy(cb.desc(root.get("idfacturasventas")));
		  }
		  return entityManager.createQuery(query).getResultList();
		}
    		
		
		/**
		 * Maps an invoice comprobante type to its credit-note type by exact description match,
		 * taking the first row found. The A, B and C labels are matched with two spaces after
		 * Factura. Any other description returns null, and get(0) throws if the credit-note type
		 * is missing from the table.
		 */
		public TiposComprobante determinarTipoComprobanteNC(TiposComprobante fc) {
			switch(fc.getDescripcion()) {
			case "Factura  A":
				return repoTipoComprobante.findByDescripcion("Nota Credito A").get(0);
			case "Factura  B":
				return repoTipoComprobante.findByDescripcion("Nota Credito B").get(0);
			case "Factura  C": 
				return repoTipoComprobante.findByDescripcion("Nota Credito C").get(0);
			case "Factura Venta":
				return repoTipoComprobante.findByDescripcion("Nota de Credito").get(0);
			}
			return null;
		}
		
		/**
		 * Returns S for any non-null CAE and null otherwise.
		 */
		public String determinarCaePendiente(String cae) {
			return (cae!=null) ? "S" : null;
		}
		
		/**
		 * Builds an unsaved credit note that mirrors an invoice. Header fields, CAE data, client
		 * and payment mode are copied, the date is set to now and the stock state is cleared. Each
		 * detail line is copied into a fresh line with a null id, so it is treated as a new row.
		 * Amounts keep their original sign. The number reuses the invoice's point of sale and the
		 * current repo.max(), in the same 5 plus 8 digit format as inicializarNegocio.
		 */
		public FacturasVenta generarNC(FacturasVenta fc) {
			FacturasVenta notacredito = new FacturasVenta();
			notacredito.setIdfacturasventas(null);
			// Null when the invoice type has no credit-note mapping.
			notacredito.setTipo_comprobante(determinarTipoComprobanteNC(fc.getTipo_comprobante()));
			notacredito.setFecha_factura(new Date());
			notacredito.setCae(fc.getCae());
			notacredito.setFecha_vto_cae(fc.getFecha_vto_cae());
			notacredito.setEstadoStock(null);
			String numero=StringUtils.leftPad(fc.getPunto_venta().toString(), 5, "0")+StringUtils.leftPad(repo.max().toString(), 8, "0");
			notacredito.setNumero_factura(numero);
			notacredito.setCond_iva_vendedor(fc.getCond_iva_vendedor());
			notacredito.setTipo_operacion(fc.getTipo_operacion());
			notacredito.setPunto_venta(fc.getPunto_venta());
			notacredito.setCuit_vendedor(fc.getCuit_vendedor());
			notacredito.setConcepto(fc.getConcepto());
			notacredito.setCliente(fc.getCliente());
			notacredito.setModo_pago(fc.getModo_pago());
			List<FacturasVentaDetalle> faux = new ArrayList<FacturasVentaDetalle>();
			for(FacturasVentaDetalle fdet:fc.getFacturadetalle()) {
				FacturasVentaDetalle fdetNC= new FacturasVentaDetalle();
				fdetNC.setArticulo(fdet.getArticulo());
				fdetNC.setCantidad(fdet.getCantidad());
				fdetNC.setIdfactura_detalle_venta(null);
				fdetNC.setImporte_iibb(fdet.getImporte_iibb());
				fdetNC.setImporte_gravado(fdet.getImporte_gravado());
				fdetNC.setImporte_iva105(fdet.getImporte_iva105());
				fdetNC.setImporte_iva21(fdet.getImporte_iva21());
				fdetNC.setImporte_iva27(fdet.getImporte_iva27());
				fdetNC.setImporte_total(fdet.getImporte_total());
				fdetNC.setImporte_iva(fdet.getImporte_iva());
				fdetNC.setDescuento_incremento(fdet.getDescuento_incremento());
				faux.add(fdetNC);
			}
			notacredito.setImporte_iibb(fc.getImporte_iibb());
			notacredito.setImporte_gravado(fc.getImporte_gravado());
			notacredito.setImporte_iva105(fc.getImporte_iva105());
			notacredito.setImporte_iva21(fc.getImporte_iva21());
			notacredito.setImporte_iva27(fc.getImporte_iva27());
			notacredito.setImporte_total(fc.getImporte_total());
			notacredito.setImporte_iva(fc.getImporte_iva());
			notacredito.setFacturadetalle(faux);
			return notacredito;
		}
		
		/**
		 * Creates or updates the payment record for the invoice's payment mode. The cash register
		 * is the first one whose opening date matches the current date, or null if there is none,
		 * and it is passed on in either case. The factory picks a medio from the mode description;
		 * if it returns null, nothing is saved. Efectivo and Transferencia each go to their own
		 * table, and every other description goes to the credit card table.
		 */
		public void determinarMedioPago(FacturasVenta reg) {
			List<Cajas> cajas = repoCaja.findByFechaApertura(new Date());
			Cajas caja = cajas.isEmpty() ? null : cajas.get(0); 
			MedioPagoFactory factory = new MedioPagoFactory();
       	 	IMedioPago medio = factory.getMedio(reg.getModo_pago().getDescripcion());
       	 	if(medio!=null) {
       	 		switch(reg.getModo_pago().getDescripcion()) {
	       	 		case "Efectivo":
	       	 			Efectivos efec = repoEfec.findByFactura(reg);
	       	 			// An existing record for this invoice is updated in place, so the invoice
	       	 			// never gets a second record.
	       	 			if(efec!=null) {
	       	 				efec.getUpdateRegistros(reg, caja);
	       	 				repoEfec.save(efec);
	       	 			}
	       	 			else {
	       	 				// The cast expects the factory to return an Efectivos for this
	       	 				// description; any other type throws ClassCastException.
	       	 				repoEfec.save((Efectivos)medio.getRegistros(reg,caja));
	       	 			}
	       	 			break;
	       	 		case "Transferencia":
	       	 			Transferencias trans = repoTrans.findByFactura(reg);
	       	 			if(trans!=null) {
	       	 				trans.getUpdateRegistros(reg, caja);
	       	 				repoTrans.save(trans);
	       	 			}
	       	 			else {
	       	 				repoTrans.save((Transferencias)medio.getRegistros(reg, caja));
	       	 			}
	       	 			break;
	       	 		// Every description other than the two above is stored as a TarjetaCredito.
	       	 		default:
	       	 			TarjetaCredito tarj = repoTarj.findByFactura(reg);
	       	 			if(tarj!=null) {
       	 					tarj.getUpdateRegistros(reg, caja);
	       	 				repoTarj.save(tarj);
       	 				}
       	 				else {
       	 					repoTarj.save((TarjetaCredito)medio.getRegistros(reg, caja));
       	 				}
		       	 		break;
	       	 		}
       	 		}
			}
}
