/*
 * JPA entity for a row of the subrubros table, tied to one Rubros through the idrubros foreign key
 * column. It inherits from RestEntidad, registers the Spring Data auditing listener, and exposes
 * its three fields through plain getters and setters.
 */
package com.melreno.grupopignataro.negocio.producto.subrubros;

import com.melreno.grupopignataro.negocio.producto.rubro.Rubros;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name = "subrubros")
@EntityListeners(AuditingEntityListener.class)
public class Subrubros extends RestEntidad {

	/**
	 * Left null on new objects; with IDENTITY generation the database assigns the value on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idsubrubros;
	private String descripcion;
	/**
	 * Many subrubros may share one Rubros, whose key is stored in the idrubros column.
	 */
	@ManyToOne
	@JoinColumn(name="idrubros")
	private Rubros rubro;
	
	public Integer getIdsubrubros() {
		return idsubrubros;
	}
	public void setIdsubrubros(Integer idsubrubros) {
		this.idsubrubros = idsubrubros;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public Rubros getRubro() {
		return rubro;
	}
	public void setRubro(Rubros rubro) {
		this.rubro = rubro;
	}
	
	
}
