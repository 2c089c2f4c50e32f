/*
 * JPA entity for rows of log_wsfe, holding a timestamp, a CUIT and the input and output text of a
 * call.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Date;

@Entity
@Table(name="log_wsfe")
public class Log_WSFE {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	Integer idlog_wsfe;
	Date fecha_log;
	/**
	 * The TEXT column type lets long payloads fit.
	 */
	@Column(columnDefinition = "TEXT")
	String salida;
	@Column(columnDefinition = "TEXT")
	String entrada;
	String cuit;
}
