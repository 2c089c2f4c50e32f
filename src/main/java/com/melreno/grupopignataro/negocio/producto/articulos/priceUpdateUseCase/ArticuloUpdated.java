/*
 * One line of the update report. PriceUpdateUseCase builds it from an article after its new price
 * is saved, and ExcelWriter writes its six fields into columns 1 to 6. Every value is a string, so
 * ids and prices arrive already converted with toString.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateUseCase;

public class ArticuloUpdated {

  private String id;
  private String descripcion;
  private String codProveedor;
  private String efectivo;
  private String precioLista;
  private String precioML;

  /**
   * Arguments follow the report column order: id, description, supplier code, cash value, list
   * price, precioML.
   */
  public ArticuloUpdated(String id, String descripcion, String codProveedor, String efectivo,
      String precioLista, String precioML) {
    this.id = id;
    this.descripcion = descripcion;
    this.codProveedor = codProveedor;
    this.efectivo = efectivo;
    this.precioLista = precioLista;
    this.precioML = precioML;
  }


  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getDescripcion() {
    return descripcion;
  }

  public void setDescripcion(String descripcion) {
    this.descripcion = descripcion;
  }

  public String getCodProveedor() {
    return codProveedor;
  }

  public void setCodProveedor(String codProveedor) {
    this.codProveedor = codProveedor;
  }

  public String getEfectivo() {
    return efectivo;
  }

  public void setEfectivo(String efectivo) {
    this.efectivo = efectivo;
  }

  public String getPrecioLista() {
    return precioLista;
  }

  public void setPrecioLista(String precioLista) {
    this.precioLista = precioLista;
  }

  public String getPrecioML() {
    return precioML;
  }

  public void setPrecioML(String precioML) {
    this.precioML = precioML;
  }
}
