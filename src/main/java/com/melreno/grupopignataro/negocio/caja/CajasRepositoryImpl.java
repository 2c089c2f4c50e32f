/*
 * Builds a Criteria query over Cajas from a map of filter keys, turning each known key into one
 * predicate, and returns the matching registers sorted by id.
 */
package com.melreno.grupopignataro.negocio.caja;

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

public class CajasRepositoryImpl {

    /**
     * Shared EntityManager injected by the container; each query runs in the caller's persistence
     * context.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * The only key is fecha_apertura: it keeps the registers whose fecha_apertura equals that
     * Date. Unknown keys are ignored, so an empty map returns every register. Ordered by idcajas
     * ascending.
     */
    public List<Cajas> getByFiltro(HashMap<String, Object> conditions) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Cajas> query = cb.createQuery(Cajas.class);
        Root<Cajas> root = query.from(Cajas.class);

        List<Predicate> predicates = new ArrayList<>();
        // Each value is cast by its key, so a value of another type under a known key throws
        // ClassCastException before any query runs.
        conditions.forEach((field, value) -> {
            switch (field) {
                case "fecha_apertura":
                    // Plain equality: a Date matches only a stored value that is exactly the same,
                    // including the time part if the column keeps one.
                    predicates.add(cb.equal(root.get("fecha_apertura"), (Date) value));
                    break;
                default:
                    break;
            }
        });

        // The predicates are ANDed; with an empty array the query has no WHERE clause.
        query.select(root)
                .where(predicates.toArray(new Predicate[predicates.size()]))
                .orderBy(new Order[]{cb.asc(root.get("idcajas"))});

        return entityManager.createQuery(query).getResultList();
    }
}
