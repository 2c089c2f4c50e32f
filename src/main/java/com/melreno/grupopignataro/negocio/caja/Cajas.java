package com.melreno.grupopignataro.negocio.caja;

import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 La clase Cajas representa los datos de una caja, incluidos su identificador, fecha de
 apertura, monto inicial, fecha de cierre, monto de caja, monto retirado, observación y
 diferencia de caja.
 */
@Entity
@Table(name = "cajas")
@EntityListeners(AuditingEntityListener.class)
@Data
@NoArgsConstructor
@ToString
public class Cajas extends RestEntidad {

  /**
   * The database assigns this on insert, so it is null on a Cajas not yet saved.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer idcajas;
  @Temporal(TemporalType.DATE)
  private Date fecha_apertura;
  private BigDecimal monto_inicial;
  private Date fecha_cierre;
  private BigDecimal monto_caja;
  private BigDecimal monto_retirado;
  private String observacion;
  private BigDecimal diferencia_caja;
}
