/*
 * Pairs a sheet number, kept as a String, with the TemplateInfo settings used to read that sheet.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate;

public class ExcelSheet {

  private String number;
  private TemplateInfo templateInfo;

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public TemplateInfo getTemplateInfo() {
    return templateInfo;
  }

  public void setTemplateInfo(TemplateInfo templateInfo) {
    this.templateInfo = templateInfo;
  }
}
