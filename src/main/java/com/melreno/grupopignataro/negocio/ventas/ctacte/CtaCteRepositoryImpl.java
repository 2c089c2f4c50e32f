/*
 * Implements the filtered account lookup with the JPA Criteria API, turning a map of field names
 * to values into equality conditions on Ctacte. The conditions are combined with AND, and results
 * are ordered by idctacte ascending.
 */
package com.melreno.grupopignataro.negocio.ventas.ctacte;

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

public class CtaCteRepositoryImpl{
    @PersistenceContext
    private EntityManager entityManager;

    public List<Ctacte> getByFiltro(HashMap<String, Object> conditions) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Ctacte> query = cb.createQuery(Ctacte.class);
        Root<Ctacte> root = query.from(Ctacte.class);

        List<Predicate> predicates = new ArrayList<>();
        // Only the idctacte and tipocuenta keys become predicates; any other key is skipped. Their
        // values must be Integers, or the cast throws ClassCastException.
        conditions.forEach((field, value) -> {
            switch (field) {
                case "idctacte" -> predicates.add(cb.equal(root.get(field), (Integer)value));
                case "tipocuenta" -> predicates.add(cb.equal(root.get(field), (Integer)value));


            }
        });

        // An empty predicate array leaves the query unrestricted. For example, {"tipocuenta": 2}
        // yields every type-2 account ordered 1, 2, 3 by idctacte.
        query.select(root)
                .where(predicates.toArray(new Predicate[predicates.size()]))
                .orderBy(new Order[]{cb.asc(root.get("idctacte"))});

        return entityManager.createQuery(query).getResultList();
    }
}
