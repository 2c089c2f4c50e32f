/*
 * JPA reference entity for the unit an article is measured in: a generated id plus a description.
 */
package com.melreno.grupopignataro.referenciales.unidadMedida;

import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Unit an article is sold in (PALLETS, CAJAS, M2, Unidad).
 */
@Entity
@Table(name = "unidad_medida")
@EntityListeners(AuditingEntityListener.class)
@Getter
@Setter
public class UnidadMedida extends RestEntidad {

    /**
     * The database generates the id, so it is null before the first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idunidadmedida;
    private String descripcion;
}
