/*
 * Filters Cheques by substrings of the cheque number and of the holder, ANDing whichever keys are
 * present, and returns them sorted by idcheques.
 */
package com.melreno.grupopignataro.referenciales.cheques;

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
 * Custom repository fragment using the JPA Criteria API.
 */
public class ChequesRepositoryImpl {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Text keys match anywhere in the field; the other keys match exactly. All are joined with AND.
     */
    public List<Cheques> getByFiltro(HashMap<String, Object> conditions) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Cheques> query = cb.createQuery(Cheques.class);
        Root<Cheques> root = query.from(Cheques.class);

        List<Predicate> predicates = new ArrayList<>();
        // Recognized keys each add one LIKE predicate, and others are ignored without error.
        conditions.forEach((field, value) -> {
            switch (field) {
                case "nrocheq":
                    // nrocheq is compared as text, so "123" matches "00012345"; the value must be
                    // a String.
                    predicates.add(cb.like(root.get("nrocheq"), "%" + (String) value + "%"));
                    break;
                case "titular":
                    // Holder name by substring: "LOPEZ" becomes "%LOPEZ%".
                    predicates.add(cb.like(root.get("titular"), "%" + (String) value + "%"));
                    break;
                default:
                    break;
            }
        });

        // Example: {"nrocheq":"12","titular":"ANA"} keeps only cheques matching both. An empty map
        // returns every cheque.
        query.select(root)
                .where(predicates.toArray(new Predicate[predicates.size()]))
                .orderBy(new Order[]{cb.asc(root.get("idcheques"))});

        return entityManager.createQuery(query).getResultList();
    }
}
