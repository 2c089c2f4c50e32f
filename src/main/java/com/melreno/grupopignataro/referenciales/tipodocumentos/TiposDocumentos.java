/*
 * JPA reference entity: a generated id plus a description.
 */
package com.melreno.grupopignataro.referenciales.tipodocumentos;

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
 * Kind of identity document a customer holds (DNI, CUIT, ...).
 */
@Entity
@Table(name = "tipos_documentos")
@EntityListeners(AuditingEntityListener.class)
@Getter
@Setter
public class TiposDocumentos extends RestEntidad {

    /**
     * The database generates the id on insert, so it is null until the first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idtiposdocumentos;
    private String descripcion;
}
