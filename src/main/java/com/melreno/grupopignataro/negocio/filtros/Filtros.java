/*
 * Carries optional search criteria for list queries. Every field is a reference type, so null
 * means a criterion was not given. ArticulosController receives it as a JSON request body on
 * /filtro and copies only the non-null fields it knows into a map for repo.getByFiltro. Nothing
 * here validates or combines fields: each getter returns exactly what its setter stored, and the
 * caller decides which fields apply to its entity.
 */
package com.melreno.grupopignataro.negocio.filtros;

import java.util.Date;
import java.util.List;

public class Filtros {
    /**
     * Fields use boxed or object types rather than primitives, so an absent value stays null
     * instead of becoming 0 or false; that is what lets setearFiltros skip unset criteria.
     */
    private String descripcion;
    private Integer idrubros;
    private String razonsocial;
    private String codproveedor;
    private Integer idproveedores;
    private Integer idsubrubros;
    private String medidas;
    /**
     * fechaFacturaDesde and fechaFacturaHasta are independent values; nothing here requires both
     * to be set or the first to come before the second.
     */
    private Date fechaFacturaDesde;
    private Date fechaFacturaHasta;
    private String numeroFactura;
    private Integer tipocuenta;
    private String username;
    private Integer idctacte;
    /**
     * A list of estado values held next to the single estado field. Null and an empty list stay
     * distinct, and the getter returns the same list reference the setter stored.
     */
    private List<String> estado_list;
    private Integer idtiposComprobante;
    private String nrocheq;
    private String titular;
    private String apellidoynombre;
    /**
     * Kept as a String rather than a Boolean; ArticulosController puts "S" in its place when this
     * is null.
     */
    private String activo;
    private String estado;
    private Integer idstock;
    private Date fechaestado;
    private Date fecha_apertura;
    private Integer idnotasalida;
    private Integer idclientes;
    
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * With Spring's default Jackson mapping the JSON property name follows the accessor, so a
     * request body must use the key estado_list, underscore included.
     */
    public List<String> getEstado_list() {
        return estado_list;
    }

    public void setEstado_list(List<String> estado_list) {
        this.estado_list = estado_list;
    }

    public Integer getIdctacte() {
        return idctacte;
    }

    public void setIdctacte(Integer idctacte) {
        this.idctacte = idctacte;
    }

    public Integer getTipocuenta() {
        return tipocuenta;
    }

    public void setTipocuenta(Integer tipocuenta) {
        this.tipocuenta = tipocuenta;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Integer getIdstock() {
        return idstock;
    }

    public void setIdstock(Integer idstock) {
        this.idstock = idstock;
    }

    public Date getFechaestado() {
        return fechaestado;
    }

    public void setFechaestado(Date fechaestado) {
        this.fechaestado = fechaestado;
    }

    public Date getFecha_apertura() {
        return fecha_apertura;
    }

    public void setFecha_apertura(Date fecha_apertura) {
        this.fecha_apertura = fecha_apertura;
    }
    
    public Integer getIdnotasalida() {
        return idnotasalida;
    }

    public void setIdnotasalida(Integer idnotasalida) {
        this.idnotasalida = idnotasalida;
    }
    
    public void setApellidoynombre(String apellidoynombre) {
        this.apellidoynombre = apellidoynombre;
    }
    
    public String getActivo() {
        return activo;
    }

    public void setActivo(String activo) {
        this.activo = activo;
    }
    
    public Integer getIdclientes() {
        return idclientes;
    }

    public void setIdclientes(Integer idclientes) {
        this.idclientes = idclientes;
    }
    
    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Integer getIdrubros() {
        return idrubros;
    }

    public void setIdrubros(Integer idrubros) {
        this.idrubros = idrubros;
    }

    public String getRazonsocial() {
        return razonsocial;
    }

    public void setRazonsocial(String razonsocial) {
        this.razonsocial = razonsocial;
    }

    public String getCodproveedor() {
        return codproveedor;
    }

    public void setCodproveedor(String codproveedor) {
        this.codproveedor = codproveedor;
    }

    public Integer getIdproveedores() {
        return idproveedores;
    }

    public void setIdproveedores(Integer idproveedores) {
        this.idproveedores = idproveedores;
    }

    public Integer getIdsubrubros() {
        return idsubrubros;
    }

    public void setIdsubrubros(Integer idsubrubros) {
        this.idsubrubros = idsubrubros;
    }
    
    public String getMedidas() {
        return medidas;
    }

    public void setMedidas(String medidas) {
        this.medidas = medidas;
    }

    public String getNumeroFactura() {
        return numeroFactura;
    }

    public void setNumeroFactura(String numeroFactura) {
        this.numeroFactura = numeroFactura;
    }

    public Integer getIdtiposComprobante() {
        return idtiposComprobante;
    }

    public void setIdtiposComprobante(Integer idtiposComprobante) {
        this.idtiposComprobante = idtiposComprobante;
    }

    public Date getFechaFacturaDesde() {
        return fechaFacturaDesde;
    }

    public void setFechaFacturaDesde(Date fechaFacturaDesde) {
        this.fechaFacturaDesde = fechaFacturaDesde;
    }

    public Date getFechaFacturaHasta() {
        return fechaFacturaHasta;
    }

    public void setFechaFacturaHasta(Date fechaFacturaHasta) {
        this.fechaFacturaHasta = fechaFacturaHasta;
    }

    public String getNrocheq() {
        return nrocheq;
    }

    /**
     * The parameter is spelled nroCheq, but the accessor pair names the property nrocheq, and that
     * is the key a JSON body has to use.
     */
    public void setNrocheq(String nroCheq) {
        this.nrocheq = nroCheq;
    }

    public String getApellidoynombre() {
        return apellidoynombre;
    }

    public String getTitular() {
        return titular;
    }

    public void setTitular(String titular) {
        this.titular = titular;
    }

    
}
