/*
 * Filters Subrubros by description text and by parent rubro id, ANDing any given keys and sorting
 * by idsubrubros.
 */
package com.melreno.grupopignataro.negocio.producto.subrubros;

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

/**
 * Hand-written query method built with the JPA Criteria API.
 */
public class SubrubrosRepositoryImpl {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Text keys match anywhere in the field; the other keys match exactly. All are joined with AND.
     */
    public List<Subrubros> getByFiltro(HashMap<String, Object> conditions) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Subrubros> query = cb.createQuery(Subrubros.class);
        Root<Subrubros> root = query.from(Subrubros.class);

        List<Predicate> predicates = new ArrayList<>();
        // Each recognized key adds one predicate, and unrecognized keys are ignored.
        conditions.forEach((field, value) -> {
            switch (field) {
                case "descripcion":
                    // Substring test: "MATE" becomes "%MATE%". The value must be a String.
                    predicates.add(cb.like(root.get("descripcion"), "%" + (String) value + "%"));
                    break;
                case "rubro_idrubros":
                    // The key name differs from the path: rubro_idrubros compares rubro.idrubros,
                    // and the value must be an Integer. Example: {"rubro_idrubros":4} lists only
                    // the subrubros of rubro 4.
                    predicates.add(cb.equal(root.get("rubro").get("idrubros"), (Integer) value));
                    break;
                default:
                    break;
            }
        });

        // Both keys together mean both must hold.
        query.select(root)
                .where(predicates.toArray(new Predicate[predicates.size()]))
                .orderBy(new Order[]{cb.asc(root.get("idsubrubros"))});

        // Returns the list, which is empty when no row matches.
        return entityManager.createQuery(query).getResultList();
    }
}
