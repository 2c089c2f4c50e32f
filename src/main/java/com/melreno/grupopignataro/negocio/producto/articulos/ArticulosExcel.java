/*
 * Turns the first sheet of an .xlsx workbook into unsaved Articulos, one per data row, reading
 * each attribute from a fixed column letter. readExcelFile drives the loop and calls the ver*
 * lookups. These resolve text cells to Proveedores, Rubros, Subrubros and UnidadMedida by trimmed
 * description, saving a new entity on the spot when none matches, and resolve an existing article
 * id by description. Each lookup wraps any exception in a FilaExcepcion carrying the 1-based row
 * and the column letter, so one bad cell aborts the whole read. Plain values come from the
 * verString, verBigDecimal and verFormula helpers inherited from MasterExcel.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

import com.melreno.grupopignataro.config.excel.MasterExcel;
import com.melreno.grupopignataro.negocio.producto.proveedores.Proveedores;
import com.melreno.grupopignataro.negocio.producto.proveedores.ProveedoresRepository;
import com.melreno.grupopignataro.negocio.producto.rubro.Rubros;
import com.melreno.grupopignataro.negocio.producto.rubro.RubrosRepository;
import com.melreno.grupopignataro.negocio.producto.subrubros.Subrubros;
import com.melreno.grupopignataro.negocio.producto.subrubros.SubrubrosRepository;
import com.melreno.grupopignataro.referenciales.unidadMedida.UnidadMedida;
import com.melreno.grupopignataro.referenciales.unidadMedida.UnidadMedidaRepository;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ArticulosExcel extends MasterExcel {

    /**
     * Validacion del Proveedor 
     * @param letra letra de la celda a examinar
     * @param repoProveedor el repositorio de Proveedores
     * @param row fila con las celdas
     * @param index numero de fila
     * @return
     * @throws FilaExcepcion
     */
    private Proveedores verProveedor(String letra, ProveedoresRepository repoProveedor, Row row, int index) throws FilaExcepcion {
        // Starts as an empty list so that a missing or non-text cell falls through to dato.get(0).
        // That call throws, and the failure is reported as a row error instead of returning null.
        List<Proveedores> dato = new ArrayList<>();
        Cell cell = null;
        try {
            cell = getColumn(letra, row);
            if (cell != null && cell.getCellType() == CellType.STRING) {
                dato = repoProveedor.findByRazonsocial(cell.getStringCellValue().trim());
                if(dato.size() == 0){
                    // No match: a new Proveedores carrying only the trimmed name is saved
                    // immediately, separately from the later saveAll of articles.
                    Proveedores reg = new Proveedores();
                    reg.setRazonsocial(cell.getStringCellValue().trim());
                    return repoProveedor.save(reg);
                }
            }
            // When several proveedores share the razon social, the first one in the returned list
            // is used.
            return dato.get(0);
        } catch (Exception e) {
            // Example: index 1 and letra C give the message 2C, the cell's address as a
            // spreadsheet program shows it.
            throw new FilaExcepcion(Integer.toString(index + 1) + letra);
        }
    }

    /**
     * Valida el Rubro
     * @param letra
     * @param repoRubro repositorio de Rubros
     * @param row
     * @param index
     * @return
     * @throws FilaExcepcion
     */
    private Rubros verRubro(String letra, RubrosRepository repoRubro, Row row, int index) throws FilaExcepcion {
        // Same resolution as verProveedor, keyed on the rubro description, so a non-text cell in
        // column A fails the row.
        List<Rubros> dato = new ArrayList<>();
        Cell cell = null;
        try {
            cell = getColumn(letra, row);
            if (cell != null && cell.getCellType() == CellType.STRING) {
                dato = repoRubro.findByDescripcion(cell.getStringCellValue().trim());
                if(dato.size() == 0){
                    Rubros reg = new Rubros();
                    reg.setDescripcion(cell.getStringCellValue().trim());
                    return repoRubro.save(reg);
                }
            }
            return dato.get(0);
        } catch (Exception e) {
            throw new FilaExcepcion(Integer.toString(index + 1) + letra);
        }
    }
    
    /**
     * Valida el Subrubro
     * @param letra
     * @param row
     * @param index
     * @param rubro
     * @param repoSubRubro repositorio Subrubros
     * @param repoRubro repositorio de Rubros 
     * @return
     * @throws FilaExcepcion
     */
    private Subrubros verSubRubro(String letra, Row row, int index, Rubros rubro,  SubrubrosRepository repoSubRubro, RubrosRepository repoRubro ) throws FilaExcepcion {
        List<Subrubros> dato = new ArrayList<>();
        Cell cell = null;
        try {
            cell = getColumn(letra, row);
            if (cell != null && cell.getCellType() == CellType.STRING) {
                // Matched on description alone, so an existing subrubro is returned with whatever
                // rubro it already has. The rubro argument is attached only when a new subrubro is
                // created.
                dato = repoSubRubro.findByDescripcion(cell.getStringCellValue().trim());
                if(dato.size() == 0){
                    Subrubros reg = new Subrubros();
                    reg.setDescripcion(cell.getStringCellValue().trim());
                    reg.setRubro(rubro);
                    return repoSubRubro.save(reg);
                }
            }
            return dato.get(0);
        } catch (Exception e) {
            throw new FilaExcepcion(Integer.toString(index + 1) + letra);
        }
     }
    
    
    /**
     * Nothing is created here. Because the lookup goes to the repository, two rows in one file
     * with the same new description both get null and become two separate articles.
     */
    private Integer verArticulo ( String letra, ArticulosRepository repoArticulo, Row row, int index) throws FilaExcepcion {
        List <Articulos> dato = new ArrayList<>();
        Cell cell = null;
        try {
            cell = getColumn(letra, row);
            // Yields the id of the first article whose description matches, or null when none
            // matches or the cell is not text. With the id, saveAll works on the existing article;
            // without one it inserts a new article.
            if (cell != null && cell.getCellType() == CellType.STRING) {
                dato = repoArticulo.findByDescripcion(cell.getStringCellValue().trim());
                if(dato.size() != 0){
                   return dato.get(0).getIdarticulos();
                } else return null;
            } else return null;
        } catch (Exception e) {
            throw new FilaExcepcion(Integer.toString(index + 1) + letra);
        }
       
    }
    
    /**
     * Same resolution as verProveedor, applied to the unit named in column I.
     */
    private UnidadMedida verUnidadMedida(String letra, UnidadMedidaRepository repoUnidadMedida, Row row, int index) throws FilaExcepcion {
        List<UnidadMedida> dato = new ArrayList<>();
        Cell cell = null;
        try {
            cell = getColumn(letra, row);
            if (cell != null && cell.getCellType() == CellType.STRING) {
                dato = repoUnidadMedida.findByDescripcion(cell.getStringCellValue().trim());
                if(dato.size() == 0){
                    UnidadMedida reg = new UnidadMedida();
                    reg.setDescripcion(cell.getStringCellValue().trim());
                    return repoUnidadMedida.save(reg);
                }
            }
            return dato.get(0);
        } catch (Exception e) {
            throw new FilaExcepcion(Integer.toString(index + 1) + letra);
        }
    }
    
    public List<Articulos> readExcelFile(InputStream excelFile , ProveedoresRepository  repoProveedor, RubrosRepository repoRubro, SubrubrosRepository repoSubRubro, ArticulosRepository  repoArticulo, UnidadMedidaRepository  repoUnidadMedida) throws IOException, FilaExcepcion{
        List<Articulos> listaarticulos = new ArrayList<>();
        // XSSFWorkbook reads the OOXML .xlsx format, and only the first sheet is used.
        XSSFWorkbook myWorkBook = new XSSFWorkbook (excelFile);
        XSSFSheet mySheet = myWorkBook.getSheetAt(0);
        // Row index 0 is skipped as the header.
        int r = 1;
        // Reading stops at the first absent row or the first row without a cell at index 4, which
        // is column E, the description. A blank row in the middle therefore ends the import, and
        // later rows are ignored.
        while(mySheet.getRow(r) != null && mySheet.getRow(r).getCell(4) != null ){
            Row row = mySheet.getRow(r);
            Articulos newReg = new Articulos();
            // Column E feeds both the id lookup and the description, so a row whose description
            // already exists updates that article on saveAll.
            newReg.setIdarticulos(  verArticulo("E", repoArticulo, row, r));
            newReg.setDescripcion(verString("E", row, r));
            newReg.setProveedor(verProveedor ("C", repoProveedor, row, r));
            // Rubro is resolved before subrubro because verSubRubro attaches newReg.getRubro() to
            // any subrubro it creates.
            newReg.setRubro(verRubro("A", repoRubro, row, r));
            newReg.setSubrubro(verSubRubro("B", row, r , newReg.getRubro(), repoSubRubro, repoRubro));
            // The proveedor code is read as a number and stored as the text form of that
            // BigDecimal; calidad in column H is handled the same way.
            newReg.setCodproveedor(verBigDecimal("D", row, r).toString());
            
            newReg.setValida_stock(verString("F", row, r));
            newReg.setMedidas_x(verString("G", row, r));
            newReg.setCalidad(verBigDecimal("H", row, r).toString());
            newReg.setUnidadMedida(verUnidadMedida ("I", repoUnidadMedida, row, r));
            // Percentage and quantity columns go through verBigDecimal, while the derived value
            // columns go through verFormula.
            newReg.setUnidadValor(verFormula("J", row, r));
            
            newReg.setCantidad_caja(verBigDecimal("K", row, r)); 
            newReg.setPesoCaja(verBigDecimal("L", row, r)); 
            newReg.setUnidadCaja(verBigDecimal("M", row, r)); 
            newReg.setCantidadEmbalaje(verBigDecimal("N", row, r));
            
            System.out.println(newReg.getCantidadEmbalaje());
            
            newReg.setCostoNeto(verBigDecimal("O", row, r));
            newReg.setPorc_facturado(verBigDecimal("P", row, r));
            newReg.setValor_facturado(verFormula("Q", row, r));
            newReg.setPorc_desc_pago_anticipado(verBigDecimal("R", row, r));
            newReg.setValor_desc_pago_anticipado(verFormula("S", row, r));
            newReg.setPorc_descuento_tipo2(verBigDecimal("T", row, r));
            newReg.setValor_descuento_tipo2(verFormula("U", row, r));
            newReg.setPorc_iva_compra(verBigDecimal("V", row, r));
            newReg.setValor_iva_compra(verFormula("W", row, r));
            newReg.setPorc_iibb_compra(verBigDecimal("X", row, r));
            newReg.setValor_iibb_compra(verFormula("Y", row, r));
            newReg.setPorc_perc_iva(verBigDecimal("Z", row, r));
            newReg.setValor_perc_iva(verFormula("AA", row, r));
            
            // Columns AB to AE are not read; the flete pair starts at AF.
            newReg.setPorc_flete(verBigDecimal("AF", row, r));
            newReg.setValor_flete(verFormula("AG", row, r));
            newReg.setCostoBruto(verFormula("AH", row, r));
            newReg.setPorc_desc_costoBruto(verBigDecimal("AI", row, r));
            newReg.setValor_desc_costoBruto(verFormula("AJ", row, r));
            newReg.setPorc_margen(verBigDecimal("AK", row, r));
            newReg.setValor_margen(verFormula("AL", row, r));
            newReg.setPorc_iva_venta(verBigDecimal("AM", row, r));
            newReg.setValor_iva_venta(verFormula("AN", row, r));
            newReg.setPorc_iibb_venta(verBigDecimal("AO", row, r));
            newReg.setValor_iibb_venta(verFormula("AP", row, r));
            newReg.setValor_venta(verFormula("AQ", row, r));
            
            newReg.setPorc_mercadolibre(verBigDecimal("AR", row, r));
            newReg.setPorc_lista(verBigDecimal("AS", row, r));
            newReg.setPorc_efectivo(verBigDecimal("AT", row, r));
            newReg.setValor_mercadolibre(verFormula("AU", row, r));
            newReg.setValor_lista(verFormula("AV", row, r));
            newReg.setValor_efectivo(verFormula("AW", row, r));
            newReg.setComision_mercadolibre(verBigDecimal("AX", row, r));
            // Every imported article is marked S, which matches the default activo criterion that
            // ArticulosController adds to /filtro searches.
            newReg.setActivo("S");
           
            listaarticulos.add(newReg);
            r++;
        
        }
        myWorkBook.close();
        // The returned list is unsaved; the caller persists it.
        return listaarticulos;
    }
}
