/*
 * JPA entity for one cash closing in table cierre_caja. It holds income, expenses, the amounts of
 * four cash boxes and an overall total, tied to a date. CierreCajaController looks closings up by
 * that date.
 */
package com.melreno.grupopignataro.negocio.cierrecaja;

import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name = "cierre_caja")
@EntityListeners(AuditingEntityListener.class)
@Data
@NoArgsConstructor
@ToString
public class CierreCaja extends RestEntidad {
	
	/**
	 * Generated by the database identity column, so a new closing is saved with this left null.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idcierre_caja;
	private BigDecimal ingresos;
	private BigDecimal gastos;
	private BigDecimal caja_1;
	private BigDecimal caja_2;
	private BigDecimal caja_3;
	private BigDecimal caja_4;
	private BigDecimal total;
	/**
	 * The lookup key used by the controller's cajaAyer and guardar. guardar keeps one row per
	 * value by updating the row it finds.
	 */
	private Date fecha;

}
