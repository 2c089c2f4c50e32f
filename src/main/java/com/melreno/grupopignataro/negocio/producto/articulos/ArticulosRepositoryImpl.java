/*
 * Builds a Criteria query over Articulos from a map of filter keys. Three text keys become
 * substring LIKE tests, and three keys compare the id of the linked proveedor, rubro or subrubro.
 * activo is an exact string test. The result is sorted by idarticulos.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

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

public class ArticulosRepositoryImpl {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Text keys match anywhere in the field; the other keys match exactly. All are joined with AND.
     */
    public List<Articulos> getByFiltro(HashMap<String, Object> conditions) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Articulos> query = cb.createQuery(Articulos.class);
        Root<Articulos> root = query.from(Articulos.class);

        // One predicate per recognized key, in map iteration order; order does not matter because
        // all are ANDed.
        List<Predicate> predicates = new ArrayList<>();
        conditions.forEach((field, value) -> {
            switch (field) {
                case "codproveedor":
                    // The value is wrapped in %: "PORC" becomes "%PORC%" and matches any
                    // codproveedor that contains it. A non-String value throws ClassCastException.
                    predicates.add(cb.like(root.get("codproveedor"), "%" + (String) value + "%"));
                    break;
                case "descripcion":
                    predicates.add(cb.like(root.get("descripcion"), "%" + (String) value + "%"));
                    break;
                case "medidas_x":
                    predicates.add(cb.like(root.get("medidas_x"), "%" + (String) value + "%"));
                    break;
                case "idproveedores":
                    // Navigates through the proveedor association to its id, so callers pass only
                    // the integer id, not a whole Proveedores.
                    predicates.add(cb.equal(root.get("proveedor").get("idproveedores"), (Integer) value));
                    break;
                case "idrubros":
                    // Same pattern as idproveedores, through the rubro association.
                    predicates.add(cb.equal(root.get("rubro").get("idrubros"), (Integer) value));
                    break;
                case "idsubrubros":
                    predicates.add(cb.equal(root.get("subrubro").get("idsubrubros"), (Integer) value));
                    break;
                case "activo":
                    // Exact match, unlike the three text keys above: "S" does not match "SI".
                    predicates.add(cb.equal(root.get("activo"), (String) value));
                    break;
                default:
                    break;
            }
        });

        // Example: {"descripcion":"GRES","idrubros":3} gives WHERE descripcion LIKE '%GRES%' AND
        // rubro.idrubros = 3 ORDER BY idarticulos.
        query.select(root)
                .where(predicates.toArray(new Predicate[predicates.size()]))
                .orderBy(new Order[]{cb.asc(root.get("idarticulos"))});

        return entityManager.createQuery(query).getResultList();
    }
}
