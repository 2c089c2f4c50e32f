/*
 * Holds the custom persistence logic for exit notes. getByFiltro builds a Criteria query from a
 * map of optional filters. saveNotaSalida creates a note for a sales invoice, then hands the
 * invoice lines to the detail repository. The injected repository, detail repository and
 * EntityManager are used in that order during a save.
 */
package com.melreno.grupopignataro.negocio.ventas.notasalida;

import com.melreno.grupopignataro.negocio.producto.stock.Stock;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;
import com.melreno.grupopignataro.negocio.ventas.notasalida.detalle.NotaSalidaDetalleRepository;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class NotaSalidaRepositoryImpl{

	@Autowired
	private NotaSalidaRepository repo;
	@Autowired
	private NotaSalidaDetalleRepository notaSalidaDetalleRepo;
	
	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * Keys other than the two handled below are ignored, and all predicates are joined with AND.
	 * An empty map therefore returns every note, sorted by id from newest to oldest.
	 */
	public List<NotaSalida> getByFiltro(HashMap<String, Object> conditions) {
		CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<NotaSalida> query = cb.createQuery(NotaSalida.class);
        Root<NotaSalida> root = query.from(NotaSalida.class);
        
        List<Predicate> predicates = new ArrayList<>();
        
        conditions.forEach((field, value) -> {
            switch (field) {
                case "numeroFactura":
                    // The value must be a String. It is matched as a substring of the invoice
                    // number, so "123" matches any number that contains 123.
                    predicates.add(cb.like(root.get("facturaventa").get("numero_factura"), "%" + (String) value + "%"));
                    break;
                case "idtiposComprobante":
                    // The value must be an Integer, or the cast fails.
                    predicates.add(cb.equal(root.get("tipocomprobante").get("idtipos_comprobante"), (Integer) value));
                    break;
            }
        });
        query.select(root).where(predicates.toArray(new Predicate[predicates.size()]))
        .orderBy(new Order[] { cb.desc(root.get("idnotasalida")) });
        
        
        return entityManager.createQuery(query).getResultList();
	}
	
	/**
	 * The new note copies its comprobante type from the invoice and is linked to that invoice.
	 */
	public NotaSalida saveNotaSalida(FacturasVenta facturasVenta) {
	    NotaSalida nota = new NotaSalida();
	    nota.setTipocomprobante(facturasVenta.getTipo_comprobante());
	    nota.setFacturaventa(facturasVenta);

	    // Flushing writes the row immediately, so the generated idnotasalida is available for
	    // guardarDetalles below.
	    repo.saveAndFlush(nota);
	    System.out.println("nota guardada: " + nota.getIdnotasalida());
	    
	    for (FacturasVentaDetalle detalle : facturasVenta.getFacturadetalle()) {
	        detalle.getCantidadSalidaStock();
	        detalle.getCantidadSalidaDetalle();
	        facturasVenta.getIdfacturasventas();
	        detalle.getArticulo().getIdarticulos();

	        List<Stock> stockBorrado = new ArrayList<>();

	        for(Stock stock: stockBorrado) {
	        	System.out.println("se borra idstock: "+ stock.getIdstock() + " cantidad: " + stock.getCantidad());
	        }
	    }
	    
	    // The details are saved only after the header exists, and they are keyed by the header's
	    // new id and built from the invoice's lines.
	    notaSalidaDetalleRepo.guardarDetalles(nota.getIdnotasalida(), facturasVenta.getFacturadetalle());

	    return nota;
	}
	
}
