/*
 * Applies new prices from a matrix of spreadsheet rows to stored articles and returns an .xls
 * report of what changed. Rows are walked from the template's starting row. For each row,
 * PatternMatcher extracts a supplier code and a price, and the article with that code is looked
 * up, repriced by the PriceUpdater chosen from priceUpdaterType, saved and listed. A row whose
 * code matches no article is passed over without notice.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateUseCase;

import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.negocio.producto.articulos.ArticulosRepository;
import com.melreno.grupopignataro.negocio.producto.articulos.fileReader.ExcelWriter;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.PosicionArticulo;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.TemplateInfo;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater.PatternMatcher;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater.PriceUpdater;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater.PriceUpdaterFactory;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("priceUpdateUseCase")
public class PriceUpdateUseCase {

  /**
   * Passed to ExcelWriter as the report name; the report itself comes back only as a stream.
   */
  private final String FILENAME = "articulosTemp.xls";

  @Autowired
  ArticulosRepository articulosRepository;

  @Autowired
  private PatternMatcher patternMatcher;

  @Autowired
  private ExcelWriter excelWriter;

  /**
   * Este metodo recibe los datos del excel a actualizar y los actualiza en la BD de Articulos
   * 
   * @param dataMatrix
   * @param templateInfo
   * @param priceUpdaterType
   * @return un excel donde se listan todos los articulos actualizados
   * @throws Exception 
   */

  public ByteArrayInputStream handleExcelPriceUpdate(List<List<String>> dataMatrix,
      TemplateInfo templateInfo, String priceUpdaterType) throws Exception {

    List<ArticuloUpdated> articulosUpdated = new ArrayList<>();

    int actualizados = 0;


    // Index at which the loop stops early; while it stays -1 it matches no row, so the loop runs
    // to the end of the matrix.
    int stopAtLine = -1;

    Optional<Integer> startingRow = Optional.ofNullable(templateInfo.getStartingRow());
    Optional<Integer> rowStartMovement = Optional.ofNullable(templateInfo.getRowStartMovement());

    PosicionArticulo posicionArticulo = templateInfo.getPosicionArticulo();


    // Chosen once per call, so every row in the file gets the same update rule.
    PriceUpdater priceUpdater = PriceUpdaterFactory.createPriceUpdater(priceUpdaterType);

    System.out.println("dataMatrix size vale: " + dataMatrix.size());

    for (int i = startingRow.orElse(0); i < dataMatrix.size(); i++) {

      System.out.println("La variable i vale: " + i);


      if (stopAtLine == i) {
        System.out.println("Break del procesamiento, i vale: " + i);
        System.out.println(
            "Ultima linea QUE NO SE LEE vale: " + Arrays.toString(dataMatrix.get(i).toArray()));
        break;
      }

      List<String> row = dataMatrix.get(i);

      // The row at startingRow serves only as a jump point: i becomes i + movement - 1, and the
      // loop's own i++ then lands on startingRow + movement. A movement of 0 lands back on
      // startingRow, and that row is then read because the Optional has been emptied.
      if (rowStartMovement.isPresent()) {
        int lineMovement = rowStartMovement.get();
        i = i + lineMovement - 1;
        // ahora podemos setear a null para que en la proxima iteracion vaya nomas por todas las
        // filas
        rowStartMovement = Optional.ofNullable(null);

        System.out.println("El valor incrementado de i vale: " + i);
      } else {

        String[] data = row.stream().toArray(String[]::new);

        // The map's nombreArticulo entry is used as the supplier code for the lookup, and its
        // newPrice entry is used as the price to apply.
        Map<String, String> matchedValues = patternMatcher.searchValues(data, posicionArticulo);
        Optional<Articulos> articulo =
            articulosRepository.findByCodproveedor(matchedValues.get("nombreArticulo"));
        if (articulo.isPresent()) {

          priceUpdater.updatePrice(articulo.get(), matchedValues.get("newPrice"));

          // Each article is saved and flushed as soon as its price changes, not in one batch after
          // the loop.
          articulosRepository.saveAndFlush(articulo.get());

          actualizados++;

          // Values are read back from the entity after updatePrice, so the report shows the new
          // prices.
          articulosUpdated.add(new ArticuloUpdated(articulo.get().getIdarticulos().toString(),
              articulo.get().getDescripcion(), articulo.get().getCodproveedor(),
              articulo.get().getValor_efectivo().toString(),
              articulo.get().getValor_lista().toString(),
              articulo.get().getValor_mercadolibre().toString()));

        }

      }


    }

    System.out.println("actualizados vale: " + actualizados);
    System.out.println("cantidad de actualizados vale: " + articulosUpdated.size());



    return excelWriter.writeExcel(articulosUpdated, FILENAME);
  }



}
