/*
 * JPA entity for a stock quantity, identified by the combination of idstock, estado and deposito
 * through StockId. Audit fields are filled by Spring's AuditingEntityListener, and the article is
 * carried only in memory. Equality and hashing are field by field over all five fields, including
 * the quantity and the transient article. So two rows with the same key but different quantities
 * are neither equal nor hash-alike.
 */
package com.melreno.grupopignataro.negocio.producto.stock;

import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.math.BigDecimal;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name = "stock")
@IdClass(StockId.class)
@EntityListeners(AuditingEntityListener.class)
public class Stock extends RestEntidad implements Serializable {

    /**
     * One part of the composite key. The Excel import fills it with the article's id, so one
     * article can have several rows that differ by state or deposit.
     */
    @Id
    private Integer idstock;

    @Id
    @ManyToOne
    private EstadoStock estado;

    @Id
    @ManyToOne
    private Depositos deposito;

    /**
     * Compared with BigDecimal.equals in equals, which also checks scale: 5.0 and 5.00 make two
     * Stock objects unequal.
     */
    private BigDecimal cantidad;

    /**
     * Not mapped to a column: it is lost when the row is stored and comes back null when the row
     * is loaded, unless it is set again.
     */
    @Transient
    private Articulos articulo;

    public Integer getIdstock() {
        return idstock;
    }

    public EstadoStock getEstado() {
        return estado;
    }

    public Depositos getDeposito() {
        return deposito;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public Articulos getArticulo() {
        return articulo;
    }

    public void setIdstock(final Integer idstock) {
        this.idstock = idstock;
    }

    public void setEstado(final EstadoStock estado) {
        this.estado = estado;
    }

    public void setDeposito(final Depositos deposito) {
        this.deposito = deposito;
    }

    public void setCantidad(final BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public void setArticulo(final Articulos articulo) {
        this.articulo = articulo;
    }

    public String toString() {
        return "Stock(idstock=" + this.getIdstock() + ", estado=" + this.getEstado() + ", deposito=" + this.getDeposito() + ", cantidad=" + this.getCantidad() + ", articulo=" + this.getArticulo() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Stock)) {
            return false;
        } else {
            Stock other = (Stock)o;
            // Asking the other object's canEqual lets a subclass that overrides canEqual refuse
            // equality with a plain Stock, so the check gives the same answer in both directions.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$idstock = this.getIdstock();
                Object other$idstock = other.getIdstock();
                if (this$idstock == null) {
                    if (other$idstock != null) {
                        return false;
                    }
                } else if (!this$idstock.equals(other$idstock)) {
                    return false;
                }

                Object this$estado = this.getEstado();
                Object other$estado = other.getEstado();
                if (this$estado == null) {
                    if (other$estado != null) {
                        return false;
                    }
                } else if (!this$estado.equals(other$estado)) {
                    return false;
                }

                Object this$deposito = this.getDeposito();
                Object other$deposito = other.getDeposito();
                if (this$deposito == null) {
                    if (other$deposito != null) {
                        return false;
                    }
                } else if (!this$deposito.equals(other$deposito)) {
                    return false;
                }

                // Quantity and article take part in equality, so a Stock in a HashSet must not
                // have these changed after insertion, or it can no longer be found.
                Object this$cantidad = this.getCantidad();
                Object other$cantidad = other.getCantidad();
                if (this$cantidad == null) {
                    if (other$cantidad != null) {
                        return false;
                    }
                } else if (!this$cantidad.equals(other$cantidad)) {
                    return false;
                }

                Object this$articulo = this.getArticulo();
                Object other$articulo = other.getArticulo();
                if (this$articulo == null) {
                    if (other$articulo != null) {
                        return false;
                    }
                } else if (!this$articulo.equals(other$articulo)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Subclasses that add state override this to return false for objects that are not of their
     * own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Stock;
    }

    /**
     * Each field shifts the running value by 59 and adds its hash, or 43 when null. With all five
     * fields null this gives 1244954382, starting from 1 → 102 → 6061 → 357642 → 21100921.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $idstock = this.getIdstock();
        result = result * PRIME + ($idstock == null ? 43 : $idstock.hashCode());
        Object $estado = this.getEstado();
        result = result * PRIME + ($estado == null ? 43 : $estado.hashCode());
        Object $deposito = this.getDeposito();
        result = result * PRIME + ($deposito == null ? 43 : $deposito.hashCode());
        Object $cantidad = this.getCantidad();
        result = result * PRIME + ($cantidad == null ? 43 : $cantidad.hashCode());
        Object $articulo = this.getArticulo();
        result = result * PRIME + ($articulo == null ? 43 : $articulo.hashCode());
        return result;
    }
}
