/*
 * Builds a JPA Criteria query over price update templates from a map of filter names to values. It
 * joins the recognised filters with AND and sorts the result by template number, highest first.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateUseCase.repository;

import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.PriceUpdateTemplate;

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

public class PriceUpdateTemplateRepositoryImpl {

    @PersistenceContext
    private EntityManager entityManager;

    public List<PriceUpdateTemplate> getByFiltro(HashMap<String, Object> conditions) {

        CriteriaBuilder cb = this.entityManager.getCriteriaBuilder();
        CriteriaQuery<PriceUpdateTemplate> query = cb.createQuery(PriceUpdateTemplate.class);
        Root<PriceUpdateTemplate> root = query.from(PriceUpdateTemplate.class);

        List<Predicate> predicates = new ArrayList<>();

        // Only the keys idProveedor and template add a predicate, and any other key is ignored. A
        // value that is not an Integer throws ClassCastException. An empty map adds no predicates,
        // so every template is returned.
        conditions.forEach((field, value) -> {
            switch (field) {

                case "idProveedor":
                    predicates.add(cb.equal(root.get("idProveedor"), (Integer) value));
                    break;

                case "template":
                    predicates.add(cb.equal(root.get("template"), (Integer) value));
                    break;
            }
        });

        // Several predicates passed to where are combined with AND; for example {idProveedor=5,
        // template=2} selects only the rows that match both values.
        query.select(root).where(predicates.toArray(new Predicate[predicates.size()]))
                .orderBy(new Order[] { cb.desc(root.get("template")) });

        return this.entityManager.createQuery(query).getResultList();
    }

}
