/*
 * Builds a JPA criteria query over cash payment records from a map of conditions, joins the
 * recognised conditions with AND, and sorts the result by id in ascending order.
 */
package com.melreno.grupopignataro.referenciales.efectivos;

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

public class EfectivosRepositoryImpl {
	@PersistenceContext
    private EntityManager entityManager;
    
    public List<Efectivos> getByFiltro(HashMap<String, Object> conditions){
    	CriteriaBuilder cb = entityManager.getCriteriaBuilder();
    	CriteriaQuery<Efectivos> query = cb.createQuery(Efectivos.class);
    	Root<Efectivos> root = query.from(Efectivos.class);
    	
    	List<Predicate> predicates = new ArrayList<>();
    	
    	// Only the keys caja and factura add a predicate, and each compares the related entity's
    	// id with the value. Other keys are ignored, and a value that is not an Integer throws
    	// ClassCastException. For example, {caja=3, factura=12} returns the records of till 3 on
    	// invoice 12.
    	conditions.forEach((field, value) -> {
    		switch(field) {
	    		case "caja":
	    			predicates.add(cb.equal(root.get(field).get("idcajas"), (Integer)value));
	    			break;
	    		case "factura":
	    			predicates.add(cb.equal(root.get(field).get("idfacturasventas"), (Integer)value));
	    			break;
    		}
    	});
    	
    	// An empty map gives no predicates, so every record comes back, ordered by idefectivos.
    	query.select(root)
			.where(predicates.toArray(new Predicate[predicates.size()]))
			.orderBy(new Order[]{cb.asc(root.get("idefectivos"))});
    	
    	return entityManager.createQuery(query).getResultList();
    }
}
