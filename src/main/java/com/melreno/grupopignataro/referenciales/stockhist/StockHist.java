/*
 * JPA entity for the stock_hist table, each row a snapshot of one stock record at a moment: its
 * cantidad, state, deposit and an optional comprobante. StockHistRepositoryImpl builds and saves
 * these rows by copying values from a Stock and stamping fechaestado with the current time, and
 * reads them back filtered by idstock and fechaestado.
 */
package com.melreno.grupopignataro.referenciales.stockhist;

import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.Date;

@Entity
@Table(name="stock_hist")
public class StockHist extends RestEntidad {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idstockhist;
	
	/**
	 * Plain numeric column holding the stock's id rather than a JPA association, so loading a row
	 * never loads the stock and queries compare this value as a number.
	 */
	private Integer idstock;

	private Date fechaestado;
	
	private BigDecimal cantidad;
	
	private String comprobante;

    /**
     * Many-to-one associations fetch eagerly by JPA default, so every loaded history row also
     * loads its state and its deposit.
     */
    @ManyToOne
    private EstadoStock estado;

    @ManyToOne
    private Depositos depositos;
	
	
    public StockHist() {
    	
    }
    public Integer getIdstockhist() {
		return idstockhist;
	}

	public void setIdstockhist(Integer idstockhist) {
		this.idstockhist = idstockhist;
	}

	public String getComprobante() {
		return comprobante;
	}

	public void setComprobante(String comprobante) {
		this.comprobante = comprobante;
	}

	public Integer getIdstock() {
		return idstock;
	}

	public void setIdstock(Integer idstock) {
		this.idstock = idstock;
	}

	public void setEstado(EstadoStock estado) {
		this.estado=estado;
	}
	
	public EstadoStock getEstado() {
		return this.estado;
	}
	
	public void setDepositos(Depositos depositos) {
		this.depositos = depositos;
	}
	
	public Depositos getDepositos() {
		return this.depositos;
	}
	
	public Date getFechaestado() {
		return this.fechaestado;
	}
	
	public void setFechaestado(Date fecha) {
		this.fechaestado = fecha;
	}
	
	public void setCantidad(BigDecimal cantidad) {
		this.cantidad = cantidad;
	}
	public BigDecimal getCantidad() {
		return this.cantidad;
	}

}
