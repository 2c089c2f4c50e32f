/*
 * Custom half of StockHistRepository: builds filtered history queries with the Criteria API and
 * writes new history rows. The three writers read a Stock's cantidad, deposit and id, add the
 * present time and a state, and save through the injected repository; they differ only in where
 * the state comes from and whether a comprobante is set.
 */
package com.melreno.grupopignataro.referenciales.stockhist;

import com.melreno.grupopignataro.negocio.producto.stock.Stock;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStockRepository;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class StockHistRepositoryImpl {

	@Autowired
	private EstadoStockRepository repoEstadoStock;

	@Autowired
	private StockHistRepository repo;

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Turns the map from StockHistController.setearFiltros into AND-ed predicates, newest
	 * fechaestado first. An empty map returns all rows, unknown keys are ignored, and a null map
	 * throws NullPointerException.
	 */
	public List<StockHist> getByFiltro(HashMap<String, Object> conditions) {
        final CriteriaBuilder cb = this.entityManager.getCriteriaBuilder();
        final CriteriaQuery<StockHist> query = cb.createQuery(StockHist.class);
        final Root<StockHist> root = query.from(StockHist.class);
        
        final List<Predicate> predicates = new ArrayList<>();
        conditions.forEach((field, value) -> {
            switch (field) {
                case "idstock":
                    // The value must be an Integer, or the cast throws ClassCastException.
                    predicates.add(cb.equal(root.get(field), (Integer) value));
                    break;
                case "fechaestado":
                    // Wraps the column in the database function date; where that drops the time
                    // part, a row stamped 14:30 on some day matches a filter Date at midnight of
                    // that day.
                    predicates.add(cb.equal(cb.function("date", Date.class, root.get(field)), (Date) value));
                    break;
                default:
                    break;
            }
        });

        query.select(root).where(predicates.toArray(new Predicate[predicates.size()])).orderBy(new Order[]{cb.desc(root.get("fechaestado"))});
        return this.entityManager.createQuery(query).getResultList();
    }
	

	/**
	 * Cantidad, deposit and state are read from stock at call time, so the row reflects whatever
	 * the stock holds at that moment; the entity returned by save is handed back.
	 */
	public StockHist crearHistoria(Stock stock, String comprobante) {
		
		StockHist stockHist = new StockHist();
		stockHist.setCantidad(stock.getCantidad());
		stockHist.setDepositos(stock.getDeposito());
		stockHist.setEstado(stock.getEstado());
		stockHist.setIdstock(stock.getIdstock());
		stockHist.setFechaestado(new Date());
		stockHist.setComprobante(comprobante);

		stockHist = repo.save(stockHist);
		
		return stockHist;
	}

	public StockHist crearHistoriaNC(Stock stock) {
		
		StockHist stockHist = new StockHist();
		stockHist.setCantidad(stock.getCantidad());
		stockHist.setDepositos(stock.getDeposito());
		// The state is looked up by its description instead of copied from stock, and comprobante
		// stays unset.
		stockHist.setEstado(repoEstadoStock.findByDescripcion("MODIFICACION NOTA CREDITO"));
		stockHist.setIdstock(stock.getIdstock());
		stockHist.setFechaestado(new Date());

		stockHist = repo.save(stockHist);
		
		return stockHist;
	}
	
	public StockHist ajuste(Stock stock) {
		
		StockHist stockHist = new StockHist();
		stockHist.setCantidad(stock.getCantidad());
		stockHist.setDepositos(stock.getDeposito());
		stockHist.setFechaestado(new Date());
		stockHist.setIdstock(stock.getIdstock());
		stockHist.setEstado(repoEstadoStock.findByDescripcion("AJUSTE"));

		// The local instance is returned; with a null idstockhist Spring Data's save treats it as
		// new and persists this same object, so it carries the generated id.
		repo.save(stockHist);
		
		return stockHist;
	}

	
}
