/*
 * Reads single cells from an Apache POI row, picking the cell by its column letter, and converts
 * them to a trimmed String or a BigDecimal. A missing cell, or a cell of another type than the one
 * asked for, yields an empty string or zero instead of failing. Any exception raised while reading
 * is wrapped in a FilaExcepcion whose message locates the cell by its 1-based row number and
 * column letter. For example, indice 4 and column "C" give "5C". The overloads that take colString
 * append "-" and that text.
 */
package com.melreno.grupopignataro.config.excel;

import com.melreno.grupopignataro.negocio.producto.articulos.FilaExcepcion;

import java.math.BigDecimal;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.NumberToTextConverter;

public class MasterExcel{
    
    protected Cell getColumn(String letra,Row fila){
        // Converts the letters to a zero-based index, so "A" becomes 0 and "AA" becomes 26. A cell
        // that was never created comes back as null.
        int index = CellReference.convertColStringToIndex(letra);
        return fila.getCell(index);
    }

    protected String verString(String letra,Row fila,int indice) throws FilaExcepcion{
        // Numeric, formula and blank cells all fall through to this empty default.
        String dato="";
        Cell columna=null;
        try{
            columna=getColumn(letra,fila);
            if(columna!=null){
                if (columna.getCellType()==CellType.STRING){
                    dato=columna.getStringCellValue().trim();
                }
            }
            return dato;
        }catch(Exception e){
            throw new FilaExcepcion(Integer.toString(indice+1)+letra);
        }
    }

    protected BigDecimal verBigDecimal(String letra,Row fila,int indice,String colString) throws FilaExcepcion{
        // NumberToTextConverter renders the double as Excel displays it, so 0.1 becomes "0.1"
        // instead of the long binary expansion that new BigDecimal(double) would give.
        BigDecimal dato=new BigDecimal(0);
        Cell columna=null;
        try{
            columna=getColumn(letra,fila);
            if(columna!=null){
                if (columna.getCellType()==CellType.NUMERIC){
                    dato= new BigDecimal(NumberToTextConverter.toText(columna.getNumericCellValue()));
                }
            }
            return dato;
        }catch(Exception e){
            throw new FilaExcepcion(Integer.toString(indice+1)+letra+"-"+colString);
        }
    }

    protected BigDecimal verBigDecimal(String letra,Row fila,int indice) throws FilaExcepcion{
        BigDecimal dato=new BigDecimal(0);
        Cell columna=null;
        try{
            columna=getColumn(letra,fila);
            if(columna!=null){
                if (columna.getCellType()==CellType.NUMERIC){
                    dato= new BigDecimal(NumberToTextConverter.toText(columna.getNumericCellValue()));
                }
            }
            return dato;
        }catch(Exception e){
            throw new FilaExcepcion(Integer.toString(indice+1)+letra);
        }
    }

    protected BigDecimal verFormula(String letra,Row fila,int indice,String colString) throws FilaExcepcion{
        BigDecimal dato=new BigDecimal(0);
        Cell columna=null;
        try{
            columna=getColumn(letra,fila);
            if(columna!=null){
                // Only formula cells are read here, through their cached result. A formula whose
                // cached result is text makes getNumericCellValue throw, and the catch below turns
                // that into a FilaExcepcion.
                if (columna.getCellType()==CellType.FORMULA){
                    dato= new BigDecimal(NumberToTextConverter.toText(columna.getNumericCellValue()));
                }
            }
            return dato;
        }catch(Exception e){
            throw new FilaExcepcion(Integer.toString(indice+1)+letra+"-"+colString);
        }
    }

    protected BigDecimal verFormula(String letra, Row fila, int indice) throws FilaExcepcion{
        BigDecimal dato=new BigDecimal(0);
        Cell columna=null;
        try{
            columna=getColumn(letra,fila);
            if(columna!=null){
                if (columna.getCellType()==CellType.FORMULA){
                    dato= new BigDecimal(NumberToTextConverter.toText(columna.getNumericCellValue()));
                }
            }
            return dato;
        }catch(Exception e){
            throw new FilaExcepcion(Integer.toString(indice+1)+letra);
        }
    }
}
