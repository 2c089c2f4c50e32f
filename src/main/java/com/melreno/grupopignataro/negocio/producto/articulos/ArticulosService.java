/*
 * Contract for updating prices from an uploaded spreadsheet for one supplier, and for listing the
 * stored templates.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.PriceUpdateTemplate;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

public interface ArticulosService {
  ByteArrayInputStream handleExcelPriceUpdate(InputStream file, Integer idProveedor) throws Exception;
  List<PriceUpdateTemplate> getProveedoresTemplate();
}
