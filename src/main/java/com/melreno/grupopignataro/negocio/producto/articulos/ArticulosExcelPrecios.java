/*
 * Reads price spreadsheets into article entities. readExcelFile walks every sheet from row 11. For
 * each row, verArticulo looks up an article by the description in column C or builds a new one
 * with default values, and verProveedor resolves column A to a supplier, saving a new supplier
 * when none matches. The returned articles carry the net cost from column D, the values from E, F
 * and G, and the current date; suppliers are saved here but articles are not. Cell reading uses
 * the inherited getColumn and ver* helpers.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

import com.melreno.grupopignataro.config.excel.MasterExcel;
import com.melreno.grupopignataro.negocio.producto.proveedores.Proveedores;
import com.melreno.grupopignataro.negocio.producto.proveedores.ProveedoresRepository;
import com.melreno.grupopignataro.negocio.producto.rubro.RubrosRepository;
import com.melreno.grupopignataro.negocio.producto.subrubros.SubrubrosRepository;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ArticulosExcelPrecios extends MasterExcel {	
	
	/**
	 * Matches the trimmed text in column letra against razonsocial, and the first match wins. When
	 * the cell is missing or not text, the list stays empty and get(0) throws, which the catch
	 * turns into null, so the article is left without a supplier.
	 */
	private Proveedores verProveedor(String letra, ProveedoresRepository repoProveedor, Row row, int index) throws FilaExcepcion {
		List<Proveedores> dato = new ArrayList<Proveedores>();
		Cell cell=null;
		try {			
			cell=getColumn(letra,row);				
			if (cell!=null && cell.getCellType()==CellType.STRING) {
				
				//busca si existe, sino crea el nuevo registro
				dato=repoProveedor.findByRazonsocial(cell.getStringCellValue().trim());
				if (dato.size()==0) {
					Proveedores reg= new Proveedores();
					reg.setRazonsocial(cell.getStringCellValue().trim());					
					return repoProveedor.save(reg);					 
				}
								
			}
			return dato.get(0);
		} catch (Exception e) {
			return null;
		}																			
	}
							
	/**
	 * Returns null when the cell is missing, the first article whose description equals the
	 * trimmed text, or else a new unsaved article. Any failure becomes a FilaExcepcion naming the
	 * row and column, such as a non-text cell or a missing REVISAR rubro or subrubro.
	 */
	private Articulos verArticulo(String letra, ArticulosRepository repoArticulo, Row row, int index, String sheet,
			RubrosRepository repoRubro, SubrubrosRepository repoSubRubro, ProveedoresRepository repoProveedor) throws FilaExcepcion {
		List<Articulos> dato = new ArrayList<Articulos>();
		
		Cell cell=null;
		try {				
			cell=getColumn(letra,row);		
			if (cell==null) {return null;};
			dato=repoArticulo.findByDescripcion(cell.getStringCellValue().trim());
			if (dato.size()!=0) {				
				return dato.get(0);
			} else {
						
			Articulos crearArticulo= new Articulos();
			// datos obligatorios
			crearArticulo.setDescripcion(cell.getStringCellValue().trim());
			// New articles go under the REVISAR rubro and subrubro, and get(0) needs both records
			// to exist.
			crearArticulo.setRubro(repoRubro.findByDescripcion("REVISAR").get(0));			
			crearArticulo.setSubrubro(repoSubRubro.findByDescripcion("REVISAR").get(0));
			crearArticulo.setProveedor(verProveedor("A", repoProveedor, row, index));
			crearArticulo.setCodproveedor(verString("B",row,index).toString());
			
						
			crearArticulo.setValida_stock("");			
			crearArticulo.setMedidas_x("");
			crearArticulo.setCalidad("");			
			crearArticulo.setUnidadMedida(null);
			crearArticulo.setUnidadValor(new BigDecimal(0));										
			crearArticulo.setCantidad_caja(new BigDecimal(0));
			crearArticulo.setPesoCaja(new BigDecimal(0));
			crearArticulo.setUnidadCaja(new BigDecimal(0));
			crearArticulo.setCantidadEmbalaje(new BigDecimal(0));
			
			crearArticulo.setPorc_facturado(new BigDecimal(0));
			crearArticulo.setValor_facturado(new BigDecimal(0));
			crearArticulo.setPorc_desc_pago_anticipado(new BigDecimal(0));
			crearArticulo.setValor_desc_pago_anticipado(new BigDecimal(0));
			crearArticulo.setPorc_descuento_tipo2(new BigDecimal(0));
			crearArticulo.setValor_descuento_tipo2(new BigDecimal(0));
			// IVA percentages default to 21, while the other amounts and percentages here start at
			// zero.
			crearArticulo.setPorc_iva_compra(new BigDecimal(21));
			crearArticulo.setValor_iva_compra(new BigDecimal(0));
			crearArticulo.setPorc_iibb_compra(new BigDecimal(0));
			crearArticulo.setValor_iibb_compra(new BigDecimal(0));
			crearArticulo.setPorc_perc_iva(new BigDecimal(21));
			crearArticulo.setValor_perc_iva(new BigDecimal(0));
			crearArticulo.setPorc_flete(new BigDecimal(0));
			crearArticulo.setValor_flete(new BigDecimal(0));
			crearArticulo.setCostoBruto(new BigDecimal(0));
			crearArticulo.setPorc_desc_costoBruto(new BigDecimal(0));
			crearArticulo.setValor_desc_costoBruto(new BigDecimal(0));
			crearArticulo.setPorc_margen(new BigDecimal(0));
			crearArticulo.setValor_margen(new BigDecimal(0));
			crearArticulo.setPorc_iva_venta(new BigDecimal(21));
			crearArticulo.setValor_iva_venta(new BigDecimal(0));
			crearArticulo.setPorc_iibb_venta(new BigDecimal(0));
			crearArticulo.setValor_iibb_venta(new BigDecimal(0));
			crearArticulo.setValor_venta(new BigDecimal(0));
			
			crearArticulo.setPorc_mercadolibre(new BigDecimal(0));
			crearArticulo.setPorc_lista(new BigDecimal(0));
			crearArticulo.setPorc_efectivo(new BigDecimal(0));
			
			crearArticulo.setActivo("S");
			
			crearArticulo.setValida_stock("S");
			return crearArticulo;
			
			}															
		} catch (Exception e) {
			// The index is zero-based, so row index 10 in column C is reported as "11C".
			throw  new FilaExcepcion(Integer.toString(index+1)+letra);
		}															
	}
	
	public List<Articulos> readExcelFile(InputStream excelFile,  
			ArticulosRepository repoArticulo, RubrosRepository repoRubro, SubrubrosRepository repoSubRubro, 
			ProveedoresRepository repoProveedor) throws IOException, FilaExcepcion {
		
		List<Articulos> listaarticulos = new ArrayList<>();
		XSSFWorkbook myWorkBook = new XSSFWorkbook(excelFile);
		
		
		// Each sheet is read the same way, and all of its articles go into one shared list.
		for (int rs=0;myWorkBook.getNumberOfSheets()>rs;rs++) { 		
		
			XSSFSheet mySheet = myWorkBook.getSheetAt(rs);	
			String sheetName = mySheet.getSheetName();
			System.out.println(sheetName);
			
			// los datos empiezan en la fila 11 y terminan en la primera fila sin columna D
			for (int r = 10; mySheet.getRow(r)!=null && mySheet.getRow(r).getCell(3)!=null; r++) {			
				Row row = mySheet.getRow(r);		
				// A null result from an empty column C skips the row without ending the loop.
				Articulos newReg=verArticulo("C",repoArticulo,row,r,sheetName,repoRubro, repoSubRubro, repoProveedor);								
				if (newReg!=null) {
					// graba el costo neto
					newReg.setCostoNeto(verBigDecimal("D",row,r,sheetName));
					// Column F feeds the mercadolibre value, G the lista value and E the efectivo
					// value.
					newReg.setValor_mercadolibre(verFormula("F",row,r,sheetName));
					newReg.setValor_lista(verFormula("G",row,r,sheetName));
					newReg.setValor_efectivo(verFormula("E",row,r,sheetName));	
					newReg.setFecha_actualizacion_precio(new Date());
					listaarticulos.add(newReg);
				}
					
																	
			}			
			
			
		}
		// cierra el documento excel
		myWorkBook.close();		
		return listaarticulos;
	}
	
}
