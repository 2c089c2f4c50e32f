/*
 * Holds a list of integers under the id-columns name and one integer for the price column;
 * PriceUpdateUseCase passes it with every row to PatternMatcher.searchValues.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate;

import java.util.List;

public class PosicionArticulo {
  private List<Integer> idColumns;
  private Integer priceColumn;

  public List<Integer> getIdColumns() {
    return idColumns;
  }

  public void setIdColumns(List<Integer> idColumns) {
    this.idColumns = idColumns;
  }

  public Integer getPriceColumn() {
    return priceColumn;
  }

  public void setPriceColumn(Integer priceColumn) {
    this.priceColumn = priceColumn;
  }
}
