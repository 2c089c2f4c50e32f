/*
 * Builds the Criteria query behind getByFiltro for Login. Each condition is matched as a
 * substring, and results are ordered by idlogin ascending.
 */
package com.melreno.grupopignataro.seguridad.login;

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
 * Named after LoginRepository, so Spring Data can use it as the custom implementation of
 * getByFiltro.
 */
public class LoginRepositoryImpl {

    @PersistenceContext
    private EntityManager entityManager;

    public List<Login> getByFiltro(HashMap<String, Object> conditions) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Login> query = cb.createQuery(Login.class);
        Root<Login> root = query.from(Login.class);

        List<Predicate> predicates = new ArrayList<Predicate>();
        // Each entry becomes LIKE '%value%' on that field, and the predicates are ANDed. For
        // example, {username: "admin"} matches "sysadmin1". A value that is not a String throws
        // ClassCastException.
        conditions.forEach((field, value) -> predicates.add(
                cb.like(root.get(field), "%" + (String) value + "%"))
        );

        // An empty predicate array leaves the query unrestricted.
        query.select(root).where(predicates.toArray(new Predicate[predicates.size()]))
                .orderBy(new Order[]{cb.asc(root.get("idlogin"))});
        return entityManager.createQuery(query).getResultList();
    }
}
