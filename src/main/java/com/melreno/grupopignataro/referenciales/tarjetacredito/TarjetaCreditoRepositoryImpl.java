/*
 * Criteria API implementation of TarjetaCreditoRepository.getByFiltro, turning a map of
 * related-row ids into an AND-ed query over card payments.
 */
package com.melreno.grupopignataro.referenciales.tarjetacredito;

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

public class TarjetaCreditoRepositoryImpl  {

	@PersistenceContext
    private EntityManager entityManager;
	
	/**
	 * Keys factura and caja take Integer ids, not entities, matched against idfacturasventas or
	 * idcajas of the related row; other keys are ignored. An empty map returns every payment,
	 * lowest idtarjetacredito first.
	 */
	public List<TarjetaCredito> getByFiltro(HashMap<String, Object> conditions) {
		final CriteriaBuilder cb = this.entityManager.getCriteriaBuilder();
        final CriteriaQuery<TarjetaCredito> query = cb.createQuery(TarjetaCredito.class);
        final Root<TarjetaCredito> root = query.from(TarjetaCredito.class);

        final List<Predicate> predicates = new ArrayList<>();
        conditions.forEach((field, value) -> {
            switch (field) {
            case "factura":
                // A non-Integer value here throws ClassCastException.
                predicates.add(cb.equal(root.get("factura").get("idfacturasventas"), (Integer) value));
                break;
            case "caja":
                predicates.add(cb.equal(root.get("caja").get("idcajas"), (Integer) value));
                break;
            default:
                break;
            }
        });
        
        query.select(root).where(predicates.toArray(new Predicate[predicates.size()])).orderBy(new Order[]{cb.asc(root.get("idtarjetacredito"))});
        return this.entityManager.createQuery(query).getResultList();
	}

}
