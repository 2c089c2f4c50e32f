/*
 * Common superclass of the REST entities. It adds a plain nombreEntidad property on top of what
 * Auditable<String> provides.
 */
package com.melreno.grupopignataro.rest;

import com.melreno.grupopignataro.config.audit.Auditable;

public abstract  class RestEntidad extends Auditable<String> {

    protected String nombreEntidad;

    public String getNombreEntidad() {
        return nombreEntidad;
    }

    public void setNombreEntidad(String nombreEntidad) {
        this.nombreEntidad = nombreEntidad;
    }

}
