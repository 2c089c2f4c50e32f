/*
 * Runs a criteria query over Transferencias, built from a map of filter names to values. Each
 * recognised key adds an equality test on a related entity's id, and the results are sorted by
 * transfer id.
 */
package com.melreno.grupopignataro.referenciales.transferencias;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransferenciasRepositoryImpl {

    @PersistenceContext
    private EntityManager entityManager;

    public List<Transferencias> getByFiltro(HashMap<String, Object> filtro) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Transferencias> query = cb.createQuery(Transferencias.class);
        Root<Transferencias> root = query.from(Transferencias.class);

        List<Predicate> predicates = new ArrayList<>();

        // Keys other than caja and factura are skipped, so an empty map adds no predicates and
        // every transfer is returned.
        filtro.forEach((fieldName, value) -> {
            switch (fieldName) {
                // Compares the related caja's idcajas, so {"caja": 5} keeps the transfers of caja
                // 5; a value that is not an Integer throws ClassCastException.
                case "caja" -> predicates.add(cb.equal(root.get(fieldName).get("idcajas"), (Integer) value));
                case "factura" -> predicates.add(cb.equal(root.get(fieldName).get("idfacturasventas"), (Integer) value));
            }
        });

        // where joins the predicates with AND, so {"caja": 5, "factura": 9} needs both to match;
        // the ascending idtransferencias order keeps results in a fixed order.
        query.select(root).where(predicates.toArray(new Predicate[0])).orderBy(cb.asc(root.get("idtransferencias")));

        return entityManager.createQuery(query).getResultList();
    }
}
