/*
 * JPA entity mapped to the perfiles table. It has a database-generated integer key idperfiles and
 * a nombre column, and inherits nombreEntidad and the auditing fields from RestEntidad.
 */
package com.melreno.grupopignataro.seguridad.perfiles;

import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "perfiles")
public class Perfiles extends RestEntidad {
    /**
     * With IDENTITY, the id stays null until insert, when the database assigns it.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Integer idperfiles;

    private String nombre;

    public Integer getIdperfiles() {
        return idperfiles;
    }

    public void setIdperfiles(Integer idperfiles) {
        this.idperfiles = idperfiles;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
