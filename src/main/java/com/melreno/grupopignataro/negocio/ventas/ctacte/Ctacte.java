/*
 * JPA entity for a current account, keyed by the pair idctacte and tipocuenta through CtacteId. It
 * holds opening and closing dates, a running debt total and its detail lines. Lines join on both
 * key columns and are cascaded, so saving or deleting an account does the same to its lines. The
 * stored totaldeuda changes only through addTotalDeuda or setTotaldeuda. getSumaSaldosDetalle
 * recomputes a total from the lines, so the two figures are kept independently.
 */
package com.melreno.grupopignataro.negocio.ventas.ctacte;

import com.melreno.grupopignataro.negocio.ventas.ctacte.detalle.Detctacte;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name = "ctacte")
@IdClass(CtacteId.class)
@EntityListeners(AuditingEntityListener.class)
public class Ctacte extends RestEntidad {

    @Id
    private Integer idctacte;

    @Id
    private Integer tipocuenta;

    private Date fechaapertura;

    private Date fechabaja;

    private BigDecimal totaldeuda;

    private String observacion;

    /**
     * Lazy and cascade ALL: lines load on first access and follow every persist, merge and remove
     * of the account.
     */
    @OneToMany(cascade= CascadeType.ALL, fetch=FetchType.LAZY)
    @JoinColumns({@JoinColumn(name = "idctacte"), @JoinColumn(name="tipocuenta")})
    private List<Detctacte> detctacte;

    public Ctacte (){
        //Constructor vacio
    }

    /**
     * Opens an account dated now, with no closing date and zero debt; ClientesController calls it
     * with the client id and type 2.
     */
    public Ctacte(Integer idCtaCte, Integer tipoCuenta, String observacion){
        this.idctacte = idCtaCte;
        this.tipocuenta = tipoCuenta;
        this.fechaapertura = new Date();
        this.fechabaja = null;
        this.totaldeuda = new BigDecimal(0);
        this.observacion = observacion;
    }

    /**
     * Creates an empty list on first access, so callers can add lines without a null check.
     */
    public List<Detctacte> getDetctacte() {
        if (this.detctacte==null){
            this.detctacte = new ArrayList<Detctacte>();
        }
        return detctacte;
    }

    public void setDetctacte(List<Detctacte> detctacte) {
        this.detctacte = detctacte;
    }

    public Integer getIdctacte() {
        return idctacte;
    }

    public void setIdctacte(Integer idctacte) {
        this.idctacte = idctacte;
    }

    public Date getFechaapertura() {
        return fechaapertura;
    }

    public void setFechaapertura(Date fechaapertura) {
        this.fechaapertura = fechaapertura;
    }

    public Date getFechabaja() {
        return fechabaja;
    }

    public void setFechabaja(Date fechabaja) {
        this.fechabaja = fechabaja;
    }

    public BigDecimal getTotaldeuda() {
        return totaldeuda;
    }

    /**
     * Requires totaldeuda to be non-null, or add throws NullPointerException; the no-arg
     * constructor leaves it null until set. Example: 100 plus 25.50 gives 125.50.
     */
    public void addTotalDeuda(BigDecimal deuda) {
        this.totaldeuda = this.totaldeuda.add(deuda);
    }

    public void setTotaldeuda(BigDecimal totaldeuda) {
        this.totaldeuda = totaldeuda;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public Integer getTipocuenta() {
        return tipocuenta;
    }

    public void setTipocuenta(Integer tipocuenta) {
        this.tipocuenta = tipocuenta;
    }

    /**
     * Sums saldo over every detail line; no lines gives 0, and a line with null saldo throws.
     * Example: saldos 10 and 5.5 give 15.5.
     */
    public BigDecimal getSumaSaldosDetalle(){
        BigDecimal total = new BigDecimal(0);
        Iterator<Detctacte> iterador= this.getDetctacte()!=null?this.getDetctacte().listIterator():new ArrayList<Detctacte>().listIterator();
        while(iterador.hasNext()){
            total = total.add(iterador.next().getSaldo());
        }
        return total;
    }

}
