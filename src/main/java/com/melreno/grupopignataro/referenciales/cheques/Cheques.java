/*
 * JPA entity for a cheque row. It holds the number, bank and branch, account, holder, tax id,
 * endorser, amount, several dates and a reason text, plus optional many-to-one links to a sale
 * invoice, a purchase invoice, a client, a supplier and a caja. ChequesController and
 * ChequesRepository use it as the record type of the generic REST layer. toString, equals and
 * hashCode all read the same nineteen fields through the getters. Equality is therefore by value
 * over every field, including the id and the linked entities, and any field change alters both
 * equality and hash.
 */
package com.melreno.grupopignataro.referenciales.cheques;

import com.melreno.grupopignataro.negocio.caja.Cajas;
import com.melreno.grupopignataro.negocio.compras.facturas.FacturasCompra;
import com.melreno.grupopignataro.negocio.producto.proveedores.Proveedores;
import com.melreno.grupopignataro.negocio.ventas.cliente.Clientes;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Extending RestEntidad lets it serve as the type parameter of the generic RestController and
 * BaseRepository used for cheques; Spring Data's auditing listener is registered for this entity's
 * lifecycle events.
 */
@Entity
@Table(name = "cheques")
@EntityListeners(AuditingEntityListener.class)
public class Cheques extends RestEntidad {
    /**
     * Assigned by the database identity column when the row is inserted, so it stays null on a new
     * object until it is saved; validarPK in ChequesController treats a null id as a record being
     * created.
     */
    @Id @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Integer idcheques;
    /**
     * Cheque number as text. Nothing in the mapping makes it unique, which is why findByNrocheq
     * returns a list and the controller checks for duplicates itself.
     */
    private String nrocheq;
    private Date fecha_emision;
    private Date fecha_diferido;
    private String razon_bancaria;
    private String sucursal;
    /**
     * Kept as BigDecimal; like importe, equals compares it including scale.
     */
    private BigDecimal nrocta;
    private String titular;
    private String cuit;
    private String endosante;
    /**
     * equals uses BigDecimal.equals, so amounts 100.0 and 100.00 make two otherwise identical
     * cheques unequal, although compareTo would call those amounts equal.
     */
    private BigDecimal importe;
    private Date fecha_rechazo;
    private String motivo;
    /**
     * The five many-to-one links are independent and each may be null; nothing in this class
     * requires exactly one invoice or one counterparty. JPA loads many-to-one associations eagerly
     * by default, and toString, equals and hashCode each call into every linked entity.
     */
    @ManyToOne
    private FacturasVenta facturaventa;
    @ManyToOne
    private FacturasCompra facturacompra;
    @ManyToOne
    private Clientes cliente;
    @ManyToOne
    private Proveedores proveedor;
    @ManyToOne
    private Cajas caja;
    private Date fecha_pago;

    
    /**
     * Getters return the stored references directly. The Date values are mutable and are not
     * copied, so changing a returned Date changes this entity and its hash.
     */
    public Integer getIdcheques() {
        return idcheques;
    }
    public String getNrocheq() {
        return nrocheq;
    }
    public Date getFecha_emision() {
        return fecha_emision;
    }
    public Date getFecha_diferido() {
        return fecha_diferido;
    }
    public String getRazon_bancaria() {
        return razon_bancaria;
    }
    public String getSucursal() {
        return sucursal;
    }
    public BigDecimal getNrocta() {
        return nrocta;
    }
    public String getTitular() {
        return titular;
    }
    public String getCuit() {
        return cuit;
    }
    public String getEndosante() {
        return endosante;
    }
    public BigDecimal getImporte() {
        return importe;
    }
    public Date getFecha_rechazo() {
        return fecha_rechazo;
    }
    public String getMotivo() {
        return motivo;
    }
    public FacturasVenta getFacturaventa() {
        return facturaventa;
    }
    public FacturasCompra getFacturacompra() {
        return facturacompra;
    }
    public Clientes getCliente() {
        return cliente;
    }
    public Proveedores getProveedor() {
        return proveedor;
    }
    public Cajas getCaja() {
        return caja;
    }
    public Date getFecha_pago() {
        return fecha_pago;
    }
    
    /**
     * Setters assign without checks and accept null for every field; changing any field, the id
     * included, changes what equals and hashCode return.
     */
    public void setIdcheques(final Integer idcheques) {
        this.idcheques = idcheques;
    }
    public void setNrocheq(final String nrocheq) {
        this.nrocheq = nrocheq;
    }
    public void setFecha_emision(final Date fecha_emision) {
        this.fecha_emision = fecha_emision;
    }
    public void setFecha_diferido(final Date fecha_diferido) {
        this.fecha_diferido = fecha_diferido;
    }
    public void setRazon_bancaria(final String razon_bancaria) {
        this.razon_bancaria = razon_bancaria;
    }
    public void setSucursal(final String sucursal) {
        this.sucursal = sucursal;
    }
    public void setNrocta(final BigDecimal nrocta) {
        this.nrocta = nrocta;
    }
    public void setTitular(final String titular) {
        this.titular = titular;
    }
    public void setCuit(final String cuit) {
        this.cuit = cuit;
    }
    public void setEndosante(final String endosante) {
        this.endosante = endosante;
    }
    public void setImporte(final BigDecimal importe) {
        this.importe = importe;
    }
    public void setFecha_rechazo(final Date fecha_rechazo) {
        this.fecha_rechazo = fecha_rechazo;
    }
    public void setMotivo(final String motivo) {
        this.motivo = motivo;
    }
    public void setFacturaventa(final FacturasVenta facturaventa) {
        this.facturaventa = facturaventa;
    }
    public void setFacturacompra(final FacturasCompra facturacompra) {
        this.facturacompra = facturacompra;
    }
    public void setCliente(final Clientes cliente) {
        this.cliente = cliente;
    }
    public void setProveedor(final Proveedores proveedor) {
        this.proveedor = proveedor;
    }
    public void setCaja(final Cajas caja) {
        this.caja = caja;
    }
    public void setFecha_pago(final Date fecha_pago) {
        this.fecha_pago = fecha_pago;
    }
    
    /**
     * Lists all nineteen fields in declaration order. Null fields print as null, and linked
     * entities are rendered through their own toString, so the output grows with them.
     */
    @Override
    public String toString() {
        return "Cheques(idcheques=" + this.getIdcheques() + ", nrocheq=" + this.getNrocheq() + ", fecha_emision=" + this.getFecha_emision() + ", fecha_diferido=" + this.getFecha_diferido() + ", razon_bancaria=" + this.getRazon_bancaria() + ", sucursal=" + this.getSucursal() + ", nrocta=" + this.getNrocta() + ", titular=" + this.getTitular() + ", cuit=" + this.getCuit() + ", endosante=" + this.getEndosante() + ", importe=" + this.getImporte() + ", fecha_rechazo=" + this.getFecha_rechazo() + ", motivo=" + this.getMotivo() + ", facturaventa=" + this.getFacturaventa() + ", facturacompra=" + this.getFacturacompra() + ", cliente=" + this.getCliente() + ", proveedor=" + this.getProveedor() + ", caja=" + this.getCaja() + ", fecha_pago=" + this.getFecha_pago() + ")";
    }
    /**
     * Compares field by field in declaration order, starting with the id, and returns false at the
     * first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof Cheques)) return false;
        final Cheques other = (Cheques) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to refuse plain Cheques instances.
        if (!other.canEqual(this)) return false;
        Object this$idcheques = this.getIdcheques(), other$idcheques = other.getIdcheques();
        // The same null-safe test is used for every field: two nulls count as equal, exactly one
        // null as unequal, and otherwise the field's own equals decides. Two unsaved cheques with
        // null ids can therefore be equal when every other field matches.
        if (this$idcheques == null ? other$idcheques != null : !this$idcheques.equals(other$idcheques)) return false;
        Object this$nrocheq = this.getNrocheq(), other$nrocheq = other.getNrocheq();
        if (this$nrocheq == null ? other$nrocheq != null : !this$nrocheq.equals(other$nrocheq)) return false;
        // Date.equals compares the millisecond instant, so two dates on the same day but at
        // different times are unequal.
        Object this$fecha_emision = this.getFecha_emision(), other$fecha_emision = other.getFecha_emision();
        if (this$fecha_emision == null ? other$fecha_emision != null : !this$fecha_emision.equals(other$fecha_emision))
            return false;
        Object this$fecha_diferido = this.getFecha_diferido(), other$fecha_diferido = other.getFecha_diferido();
        if (this$fecha_diferido == null ? other$fecha_diferido != null : !this$fecha_diferido.equals(other$fecha_diferido))
            return false;
        Object this$razon_bancaria = this.getRazon_bancaria(), other$razon_bancaria = other.getRazon_bancaria();
        if (this$razon_bancaria == null ? other$razon_bancaria != null : !this$razon_bancaria.equals(other$razon_bancaria))
            return false;
        Object this$sucursal = this.getSucursal(), other$sucursal = other.getSucursal();
        if (this$sucursal == null ? other$sucursal != null : !this$sucursal.equals(other$sucursal)) return false;
        Object this$nrocta = this.getNrocta(), other$nrocta = other.getNrocta();
        // BigDecimal.equals is scale-sensitive, so account numbers 5 and 5.0 differ here.
        if (this$nrocta == null ? other$nrocta != null : !this$nrocta.equals(other$nrocta)) return false;
        Object this$titular = this.getTitular(), other$titular = other.getTitular();
        if (this$titular == null ? other$titular != null : !this$titular.equals(other$titular)) return false;
        Object this$cuit = this.getCuit(), other$cuit = other.getCuit();
        if (this$cuit == null ? other$cuit != null : !this$cuit.equals(other$cuit)) return false;
        Object this$endosante = this.getEndosante(), other$endosante = other.getEndosante();
        if (this$endosante == null ? other$endosante != null : !this$endosante.equals(other$endosante)) return false;
        Object this$importe = this.getImporte(), other$importe = other.getImporte();
        if (this$importe == null ? other$importe != null : !this$importe.equals(other$importe)) return false;
        Object this$fecha_rechazo = this.getFecha_rechazo(), other$fecha_rechazo = other.getFecha_rechazo();
        if (this$fecha_rechazo == null ? other$fecha_rechazo != null : !this$fecha_rechazo.equals(other$fecha_rechazo))
            return false;
        Object this$motivo = this.getMotivo(), other$motivo = other.getMotivo();
        if (this$motivo == null ? other$motivo != null : !this$motivo.equals(other$motivo)) return false;
        // The linked invoices, client, supplier and caja are compared with their own equals, which
        // is defined in those classes.
        Object this$facturaventa = this.getFacturaventa(), other$facturaventa = other.getFacturaventa();
        if (this$facturaventa == null ? other$facturaventa != null : !this$facturaventa.equals(other$facturaventa))
            return false;
        Object this$facturacompra = this.getFacturacompra(), other$facturacompra = other.getFacturacompra();
        if (this$facturacompra == null ? other$facturacompra != null : !this$facturacompra.equals(other$facturacompra))
            return false;
        Object this$cliente = this.getCliente(), other$cliente = other.getCliente();
        if (this$cliente == null ? other$cliente != null : !this$cliente.equals(other$cliente)) return false;
        Object this$proveedor = this.getProveedor(), other$proveedor = other.getProveedor();
        if (this$proveedor == null ? other$proveedor != null : !this$proveedor.equals(other$proveedor)) return false;
        Object this$caja = this.getCaja(), other$caja = other.getCaja();
        if (this$caja == null ? other$caja != null : !this$caja.equals(other$caja)) return false;
        Object this$fecha_pago = this.getFecha_pago(), other$fecha_pago = other.getFecha_pago();
        if (this$fecha_pago == null ? other$fecha_pago != null : !this$fecha_pago.equals(other$fecha_pago))
            return false;
        // Reached only when all nineteen fields matched.
        return true;
    }
    /**
     * Returns true for any Cheques instance, subclasses included; a subclass that adds state can
     * override it so that equality with a parent instance stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Cheques;
    }
    /**
     * Combines the same nineteen fields as equals, in the same order. Equal objects therefore get
     * equal hashes, as long as each field's own hashCode agrees with its equals.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 when the
        // field is null. With every field null this gives 1*59+43=102, then 102*59+43=6061, and so
        // on through all nineteen steps.
        final int PRIME = 59;
        int result = 1;
        // Because the id is part of the hash, an instance stored in a hash-based collection before
        // insert has a different hash once the generated id is set.
        Object $idcheques = this.getIdcheques();
        result = result * PRIME + ($idcheques == null ? 43 : $idcheques.hashCode());
        Object $nrocheq = this.getNrocheq();
        result = result * PRIME + ($nrocheq == null ? 43 : $nrocheq.hashCode());
        Object $fecha_emision = this.getFecha_emision();
        result = result * PRIME + ($fecha_emision == null ? 43 : $fecha_emision.hashCode());
        Object $fecha_diferido = this.getFecha_diferido();
        result = result * PRIME + ($fecha_diferido == null ? 43 : $fecha_diferido.hashCode());
        Object $razon_bancaria = this.getRazon_bancaria();
        result = result * PRIME + ($razon_bancaria == null ? 43 : $razon_bancaria.hashCode());
        Object $sucursal = this.getSucursal();
        result = result * PRIME + ($sucursal == null ? 43 : $sucursal.hashCode());
        Object $nrocta = this.getNrocta();
        result = result * PRIME + ($nrocta == null ? 43 : $nrocta.hashCode());
        Object $titular = this.getTitular();
        result = result * PRIME + ($titular == null ? 43 : $titular.hashCode());
        Object $cuit = this.getCuit();
        result = result * PRIME + ($cuit == null ? 43 : $cuit.hashCode());
        Object $endosante = this.getEndosante();
        result = result * PRIME + ($endosante == null ? 43 : $endosante.hashCode());
        Object $importe = this.getImporte();
        // BigDecimal.hashCode also depends on scale, which keeps it consistent with
        // BigDecimal.equals used above.
        result = result * PRIME + ($importe == null ? 43 : $importe.hashCode());
        Object $fecha_rechazo = this.getFecha_rechazo();
        result = result * PRIME + ($fecha_rechazo == null ? 43 : $fecha_rechazo.hashCode());
        Object $motivo = this.getMotivo();
        result = result * PRIME + ($motivo == null ? 43 : $motivo.hashCode());
        Object $facturaventa = this.getFacturaventa();
        result = result * PRIME + ($facturaventa == null ? 43 : $facturaventa.hashCode());
        Object $facturacompra = this.getFacturacompra();
        result = result * PRIME + ($facturacompra == null ? 43 : $facturacompra.hashCode());
        Object $cliente = this.getCliente();
        result = result * PRIME + ($cliente == null ? 43 : $cliente.hashCode());
        Object $proveedor = this.getProveedor();
        result = result * PRIME + ($proveedor == null ? 43 : $proveedor.hashCode());
        Object $caja = this.getCaja();
        result = result * PRIME + ($caja == null ? 43 : $caja.hashCode());
        Object $fecha_pago = this.getFecha_pago();
        result = result * PRIME + ($fecha_pago == null ? 43 : $fecha_pago.hashCode());
        // int arithmetic wraps silently on overflow, which is harmless here: only agreement with
        // equals matters, not the size of the value.
        return result;
    }
}
