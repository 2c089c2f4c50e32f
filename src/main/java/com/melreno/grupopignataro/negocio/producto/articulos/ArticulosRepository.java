/*
 * Spring Data repository for Articulos. It has derived lookups by description and by supplier
 * code, a JPQL lookup by description plus supplier name, and a stock summary query.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ArticulosRepository extends JpaRepository<Articulos,Integer>, BaseRepository<Articulos> {
	
	@Override
	List<Articulos> getByFiltro(HashMap<String,Object> filtro);

	List<Articulos> findByDescripcion(String valor);
	
	Optional<Articulos> findByCodproveedor(String valor);
	
	@Query("SELECT s FROM Articulos s where s.descripcion = ?1 and s.proveedor.razonsocial = ?2 ")
	Articulos getByArticuloProveedor(String descripcion, String razonsocial);
	

	
	/**
	 * Groups Stock rows by idstock and sums cantidad separately for estado ids 1, 2 and 4. A CASE
	 * with no ELSE makes a state with no rows sum to null; for example, rows (1,3), (1,2) and
	 * (4,1) give stock 5, pendiente null and reservada 1.
	 */
	@Query("SELECT new com.melreno.grupopignataro.negocio.producto.articulos.CantidadesStock(s.idstock as idstock, "
			+ "SUM(case when s.estado.idestadostock = 1 then s.cantidad end) as stock, "
			+ "SUM(case when s.estado.idestadostock = 2 then s.cantidad end) as pendiente, "
			+ "SUM(case when s.estado.idestadostock = 4 then s.cantidad end) as reservada) FROM Stock s "			
			+ "WHERE s.idstock IN (?1) GROUP BY s.idstock ORDER BY s.idstock ASC")
	List<CantidadesStock> calcularCantidadesStock(List<Integer> listaidstock);


}
