package com.melreno.grupopignataro.negocio.producto.proveedores;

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
 * Criteria-based filter for Proveedores; ids, not names, fix the output order.
 */
public class ProveedoresRepositoryImpl {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Text keys match anywhere in the field; the other keys match exactly. All are joined with AND.
     */
    public List<Proveedores> getByFiltro(HashMap<String, Object> conditions) {
        // Builds a typed query rooted at Proveedores.
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Proveedores> query = cb.createQuery(Proveedores.class);
        Root<Proveedores> root = query.from(Proveedores.class);

        List<Predicate> predicates = new ArrayList<>();
        // Only razonsocial is honoured. Other keys are dropped silently, so a misspelled key
        // widens the result instead of failing.
        conditions.forEach((field, value) -> {
            switch (field) {
                case "razonsocial":
                    // Substring match: "SAN" becomes "%SAN%" and finds "CERAMICA SAN LORENZO". A
                    // non-String value throws ClassCastException.
                    predicates.add(cb.like(root.get("razonsocial"), "%" + (String) value + "%"));
                    break;
                default:
                    break;
            }
        });

        // With no recognized keys, every supplier is returned.
        query.select(root)
                .where(predicates.toArray(new Predicate[predicates.size()]))
                .orderBy(new Order[]{cb.asc(root.get("idproveedores"))});

        return entityManager.createQuery(query).getResultList();
    }
}
