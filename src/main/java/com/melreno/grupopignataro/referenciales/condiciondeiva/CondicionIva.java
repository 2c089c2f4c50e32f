/*
 * Maps a row of the condicion_iva table to a JPA entity; Lombok's @Data generates getters,
 * setters, equals, hashCode and toString.
 */
package com.melreno.grupopignataro.referenciales.condiciondeiva;

import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import lombok.Data;

@Entity
@Table(name = "condicion_iva")
@Data
public class CondicionIva extends RestEntidad {

    /**
     * The database's identity column assigns the key on insert, so it stays null until the entity
     * is persisted.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Integer idcondicioniva;
    private String descripcion;

}
