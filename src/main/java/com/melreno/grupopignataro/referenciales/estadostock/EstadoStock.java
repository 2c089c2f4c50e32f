/*
 * Maps the estado_stock table, where each row holds a database-generated integer id and a
 * free-text description. EstadoStockRepository can find a row by an exact match on that
 * description.
 */
package com.melreno.grupopignataro.referenciales.estadostock;

import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name="estado_stock")
public class EstadoStock extends RestEntidad {
    /**
     * Null on new instances until the insert assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idestadostock;
    
    private String descripcion;

	public Integer getIdestadostock() {
		return idestadostock;
	}

	public void setIdestadostock(Integer idestadostock) {
		this.idestadostock = idestadostock;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
