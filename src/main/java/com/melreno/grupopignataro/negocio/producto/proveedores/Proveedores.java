package com.melreno.grupopignataro.negocio.producto.proveedores;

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
 * Supplier of articles and purchases. Its id is also the id of its current account.
 */
@Entity
@Table(name = "proveedores")
@EntityListeners(AuditingEntityListener.class)
@Getter
@Setter
public class Proveedores extends RestEntidad {

    /**
     * The database assigns the id on insert, so it is null until the first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idproveedores;
    /**
     * Searched by substring in ProveedoresRepositoryImpl.
     */
    private String razonsocial;
    private String observacion;
}
