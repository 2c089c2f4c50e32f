/*
 * JPA entity for a sales invoice with its customer, deposit, voucher type and cascaded detail
 * lines, plus helpers that derive tax amounts and format fields for tax-authority output.
 * inicializarMontos fills IVA, the three net bases and the total from the per-rate IVA amounts,
 * the gravado, exento and no-gravado amounts and a previously set importe_iibb. Whether cae is
 * null picks between the invoice id and date or the authorized number, CAE and its expiry date in
 * obtenerNumeroFactura, obtenerCae, obtenerFechaCae and the QR payload.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.melreno.grupopignataro.negocio.ventas.cliente.Clientes;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;
import com.melreno.grupopignataro.referenciales.condiciondeiva.CondicionIva;
import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.mediosdepago.MediosDePago;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobante;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Lombok generates accessors, but the explicit getters below replace them so that null amounts
 * read as zero. JSON serialization writes a repeated reference to the same invoice as its id, not
 * as a nested copy.
 */
@Data
@Entity
@Table(name = "facturas_venta")
@EntityListeners(AuditingEntityListener.class)
@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "idfacturasventas")
public class FacturasVenta extends RestEntidad {
    @Id
    @GeneratedValue(strategy=GenerationType.IDENTITY)
    private Integer idfacturasventas;

    private String numero_factura;
    /**
     * Database column limited to five integer digits, which matches the five-character padding
     * used by obtenerPuntoVenta and obtenerCae.
     */
    @Column(precision = 5, scale = 0)
    private BigDecimal punto_venta;

    private Integer concepto;

    private Date fecha_factura;
    /**
     * A null cae marks an invoice without authorization; every obtener* formatter below branches
     * on it.
     */
    private String cae_pendiente;
    private String cuit_vendedor;

    private String celular;
    private String apellidoynombre;
    private String direccion;
    private String email;

    private String observaciones;

    @ManyToOne
    private Depositos deposito;

    @ManyToOne
    private TiposComprobante tipo_comprobante;

    @ManyToOne
    private Clientes cliente;

    private BigDecimal importe_total;
    private BigDecimal importe_no_gravado;
    private BigDecimal importe_gravado;
    private BigDecimal importe_exento;

    private BigDecimal importe_iva105;
    private BigDecimal importe_neto_iva105;
    private BigDecimal importe_iva21;
    private BigDecimal importe_neto_iva21;
    private BigDecimal importe_iva27;
    private BigDecimal importe_neto_iva27;
    private BigDecimal importe_iva;

    private BigDecimal porcentaje_iibb;
    private BigDecimal importe_iibb;

    private String cae;
    private Date fecha_vto_cae;

    /**
     * Detail rows are loaded eagerly and hold the invoice id in their own idfacturasventas column.
     * Removing a line from this list deletes its row, and saving the invoice saves its lines.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @LazyCollection(LazyCollectionOption.FALSE)
    @JoinColumn(name = "idfacturasventas")
    private List<FacturasVentaDetalle> facturadetalle;

    private BigDecimal descuento_incremento;

    @ManyToOne
    private EstadoStock estadoStock;

    @ManyToOne
    private CondicionIva cond_iva_vendedor;

    private Date fecha_serv_desde;
    private Date fecha_serv_hasta;
    private Date fecha_vto_pago;

    private String tipo_operacion;

    @ManyToOne
    private MediosDePago modo_pago;

    private String bultos;
    private String transporte;
    private String observacionesremito;

    private String aprobar_modificacion;

    /**
     * Formats are stored as patterns, and each formatting call builds its own SimpleDateFormat, so
     * no formatter instance is shared between threads.
     */
    static String patternAFIP = "yyyyMMdd";
    static String patternQR = "yyyy-MM-dd";

    public BigDecimal getDescuento_incremento() {
        return descuento_incremento == null ? new BigDecimal(0) : descuento_incremento;
    }

    /**
     * getImporte_iibb has no zero default, so importe_iibb must be set before this runs or the add
     * call fails. inicializarMontos does not compute it.
     */
    public void setImporte_total() {
        importe_total = this.getImporte_gravado()
                .add(this.getImporte_exento()
                .add(this.getImporte_no_gravado()
                .add(this.getImporte_iibb()
                .add(this.getImporte_iva()))));
    }

    public BigDecimal getImporte_no_gravado() {
        return importe_no_gravado == null ? new BigDecimal(0) : importe_no_gravado;
    }

    public BigDecimal getImporte_gravado() {
        return importe_gravado == null ? new BigDecimal(0) : importe_gravado;
    }

    public BigDecimal getImporte_exento() {
        return importe_exento == null ? new BigDecimal(0) : importe_exento;
    }

    public BigDecimal getImporte_iva105() {
        return importe_iva105 == null ? new BigDecimal(0) : importe_iva105;
    }

    /**
     * Recovers the taxable base from the tax amount at 10.5%, keeping three decimals with banker's
     * rounding. For example, 10.50 of IVA gives a base of 100.000.
     */
    public void setImporte_neto_iva105() {
        importe_neto_iva105 = this.getImporte_iva105()
                .divide(new BigDecimal(0.105),  3, RoundingMode.HALF_EVEN);
    }

    public BigDecimal getImporte_iva21() {
        return importe_iva21 == null ? new BigDecimal(0) : importe_iva21;
    }

    /**
     * Same derivation at 21%: 21.00 of IVA gives 100.000.
     */
    public void setImporte_neto_iva21() {
        importe_neto_iva21 = this.getImporte_iva21()
                .divide(new BigDecimal(0.21), 3, RoundingMode.HALF_EVEN);
    }

    public BigDecimal getImporte_iva27() {
        return importe_iva27 == null ? new BigDecimal(0) : importe_iva27;
    }

    public void setImporte_neto_iva27() {
        importe_neto_iva27 = this.getImporte_iva27()
                .divide(new BigDecimal(0.27), 3, RoundingMode.HALF_EVEN);
    }

    /**
     * Sums the three per-rate amounts, and nulls count as zero through the getters.
     */
    public void setImporte_iva() {
        importe_iva = this.getImporte_iva105()
                .add(this.getImporte_iva21().
                        add(this.getImporte_iva27()));
    }

    public BigDecimal getPorcentaje_iibb() {
        return porcentaje_iibb == null ? new BigDecimal(0) : porcentaje_iibb;
    }

    /**
     * The percentage is applied as a plain multiplier with no division by 100. A gravado of 1000
     * and a porcentaje of 0.03 give 30.00, while a stored 3 would give 3000.
     */
    public void setImporte_iibb() {
        this.importe_iibb = getImporte_gravado().multiply(getPorcentaje_iibb());
    }

    public BigDecimal getImporte_iibb() { return this.importe_iibb; }

    /**
     * IVA must be summed before the total, because setImporte_total reads importe_iva through a
     * getter that has no zero default.
     */
    public void inicializarMontos(){
        this.setImporte_iva();
        this.setImporte_neto_iva21();
        this.setImporte_neto_iva27();
        this.setImporte_neto_iva105();
        this.setImporte_total();
    }

    public String buildComprobante(){
        return this.getTipo_comprobante().getDescripcionCorta() + this.getNumero_factura();
    }

    /**
     * Voucher numbers with two or more digits that start with 9 (91, for example) give "P". Any
     * other number takes the last character of the type description, so "Factura A" gives "A".
     */
    public String obtenerLetraComprobante(){
        String result;
        if ((this.getTipo_comprobante().getNumero_comprobante().toString().startsWith("9"))
                && (this.getTipo_comprobante().getNumero_comprobante().toString().length() > 1))
        {
            result = "P";
        }else{
            result = this.getTipo_comprobante().getDescripcion().substring(this.getTipo_comprobante().getDescripcion().length() - 1);
        }
        return result;
    }

    /**
     * Before authorization the database id stands in for the number, so id 42 becomes "00000042".
     * leftPad only adds zeros and never truncates a longer value.
     */
    public String obtenerNumeroFactura(){
        if(this.getCae() == null)
            return StringUtils.leftPad(this.getIdfacturasventas().toString(), 8, "0");
        else
            return StringUtils.leftPad(this.getNumero_factura(), 8, "0");
    }

    /**
     * Pads the sales point to five digits, so 3 becomes "00003".
     */
    public String obtenerPuntoVenta(){
        return StringUtils.leftPad(this.getPunto_venta().toString(), 5, "0");
    }

    protected static String getFechaFormatAfip(Date fecha)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternAFIP);
        return simpleDateFormat.format(fecha);
    }

    protected static String getFechaFormatQR(Date fecha)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternQR);
        return simpleDateFormat.format(fecha);
    }

    /**
     * Builds one fixed-layout string: seller CUIT, voucher type padded to 3, sales point padded to
     * 5, then either the CAE and its expiry date or the id padded to 15 and the invoice date.
     * Dates use yyyyMMdd.
     */
    public String obtenerCae(){
        String result;
        if(this.getCae() != null){
             result =  this.getCuit_vendedor()
                    + StringUtils.leftPad(this.getTipo_comprobante().getNumero_comprobante().toString(), 3, "0")
                    + StringUtils.leftPad(this.getPunto_venta().toString(), 5, "0")
                    + this.getCae()
                    + getFechaFormatAfip(this.getFecha_vto_cae());
        }
        else {
             result = this.getCuit_vendedor()
                    + StringUtils.leftPad(this.getTipo_comprobante().getNumero_comprobante().toString(), 3, "0")
                    + StringUtils.leftPad(this.getPunto_venta().toString(), 5, "0")
                    + StringUtils.leftPad(this.getIdfacturasventas().toString(), 15, "0")
                    + getFechaFormatAfip(this.getFecha_factura());
        }
        return result;
    }

    /**
     * Returns the date that obtenerCae appends in the same branch, so the two stay consistent.
     */
    public Date obtenerFechaCae(){
        Date result;
        if(this.getCae() != null)
            result = this.getFecha_vto_cae();
        else
            result = this.getFecha_factura();

        return result;
    }

    //Si el cliente no es Responsable Inscripto (RI) el importe de IVA se coloca en cero.
    public String obtenerImpuestoResponsable(String responsableins) {
        // The comparison is exact and case-sensitive against the description text, and a client
        // without a condición de IVA makes this call fail.
        if(!this.getCliente().getCondicion_iva().getDescripcion().equals("Responsable Inscripto")){
            return "0";
        }
        else
            return responsableins;
    }

    //Si el cliente es Responsable Inscripto (RI) se devuelve el importe gravado; si no, el total.
    public String obtenerTotalResponsable(String gravado, String total){
        // Uses the same exact description match as obtenerImpuestoResponsable, so the two methods
        // always agree on whether a client counts as RI.
        if(this.getCliente().getCondicion_iva().getDescripcion().equals("Responsable Inscripto")){
            return gravado;
        }
        else
            return total;
    }

    /**
     * The p parameter is the Base64 of the JSON. The amount comes from the stored total, so
     * inicializarMontos must run first or "null" is embedded. codAut is the CAE itself.
     */
    public String obtenerCodigoQR(){
        // cuit, ptoVta, nroDocRec and codAut are written unquoted as JSON numbers. nroCmp goes
        // through Long.valueOf to drop the padding, so "00000042" becomes 42, and non-numeric text
        // in numero_factura throws.
        String codigoQR =
                        "{\"ver\":1," +
                        "\"fecha\":\"" + getFechaFormatQR(this.getFecha_factura()) + "\"," +
                        "\"cuit\":" + this.getCuit_vendedor() + "," +
                        "\"ptoVta\": " + this.getPunto_venta() + "," +
                        "\"tipoCmp\": " + this.getTipo_comprobante().getNumero_comprobante() + "," +
                        "\"nroCmp\": " + Long.valueOf(this.obtenerNumeroFactura()) + "," +
                        "\"importe\":" + this.getImporte_total() + "," +
                        "\"moneda\":\"PES\"," +
                        "\"ctz\":1," +
                        "\"tipoDocRec\":" + this.getCliente().getTipodocumento().getIdtiposdocumentos() + "," +
                        "\"nroDocRec\":" + this.getCliente().getNro_documento() + "," +
                        "\"tipoCodAut\":\"E\"," +
                        "\"codAut\":" + this.getCae() + "}";

        // The JSON is UTF-8 encoded and then standard Base64 encoded before it is appended as the
        // p parameter.
        return "https://www.afip.gob.ar/fe/qr/?p=" + Base64.getEncoder().encodeToString(codigoQR.getBytes(StandardCharsets.UTF_8));
    }
}
