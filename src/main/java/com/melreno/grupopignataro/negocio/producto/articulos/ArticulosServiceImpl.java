/*
 * Spring service that updates prices from a supplier spreadsheet. It loads the supplier's stored
 * template and parses its JSON sheet list. It then reads the first sheet of the upload into a
 * matrix of strings. The matrix and the first template sheet's info go to PriceUpdateUseCase with
 * the PIGNATARO updater, whose stream is returned.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melreno.grupopignataro.negocio.producto.articulos.fileReader.ExcelHandler;
import com.melreno.grupopignataro.negocio.producto.articulos.fileReader.ExcelIterator;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.ExcelSheet;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.PriceUpdateTemplate;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateUseCase.PriceUpdateUseCase;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater.PriceUpdaterFactory;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateUseCase.repository.PriceUpdateTemplateRepository;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("articulosService")
public class ArticulosServiceImpl implements ArticulosService {
  
  @Autowired
  private PriceUpdateTemplateRepository priceUpdateTemplateRepository;
  
  @Autowired
  private ExcelHandler excelHandler;
  
  @Autowired
  private ExcelIterator excelIterator;
  
  @Autowired
  private PriceUpdateUseCase priceUpdateUseCase;
  
  @Override
  public List<PriceUpdateTemplate> getProveedoresTemplate() {
    return this.priceUpdateTemplateRepository.findAll();
  }
  
  @Override
  public ByteArrayInputStream handleExcelPriceUpdate(
    InputStream file,
    Integer idProveedor
  ) throws Exception {
    
    // An unknown supplier id stops here with a checked Exception, before the upload is read.
    PriceUpdateTemplate template = this.priceUpdateTemplateRepository
      .findFirstByIdProveedor(idProveedor)
      .orElseThrow( () -> new Exception("No existe el template para el proveedor seleccionado"));
    List<ExcelSheet> templateSheets = getListFromString(template.getSheets());
        
    //Get workbook from request input stream
    List<List<String>> dataMatrix;
    // Try-with-resources closes the workbook once the matrix is built, and only sheet 0 of the
    // upload is read.
    try (Workbook wb = this.excelHandler.getWorkbook(file)) {

      //Get workbook first sheet
      Sheet sheet = this.excelHandler.getSheet(wb, 0);

      //Extracts and returns data matrix to be handled
      dataMatrix = excelIterator.getDataFromSheet(sheet);
    }
    
    // The request stream is closed by hand after the workbook is done with it.
    file.close();

    return this.priceUpdateUseCase.handleExcelPriceUpdate(
      dataMatrix,
      templateSheets.get(0).getTemplateInfo(),
      PriceUpdaterFactory.PIGNATARO);
  }
  
  /**
   * Turns the template's JSON text into ExcelSheet objects. A parse failure prints its stack trace
   * and is rethrown as a generic Exception with a format message.
   */
  private List<ExcelSheet> getListFromString(String sheets) throws Exception{
    ObjectMapper mapper = new ObjectMapper();
    
    List<ExcelSheet> templateSheets = new ArrayList<>();
    try {
      templateSheets = mapper.readValue(sheets,new TypeReference<List<ExcelSheet>>(){});
    } catch (JsonProcessingException e) {
      e.printStackTrace();
      throw new Exception("El template no cumple el formato requerido");
    }
    return templateSheets;
  }
  
}
