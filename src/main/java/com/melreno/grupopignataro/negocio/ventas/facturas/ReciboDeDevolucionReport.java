/*
 * Renders a return receipt for a sales invoice as an A4 PDF with iText and hands it back as an
 * in-memory stream. generate drives the whole build. It first creates a three-column header
 * holding the logo, an empty bordered box and a nested block with the invoice id, customer name
 * and today's date. It then adds a table of detail lines showing returned quantity, article
 * description and line total, and finally a fixed signature block headed by the invoice total. The
 * private helpers only create layout elements: nothing is written until generate adds them to the
 * Document and closes it. Loading the logo and formatting the date are inherited from
 * MasterReport.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.melreno.grupopignataro.config.reports.MasterReport;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;


public class ReciboDeDevolucionReport extends MasterReport{
    /**
     * Builds a return receipt PDF in memory. Any exception is thrown again as a RuntimeException
     * with its message, so callers never get a partial or empty PDF.
     */
    public static ByteArrayInputStream generate(FacturasVenta facturaVenta) {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          try {
            PdfWriter writer = new PdfWriter(out);
            PdfDocument doc = new PdfDocument(writer);
            Document document = new Document(doc, PageSize.A4);
            // Margins are top, right, bottom and left in points. The 35-point sides match the 35
            // offset and 70-point width reduction used for the signature block.
            document.setMargins(20, 35, 20, 35);
            // cabeceraDeArchivo fills only the first two cells of the header table. The receipt
            // data cell added below is its third cell and completes the single 5:2:5 row. Adding
            // cells in another order would move the data block into a different column.
            Table tablaGral = cabeceraDeArchivo();
            // getCliente() must be non-null. A null customer or a null invoice id ends up as an
            // exception that the catch below wraps.
            Table tablaDatosRecibo = subtablaDeCabecera(facturaVenta.getIdfacturasventas(),facturaVenta.getCliente().getApellidoynombre());
            // These two cells are appended after the three rows from subtablaDeCabecera, so the
            // date label and value form a fourth two-column row.
            tablaDatosRecibo.addCell(cellFechaReciboDevolucion()); // Fecha
            tablaDatosRecibo.addCell(cellFechaReciboDevolucionValue()); // Fecha Value
            Cell cellTablaDatosRecibo = new Cell().add(tablaDatosRecibo).setBorder(new SolidBorder(.5f));
            cellTablaDatosRecibo.setBorderLeft(Border.NO_BORDER);
            tablaGral.addCell(cellTablaDatosRecibo);
            Table articulosTable = articulosTable(facturaVenta);
            // Agregar tablas al documento
            document.add(tablaGral);
            document.add(articulosTable);

            Table firmasTable = firmasTable(doc.getDefaultPageSize());
            // This header cell is added after the signature cells, but it still renders above them
            // as the table's first row.
            firmasTable.addHeaderCell(new Paragraph("Monto Total: " + facturaVenta.getImporte_total()));
            document.add(firmasTable);

            // Closing flushes the PDF into out. toByteArray below must run after this, or the
            // bytes would be incomplete.
            document.close();
        } catch (Exception ex) {
            throw new RuntimeException("Error problema Recibo De Devolucion generacion de PDF" + ex.getMessage(), ex);
        }

        return new ByteArrayInputStream(out.toByteArray());
    }

    private static Table cabeceraDeArchivo() throws MalformedURLException, IOException{
        Table tablagral = new Table(UnitValue.createPercentArray(new float[]{5, 2, 5})).setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();

        // The logo is read from the images' base address on every call. Any failure here aborts
        // the whole receipt.
        ImageData imageData = imagen("logo_login.png");
       
        Image pdfImg = new Image(imageData);

        // Setting both height and width scales the logo to 80 by 100 points, whatever its own
        // aspect ratio.
        Cell imagen = new Cell(1, 1).add(pdfImg.setHeight(80).setWidth(100)).setHorizontalAlignment(HorizontalAlignment.LEFT);
        imagen.setBorder(Border.NO_BORDER);
        tablagral.addCell(imagen);

        // This one-column table is empty, so the middle header column shows only a bordered box.
        Table tipoDocumentoTable = new Table(1).setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();
        Cell celltabladatostipoDocumento = new Cell().add(tipoDocumentoTable).setBorder(new SolidBorder(.5f));
        tablagral.addCell(celltabladatostipoDocumento);
        return tablagral;
    }

    
    private static Table subtablaDeCabecera(Integer idfacturasventas,String apellidoynombre){
        // Row 1 is the title spanning both columns, row 2 holds the labels and row 3 the values.
        // Each row needs exactly two cells to stay aligned.
        Table tabladatosfactura = new Table(2).setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();
        
        
        //Fila 1
        Cell tipoDocumento = new Cell(1,2).setBorder(Border.NO_BORDER).add(new Paragraph("Recibo de Devolucion").setBold()).setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER);        
        tabladatosfactura.addCell(tipoDocumento);
        
        //Fila 2
        Cell puntoventa = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph("Nro de Factura").setHorizontalAlignment(HorizontalAlignment.LEFT).setBold()).setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER);
        tabladatosfactura.addCell(puntoventa);
        Cell numerfactura = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph("Nombre y Apellido del Cliente").setHorizontalAlignment(HorizontalAlignment.RIGHT).setBold()).setHorizontalAlignment(HorizontalAlignment.RIGHT).setTextAlignment(TextAlignment.RIGHT);
        tabladatosfactura.addCell(numerfactura);

        //Fila 3 Values
        Cell puntoventavalue = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph(idfacturasventas.toString()).setHorizontalAlignment(HorizontalAlignment.LEFT)).setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER);
        tabladatosfactura.addCell(puntoventavalue);
        Cell numerfacturavalue = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph(apellidoynombre).setHorizontalAlignment(HorizontalAlignment.RIGHT)).setHorizontalAlignment(HorizontalAlignment.RIGHT).setTextAlignment(TextAlignment.RIGHT);
        tabladatosfactura.addCell(numerfacturavalue); 
      
        return tabladatosfactura;
    }
    
   

    private static Cell cellFechaReciboDevolucionValue() {
        // The value is the current date at generation time, not a date taken from the invoice.
        // getFechaFormat does the formatting.
        Cell fechaFacturavalue = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph(getFechaFormat(new Date())).setHorizontalAlignment(HorizontalAlignment.RIGHT)).setHorizontalAlignment(HorizontalAlignment.RIGHT).setTextAlignment(TextAlignment.RIGHT);
        return fechaFacturavalue;
    }

    private static Cell cellFechaReciboDevolucion() {
        Cell fechaFactura = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph("Fecha Orden").setHorizontalAlignment(HorizontalAlignment.LEFT).setBold()).setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER);
        return fechaFactura;
    }

    private static Table articulosTable(FacturasVenta reg){
        // The 3:9:3 percent array gives columns of 20%, 60% and 20% of the width. The top margin
        // leaves 20 points below the header.
        Table articulosTable = new Table(UnitValue.createPercentArray(new float[]{3, 9, 3})).useAllAvailableWidth().setMarginTop(20);
        // Encabezados de la tabla
            Cell codarticulo = new Cell().add(new Paragraph("Cantidad"));
            articulosTable.addCell(codarticulo);
            Cell descripcion = new Cell().add(new Paragraph("Descripcion"));
            articulosTable.addCell(descripcion);
            Cell montos = new Cell().add(new Paragraph("Total"));
            articulosTable.addCell(montos);

            // Detalle de artículos
            for (FacturasVentaDetalle fvd : reg.getFacturadetalle()) {
                // The quantity column shows getDevueltos, the returned units. Each detail adds
                // exactly three cells, so every line stays on one row. An empty detail list leaves
                // only the heading row, and a null list throws in the loop, which generate
                // rethrows.
                Cell codarticulovalue = new Cell().add(new Paragraph(fvd.getDevueltos().toString())).setBorder(Border.NO_BORDER);
                articulosTable.addCell(codarticulovalue);
                Cell   descripcionvalue = new Cell().add(new Paragraph(fvd.getArticulo().getDescripcion())).setBorder(Border.NO_BORDER);
                articulosTable.addCell( descripcionvalue);
                Cell importeTotalValue = new Cell();
                importeTotalValue.add(new Paragraph(fvd.getImporte_total().toString())).setBorder(Border.NO_BORDER);
                articulosTable.addCell(importeTotalValue);
                importeTotalValue = new Cell();
                   
              

            }
        return articulosTable;
    }

    private static Table firmasTable(PageSize pageSize){
        // The three equal columns hold the client signature, an unbordered spacer and the seller
        // signature. On A4, which is 595 by 842 points, the fixed position puts the table's bottom
        // edge 32 points above the page bottom (842 − 810). It starts 35 points from the left and
        // is 525 points wide (595 − 70). The 85-point height leaves room to sign.
        Table firmasTable = new Table(UnitValue.createPercentArray(new float[]{3, 3, 3})).useAllAvailableWidth();         
        // Establecer posición fija en la parte inferior de la página
        firmasTable.setFixedPosition(
            pageSize.getLeft() + 35,                 // Desplazamiento desde la izquierda
            pageSize.getTop() - 810,     // Desplazamiento desde la parte superior del documento
            pageSize.getWidth() - 70            // Ancho ajustado para margen
        );
        firmasTable.setHeight(85);
        // Celdas de firmas
        Cell cellIzq1 = new Cell().add(new Paragraph("Firma Cliente")).setHorizontalAlignment(HorizontalAlignment.LEFT);
        firmasTable.addCell(cellIzq1);
    
        Cell cellMedio = new Cell().setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(Border.NO_BORDER);
        firmasTable.addCell(cellMedio);
    
        Cell cellDer1 = new Cell().add(new Paragraph("Firma Vendendor")).setHorizontalAlignment(HorizontalAlignment.RIGHT);
        firmasTable.addCell(cellDer1);
        return firmasTable;
    }

}
