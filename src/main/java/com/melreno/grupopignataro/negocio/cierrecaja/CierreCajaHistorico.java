/*
 * JPA entity mapped to table cierre_caja_hist that stores an origen and a destino string, a monto
 * and a fecha. Lombok generates the accessors, equals, hashCode and toString, and the Spring
 * auditing listener is registered on it.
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

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Data
@Entity
@Table(name="cierre_caja_hist")
@EntityListeners(AuditingEntityListener.class)
public class CierreCajaHistorico extends RestEntidad {

    /**
     * The database identity column assigns the key, so it stays null until the row is inserted.
     */
    @Id@GeneratedValue(strategy= GenerationType.IDENTITY) private Integer idcierre_caja_hist;

    private String origen;
    private String destino;
    private BigDecimal monto;
    private Date fecha;

}
