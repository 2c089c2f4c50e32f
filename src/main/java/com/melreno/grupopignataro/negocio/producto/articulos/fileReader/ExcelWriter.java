/*
 * Builds an in-memory legacy .xls workbook listing updated articles, with a bold header in row 0
 * and one row per ArticuloUpdated below it. Every row fills columns 1 to 6 and leaves column 0
 * empty. The finished bytes are returned as a stream, so nothing is written to disk.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.fileReader;

import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateUseCase.ArticuloUpdated;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Component;

@Component("excelWriter")
public class ExcelWriter {


  public ByteArrayInputStream writeExcel(List<ArticuloUpdated> articulosUpdated, String fileName)
      throws Exception {
    // create workbook.

    Workbook workbook = new HSSFWorkbook();

    Sheet sheet = workbook.createSheet();

    // The header takes row 0, so data rows begin at 1: rowCount is raised before each createRow,
    // which gives rows 1, 2 and 3 for three articles.
    createHeaderRow(sheet);

    int rowCount = 0;
    for (ArticuloUpdated articulo : articulosUpdated) {
      rowCount++;
      Row row = sheet.createRow(rowCount);
      writeRow(articulo, row);
    }

    // Write the output to memory.
    try {

      // The workbook is serialized into a byte buffer and closed before the stream is built, so
      // the caller receives only finished bytes; an IOException is printed and rethrown with a
      // generic message.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      workbook.write(bos);
      workbook.close();
      bos.close();

      return new ByteArrayInputStream(bos.toByteArray());


    } catch (IOException e) {
      e.printStackTrace();
      throw new Exception("Error generando el Excel");
    }


  }


  private void createHeaderRow(Sheet sheet) {
    // One style and one font are created per call, and all six header cells share them.
    CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
    Font font = sheet.getWorkbook().createFont();
    font.setBold(true);
    font.setFontHeightInPoints((short) 16);
    cellStyle.setFont(font);
    Row row = sheet.createRow(0);
    Cell cellId = row.createCell(1);
    cellId.setCellStyle(cellStyle);
    cellId.setCellValue("Id interno");
    Cell cellDescription = row.createCell(2);
    cellDescription.setCellStyle(cellStyle);
    cellDescription.setCellValue("Descripcion");
    Cell cellCodProv = row.createCell(3);
    cellCodProv.setCellStyle(cellStyle);
    cellCodProv.setCellValue("Cod Proveedor");
    Cell cellEfectivo = row.createCell(4);
    cellEfectivo.setCellStyle(cellStyle);
    cellEfectivo.setCellValue("Efectivo");
    Cell cellPrecioLista = row.createCell(5);
    cellPrecioLista.setCellStyle(cellStyle);
    cellPrecioLista.setCellValue("Precio de Lista");
    Cell cellML = row.createCell(6);
    cellML.setCellStyle(cellStyle);
    cellML.setCellValue("Mercado Libre");


  }

  /**
   * Column order here must match createHeaderRow: id, description, supplier code, cash, list price
   * and precioML. Every value is written as a text cell because the getters return strings.
   */
  private void writeRow(ArticuloUpdated articulo, Row row) {
    Cell cell = row.createCell(1);
    cell.setCellValue(articulo.getId());

    cell = row.createCell(2);
    cell.setCellValue(articulo.getDescripcion());

    cell = row.createCell(3);
    cell.setCellValue(articulo.getCodProveedor());

    cell = row.createCell(4);
    cell.setCellValue(articulo.getEfectivo());

    cell = row.createCell(5);
    cell.setCellValue(articulo.getPrecioLista());

    cell = row.createCell(6);
    cell.setCellValue(articulo.getPrecioML());

  }


}
