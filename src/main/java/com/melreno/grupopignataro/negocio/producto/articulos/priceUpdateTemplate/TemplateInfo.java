/*
 * Mutable settings for reading an uploaded price sheet, holding row positions, texts and a
 * PosicionArticulo. PriceUpdateUseCase reads startingRow, rowStartMovement and posicionArticulo
 * from it, and each of these may be null.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate;

public class TemplateInfo {


  /**
   * First matrix index to process; null means index 0.
   */
  private Integer startingRow;
  private String rowContaining;
  /**
   * Applied once at the first row: with startingRow 3 and a value of 2, rows 3 and 4 are skipped
   * and work begins at 5; null means no rows are skipped.
   */
  private Integer rowStartMovement;
  private Integer emptyRows;
  private String stopText;
  private Integer stopMovement;
  private PosicionArticulo posicionArticulo;


  public Integer getStartingRow() {
    return startingRow;
  }

  public void setStartingRow(Integer startingRow) {
    this.startingRow = startingRow;
  }

  public String getRowContaining() {
    return rowContaining;
  }

  public void setRowContaining(String rowContaining) {
    this.rowContaining = rowContaining;
  }

  public Integer getRowStartMovement() {
    return rowStartMovement;
  }

  public void setRowStartMovement(Integer rowStartMovement) {
    this.rowStartMovement = rowStartMovement;
  }

  public Integer getEmptyRows() {
    return emptyRows;
  }

  public void setEmptyRows(Integer emptyRows) {
    this.emptyRows = emptyRows;
  }

  public String getStopText() {
    return stopText;
  }

  public void setStopText(String stopText) {
    this.stopText = stopText;
  }

  public Integer getStopMovement() {
    return stopMovement;
  }

  public void setStopMovement(Integer stopMovement) {
    this.stopMovement = stopMovement;
  }

  public PosicionArticulo getPosicionArticulo() {
    return posicionArticulo;
  }

  public void setPosicionArticulo(PosicionArticulo posicionArticulo) {
    this.posicionArticulo = posicionArticulo;
  }
}
