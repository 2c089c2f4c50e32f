package com.melreno.grupopignataro.negocio.ventas.cliente;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClientesRepositoryImpl {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Text keys match anywhere in the field; the other keys match exactly. All are joined with AND.
     */
    public List<Clientes> getByFiltro(HashMap<String, Object> filtro) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Clientes> query = cb.createQuery(Clientes.class);
        Root<Clientes> root = query.from(Clientes.class);

        List<Predicate> predicates = new ArrayList<>();

        filtro.forEach((fieldName, value) -> {
            switch (fieldName) {
                case "apellidoynombre" -> predicates.add(cb.like(root.get("apellidoynombre"), "%" + (String) value + "%"));
            }
        });

        query.select(root).where(predicates.toArray(new Predicate[0])).orderBy(cb.asc(root.get("idclientes")));

        return entityManager.createQuery(query).getResultList();
    }
}
