package com.melreno.grupopignataro.negocio.cierrecaja;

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

public class CierreCajaRepositoryImpl {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * The only key is fechaFacturaDesde: it keeps the closings whose fecha is on or after that
     * Date. Unknown keys are ignored, so an empty map returns every closing. Ordered by
     * idcierre_caja ascending.
     */
    public List<CierreCaja> getByFiltro(HashMap<String, Object> conditions) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<CierreCaja> query = cb.createQuery(CierreCaja.class);
        Root<CierreCaja> root = query.from(CierreCaja.class);

        List<Predicate> predicates = new ArrayList<>();
        conditions.forEach((field, value) -> {
            switch (field) {
                case "fechaFacturaDesde":
                    predicates.add(cb.greaterThanOrEqualTo(root.get("fecha"), (Date) value));
                    break;
                default:
                    break;
            }
        });

        query.select(root)
                .where(predicates.toArray(new Predicate[predicates.size()]))
                .orderBy(new Order[]{cb.asc(root.get("idcierre_caja"))});

        return entityManager.createQuery(query).getResultList();
    }
}
