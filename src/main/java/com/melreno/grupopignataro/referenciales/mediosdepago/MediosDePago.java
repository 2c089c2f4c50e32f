/*
 * Maps the medios_de_pago table, where each payment method row holds a database-generated integer
 * id and a free-text description.
 */
package com.melreno.grupopignataro.referenciales.mediosdepago;

import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name="medios_de_pago")
public class MediosDePago extends RestEntidad {
    /**
     * Null on new instances until the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idmediosdepago;
    
    private String descripcion;

	public Integer getIdmediosdepago() {
		return idmediosdepago;
	}

	public void setIdmediosdepago(Integer idmediosdepago) {
		this.idmediosdepago = idmediosdepago;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
