/*
 * JPA entity mapped to the tipos_comprobante table, holding a generated key, numero_comprobante,
 * two descriptions and the mandar_afip text. It extends RestEntidad and registers Spring Data's
 * auditing listener for its persistence events. Lombok generates accessors, toString, equals and
 * hashCode over the fields, and the hand-written accessors take the place of Lombok's where the
 * names match.
 */
package com.melreno.grupopignataro.referenciales.tiposComprobante;

import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name = "tipos_comprobante")
@EntityListeners(AuditingEntityListener.class)
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class TiposComprobante extends RestEntidad {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idtipos_comprobante;
    /**
     * Precision 3 with scale 0 makes the generated column hold whole numbers of up to three
     * digits, so 125 fits but 1250 or 12.5 do not.
     */
    @Column(precision = 3, scale = 0)
    private BigDecimal numero_comprobante;
    private String descripcion;
    private String descripcion_corta;
    /**
     * Has no hand-written accessors, so it is read and written only through the getMandar_afip and
     * setMandar_afip methods that Lombok generates.
     */
    private String mandar_afip;

    public Integer getIdtipos_comprobante() {
        return idtipos_comprobante;
    }

    public void setIdtipos_comprobante(Integer idtipos_comprobante) {
        this.idtipos_comprobante = idtipos_comprobante;
    }

    public BigDecimal getNumero_comprobante() {
        return numero_comprobante;
    }

    public void setNumero_comprobante(BigDecimal numero) {
        this.numero_comprobante = numero;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Exposes descripcion_corta under a camel-case name; because the names differ, Lombok still
     * generates getDescripcion_corta alongside it.
     */
    public String getDescripcionCorta() {
        return descripcion_corta;
    }

    public void setDescripcionCorta(String descripcionCorta) {
        this.descripcion_corta = descripcionCorta;
    }

}
