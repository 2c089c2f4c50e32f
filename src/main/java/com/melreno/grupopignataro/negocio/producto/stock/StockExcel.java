/*
 * Loads stock rows from the first sheet of an .xlsx upload, one row at a time starting after the
 * header. Columns A and B identify the article, C holds the quantity and D the deposit
 * description. Column helpers come from ArticulosExcel. Every loaded row gets the STOCK state and
 * is only built, not saved; the caller stores the returned list.
 */
package com.melreno.grupopignataro.negocio.producto.stock;

import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.negocio.producto.articulos.ArticulosExcel;
import com.melreno.grupopignataro.negocio.producto.articulos.ArticulosRepository;
import com.melreno.grupopignataro.negocio.producto.articulos.FilaExcepcion;
import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.depositos.DepositosRepository;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStockRepository;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class StockExcel extends ArticulosExcel {

    private Articulos obtenerArticulo(String letraA, String letraB, ArticulosRepository repoArticulo, Row row, int index) throws FilaExcepcion {
        Cell cellA = null;
        Cell cellB = null;
        try {
            cellA = getColumn(letraA, row);
            cellB = getColumn(letraB, row);
            // A missing or non-text cell in A or B is not an error: it returns null and the row is
            // skipped.
            if (cellA == null || cellB == null || cellA.getCellType() != CellType.STRING || cellB.getCellType() != CellType.STRING) {
                return null;
            }
            // Column B is passed as the first argument and column A as the second, each trimmed. A
            // lookup failure is reported as a FilaExcepcion naming both cells, such as 5Ao5B for
            // sheet index 4.
            return repoArticulo.getByArticuloProveedor(cellB.getStringCellValue().trim(), cellA.getStringCellValue().trim());
        } catch (Exception e) {
            throw new FilaExcepcion(Integer.toString(index + 1) + letraA + "o" + Integer.toString(index + 1) + letraB);
        }
    }

    private Depositos verDeposito(String letra, DepositosRepository repoDeposito, Row row, int index) throws FilaExcepcion {
        List<Depositos> dato = new ArrayList<>();
        Cell cell = null;
        try {
            cell = getColumn(letra, row);
            if (cell != null && cell.getCellType() == CellType.STRING) {
                dato = repoDeposito.findByDescripcion(cell.getStringCellValue().trim());
            }
            // If D is missing, not text or matches no deposit, the list is empty and get(0)
            // throws. The catch turns that into a FilaExcepcion naming the cell, such as 5D. With
            // several matches the first is used.
            return dato.get(0);
        } catch (Exception e) {
            throw new FilaExcepcion(Integer.toString(index + 1) + letra);
        }
    }

    public List<Stock> readExcelFile(InputStream excelFile, DepositosRepository repoDeposito, EstadoStockRepository repoEstado, StockRepository repo, ArticulosRepository repoArticulo) throws IOException, FilaExcepcion
    {
        List<Stock> listastock = new ArrayList<>();
        XSSFWorkbook myWorkBook = new XSSFWorkbook(excelFile);
        XSSFSheet mySheet = myWorkBook.getSheetAt(0);
        // Index 0 is the header row, so reading starts at the second sheet row.
        int r = 1;
        // Reading stops at the first row POI reports as absent, so rows below a gap are not read.
        while (mySheet.getRow(r) != null) {
            Row row = mySheet.getRow(r);
            Stock newReg = new Stock();
            Articulos articulos = obtenerArticulo("A", "B", repoArticulo, row, r);
            if (articulos != null) {
                // The STOCK state is looked up again for every row that has an article.
                EstadoStock estadoStock = repoEstado.findByDescripcion("STOCK");
                newReg.setIdstock(articulos.getIdarticulos());
                newReg.setEstado(estadoStock);
                newReg.setDeposito(verDeposito("D", repoDeposito, row, r));
                newReg.setCantidad(verBigDecimal("C", row, r));
                listastock.add(newReg);
            }
            r++;
        }
        myWorkBook.close();
        return listastock;
    }
}
