/*
 * Opens an uploaded spreadsheet stream as an Apache POI workbook and picks one sheet from it.
 * Library errors are turned into plain exceptions with Spanish messages for the caller.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.fileReader;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.stereotype.Component;

@Component("excelHandler")
public class ExcelHandler {

  public Workbook getWorkbook(InputStream file) throws Exception {
    try {

      // WorkbookFactory detects the format from the stream content, so both .xls and .xlsx files
      // can be opened here.
      return WorkbookFactory.create(file);
    } catch (IOException e) {

      throw new Exception("El archivo Excel no pudo abrirse");
    }
  }

  public Sheet getSheet(Workbook workbook, int number) throws Exception {
    try {
      return workbook.getSheetAt(number);
    } catch (NumberFormatException e) {

      throw new Exception("Error en el numero de pagina a leer");
    }
  }
}
