/*
 * Persists a NotaSalida record tied to a sale invoice and a voucher type, and owns its detail
 * lines. Cascade ALL with orphan removal means saving or deleting the note saves or deletes its
 * lines, and a line dropped from the list is deleted. The lines carry the note's key in their own
 * idnotasalida column, so the mapping is unidirectional, with no mappedBy side. The controller
 * reads the invoice's deposit to know where stock goes back when a note is removed.
 */
package com.melreno.grupopignataro.negocio.ventas.notasalida;

import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.negocio.ventas.notasalida.detalle.NotaSalidaDetalle;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobante;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.List;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name = "nota_salida")
@EntityListeners(AuditingEntityListener.class)
public class NotaSalida extends RestEntidad {

  @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer idnotasalida;

  /**
   * The join column lives in the detail table; replacing the list instead of editing it makes
   * orphan removal delete every previous line.
   */
  @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
  @JoinColumn(name = "idnotasalida")
  private List<NotaSalidaDetalle> notasdetalles;

  @ManyToOne
  private TiposComprobante tipocomprobante;
  
  /**
   * Its deposit decides which stock row borrarNotaSalida credits, so deleting a note with no
   * invoice fails there.
   */
  @ManyToOne
  private FacturasVenta facturaventa;

  public Integer getIdnotasalida() {
    return idnotasalida;
  }

  public void setIdnotasalida(Integer idnotasalida) {
    this.idnotasalida = idnotasalida;
  }

  public List<NotaSalidaDetalle> getNotasdetalles() {
    return notasdetalles;
  }

  public void setNotasdetalles(List<NotaSalidaDetalle> notasdetalles) {
    this.notasdetalles = notasdetalles;
  }

  public TiposComprobante getTipocomprobante() {
    return tipocomprobante;
  }

  public void setTipocomprobante(TiposComprobante tipocomprobante) {
    this.tipocomprobante = tipocomprobante;
  }

  public FacturasVenta getFacturaventa() {
    return facturaventa;
  }

  public void setFacturaventa(FacturasVenta facturaventa) {
    this.facturaventa = facturaventa;
  }
}
