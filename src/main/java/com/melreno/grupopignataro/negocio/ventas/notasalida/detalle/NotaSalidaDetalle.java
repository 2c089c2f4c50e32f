/*
 * JPA entity for one detail row of a nota de salida: it stores the owning note's id as a plain
 * integer, a many-to-one link to an Articulos row and a BigDecimal quantity, with plain getters
 * and setters that do no checking.
 */
package com.melreno.grupopignataro.negocio.ventas.notasalida.detalle;

import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name = "nota_salida_detalle")
@EntityListeners(AuditingEntityListener.class)
public class NotaSalidaDetalle {
    @Id @GeneratedValue(strategy=GenerationType.IDENTITY)
    private Integer idnotasalidadetalle;

    /**
     * Holds the parent note's id as a value, not as a relationship, so nothing here checks that
     * the note exists; getCantidadNotaSalidaDetalle filters on this column directly.
     */
    private Integer idnotasalida;
    @ManyToOne
    private Articulos articulo;
    /**
     * NotaSalidaDetalleRepositoryImpl writes rows only when the quantity is greater than zero, but
     * the setter itself accepts null, zero or negative values.
     */
    private BigDecimal cantidad;
    
    public Integer getIdnotasalidadetalle() {
        return idnotasalidadetalle;
    }
    public void setIdnotasalidadetalle(Integer idnotasalidadetalle) {
        this.idnotasalidadetalle = idnotasalidadetalle;
    }
    public Integer getIdnotasalida() {
        return idnotasalida;
    }
    public void setIdnotasalida(Integer idnotasalida) {
        this.idnotasalida = idnotasalida;
    }
    public Articulos getArticulo() {
        return articulo;
    }
    public void setArticulo(Articulos articulo) {
        this.articulo = articulo;
    }
    public BigDecimal getCantidad() {
        return cantidad;
    }
    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }
}
