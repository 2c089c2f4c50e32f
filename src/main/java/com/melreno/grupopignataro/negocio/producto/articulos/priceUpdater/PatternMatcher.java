/*
 * Pulls an article's name and raw price out of one row of split columns, using the column
 * positions that a PosicionArticulo gives. It returns both in a map under the keys newPrice and
 * nombreArticulo.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater;

import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.PosicionArticulo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("patternMatcher")
public class PatternMatcher {

        public Map<String, String> searchValues(String[] data, PosicionArticulo posicionArticulo)
                        throws Exception {

                System.out.println("Data vale: " + Arrays.toString(data));

                int nameCol;
                String articuloName = "";

                // Column numbers are 1-based, so each is shifted down by one. The named columns
                // are joined with single spaces in the order getIdColumns yields them. A position
                // past the end of the row throws ArrayIndexOutOfBoundsException.
                for (Integer idCol : posicionArticulo.getIdColumns()) {

                        nameCol = idCol - 1;
                        articuloName = articuloName.concat(data[nameCol]).concat(" ");
                }

                articuloName = articuloName.trim();
                System.out.println("articuloName vale: " + articuloName);

                int priceCol = posicionArticulo.getPriceColumn() - 1;
                System.out.println("priceCOl vale: " + priceCol);
                String priceValue = data[priceCol];
                System.out.println("priceValue vale: " + priceValue);

                // Removes any character other than digits, dots and commas
                priceValue = priceValue.replaceAll("[^0-9\\.\\,]", "");

                // The price keeps both separators, so "$ 1.234,50" becomes "1.234,50" and is left
                // for the caller to parse.
                Map<String, String> matchedValues = new HashMap<>();

                matchedValues.put("newPrice", priceValue);
                matchedValues.put("nombreArticulo", articuloName);

                return matchedValues;
        }
}
