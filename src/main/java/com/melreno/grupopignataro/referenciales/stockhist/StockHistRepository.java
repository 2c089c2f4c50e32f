/*
 * Spring Data repository for StockHist keyed by Integer. The three methods without @Query are
 * served by StockHistRepositoryImpl under Spring Data's Impl naming convention; the others run the
 * JPQL given.
 */
package com.melreno.grupopignataro.referenciales.stockhist;

import com.melreno.grupopignataro.negocio.producto.stock.Stock;
import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface StockHistRepository extends JpaRepository<StockHist, Integer>, BaseRepository<StockHist>{

	public StockHist crearHistoria(Stock stock, String comprobante);
	public StockHist crearHistoriaNC(Stock stock);
	public StockHist ajuste(Stock stock);
	
	/**
	 * Returns every history row of this idstock.
	 */
	@Query("SELECT s FROM StockHist s where s.idstock = ?1  ")
	public List<StockHist> getStockRemitoCompra(Integer idstock);
	
	/**
	 * Returns every StockHist row with no filter or ordering, the same query that
	 * getStockPorRemitoCompra and getStockPorFacturaCompra run.
	 */
	@Query("SELECT s FROM StockHist s  ")
	public List<StockHist> getStockPorOrdenCompra();

	/**
	 * Navigating s.estado.descripcion makes an inner join on estado, so rows without a state never
	 * match; the state is compared by its description text.
	 */
	@Query("SELECT s FROM StockHist s where s.idstock = ?1  and s.estado.descripcion = ?2 ")
	public List<StockHist> getStockOrdenCompraEstatus(Integer idstock, String estatus);
	
	@Query("SELECT s FROM StockHist s  ")
	public List<StockHist> getStockPorRemitoCompra();

	@Query("SELECT s FROM StockHist s  ")
	public List<StockHist> getStockPorFacturaCompra();
	
}
