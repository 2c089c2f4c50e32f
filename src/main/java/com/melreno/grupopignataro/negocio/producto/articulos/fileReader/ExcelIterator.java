/*
 * Turns a POI sheet into a list of rows, where each row is a list of cell texts, so later steps
 * work only on strings. A missing row becomes an empty list and a missing cell an empty string, so
 * each list index stays at a fixed offset from its sheet row.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.fileReader;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.springframework.stereotype.Component;

@Component("excelIterator")
public class ExcelIterator {


  public List<List<String>> getDataFromSheet(Sheet sheet) {
    // getLastRowNum is zero-based, so adding one gives an exclusive loop bound; the column count
    // taken from the first row is only printed.
    int noOfRows = sheet.getLastRowNum() + 1;

    int noOfColumns = sheet.getRow(sheet.getFirstRowNum()).getLastCellNum();
    System.out.println("cantidad de filas: " + noOfRows);
    System.out.println("cantidad de columnas: " + noOfColumns);
    // RowID | column 1 | column | ... => values n+1
    // |---------------------------|
    // RowID1 | value11 | value12 | ...
    // RowID2 | value21 | value22 | ...
    List<List<String>> dataMatrix = new ArrayList<>();
    // for each row
    for (int i = sheet.getFirstRowNum(); i < noOfRows; i++) {
      List<String> rowCells = new ArrayList<>();
      Row row = sheet.getRow(i);
      if (row != null) {
        // for each cell
        for (int j = row.getFirstCellNum(); j < row.getLastCellNum(); j++) {
          Cell cell = row.getCell(j);
          rowCells.add(getCellValueAsString(cell));

        }

      }
      dataMatrix.add(rowCells);
    }

    return dataMatrix;
  }


  private String getCellValueAsString(Cell cell) {

    if (cell == null) {
      return "";
    }

    CellType cellType = cell.getCellType();

    String value = "";
    // Text cells give their string, numeric cells the text a user sees under the cell's format,
    // and booleans give true or false; formulas, blanks and errors fall to the default and give an
    // empty string.
    switch (cellType) {
      case STRING:
        value = cell.getRichStringCellValue().getString();
        break;
      case NUMERIC:
        DataFormatter dataFormatter = new DataFormatter();
        value = dataFormatter.formatCellValue(cell);
        break;
      case BOOLEAN:
        value = String.valueOf(cell.getBooleanCellValue());
        break;
      default:
        break;
    }
    return value;
  }
}
