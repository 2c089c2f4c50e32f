/*
 * Renders a purchase order as an A4 PDF with iText layout elements and returns the finished bytes
 * as an input stream. The one static method writes into an in-memory buffer. It first builds a
 * three-column header table: the logo, a boxed document-type block, and a boxed block with the
 * supplier, point of sale, number and date. It then builds an article table with one row per
 * detail line, where the unit of measure decides which quantity columns get values. Both tables
 * are added to the document only once they are complete, and closing the document finishes the PDF
 * before its bytes are copied out. The image loader and the date formatter are helpers inherited
 * from MasterReport, since they are called unqualified.
 */
package com.melreno.grupopignataro.negocio.compras.facturas;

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
import com.melreno.grupopignataro.negocio.compras.facturas.detalle.FacturasDetalleCompra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;


/**
 * Declares no fields, so generate shares no state between calls, and each call creates its own
 * buffer, writer and document.
 */
public class OrderdeCompraReport  extends MasterReport {

    /**
     * Builds an A4 purchase-order PDF for reg and returns its bytes. Any exception is rethrown as
     * a RuntimeException, so no partial PDF is returned.
     */
    public static ByteArrayInputStream generate(FacturasCompra reg){
        // The PdfWriter writes into this buffer, but the bytes form a complete PDF only after
        // document.close() at the end of the try block.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            PdfWriter writer = new PdfWriter(out);
            PdfDocument docpdf = new PdfDocument(writer);
            Document document = new Document(docpdf, PageSize.A4);
            // iText takes margins in points in the order top, right, bottom, left, so this gives
            // 20 points top and bottom and 35 on each side.
            document.setMargins(20, 35, 20, 35);

            //logo factura y tipo de letra
            Table tablagral = new Table(UnitValue.createPercentArray(new float[]{5, 2, 5}));
            // The ratios 5:2:5 sum to 12, so the columns get about 41.7%, 16.7% and 41.7% of the
            // width: logo, document type, then order data.
            tablagral.setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();
            // The logo is read from the images' base address on every call, so a read failure
            // ends up in the catch block.
            ImageData imageData = imagen("logo_login.png");
            var pdfImg = new Image(imageData);
            // The logo is forced to 100 by 80 points whatever its own proportions. It has no
            // border, so only the other two header cells are boxed.
            var imagen = new Cell(1, 1).add(pdfImg.setHeight(80).setWidth(100)).setHorizontalAlignment(HorizontalAlignment.LEFT).setBorder(Border.NO_BORDER);
            tablagral.addCell(imagen);

            //Tipo de documento
            Table tipoDocumentoTable = new Table(1);
            tipoDocumentoTable.setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();
            Cell letraDocumento = new Cell().add(new Paragraph("OC").setBold().setFontSize(22)).setHorizontalAlignment(HorizontalAlignment.CENTER).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER);
            tipoDocumentoTable.addCell(letraDocumento);
            Cell codigoDocumento = new Cell().add(new Paragraph("Cod. 99").setBold().setFontSize(22)).setHorizontalAlignment(HorizontalAlignment.CENTER).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER);
            tipoDocumentoTable.addCell(codigoDocumento);

            // Wrapping the nested table in a cell with a 0.5-point solid border draws the box
            // around the middle block.
            Cell celltabladatostipoDocumento = new Cell().add(tipoDocumentoTable).setBorder(new SolidBorder(0.5F));
            tablagral.addCell(celltabladatostipoDocumento);

            //Datos factura
            Table tabladatosfactura = new Table(2);
            tabladatosfactura.setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();

            // Spans both columns as a title row. reg.getProveedor() must not be null, or the
            // exception ends up in the catch block.
            Cell tipoDocumento = new Cell(1, 2).setBorder(Border.NO_BORDER).add(new Paragraph("Orden de Compra: "+reg.getProveedor().getRazonsocial()).setBold()).setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER);
            tabladatosfactura.addCell(tipoDocumento);

            Cell puntoventa = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph("Punto de Venta").setHorizontalAlignment(HorizontalAlignment.LEFT).setBold()).setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER);
            tabladatosfactura.addCell(puntoventa);

            Cell numerfactura = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph("Numero ").setHorizontalAlignment(HorizontalAlignment.RIGHT).setBold()).setHorizontalAlignment(HorizontalAlignment.RIGHT).setTextAlignment(TextAlignment.RIGHT);
            tabladatosfactura.addCell(numerfactura);

            // The number must be at least 13 characters long. For "0001-00001234" this cell shows
            // "0001", and the next one shows the eight characters from index 5, "00001234". A
            // shorter value throws, and the outer catch rethrows it.
            Cell puntoventavalue = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph(reg.getNumerofactura().substring(0,4)).setHorizontalAlignment(HorizontalAlignment.LEFT)).setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER);
            tabladatosfactura.addCell(puntoventavalue);

            // The eight-character order number sits in the right column under the "Numero " label,
            // matching that label's right alignment.
            Cell numerfacturavalue = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph(reg.getNumerofactura().substring(5,13)).setHorizontalAlignment(HorizontalAlignment.RIGHT)).setHorizontalAlignment(HorizontalAlignment.RIGHT).setTextAlignment(TextAlignment.RIGHT);
            tabladatosfactura.addCell(numerfacturavalue);

            Cell fechaFactura = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph("Fecha Orden").setHorizontalAlignment(HorizontalAlignment.LEFT).setBold()).setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER);
            tabladatosfactura.addCell(fechaFactura);

            // The date text comes from the inherited getFechaFormat, and getFechafactura()
            // supplies the value.
            Cell fechaFacturavalue = new Cell().setBorder(Border.NO_BORDER).add(new Paragraph(getFechaFormat(reg.getFechafactura())).setHorizontalAlignment(HorizontalAlignment.RIGHT)).setHorizontalAlignment(HorizontalAlignment.RIGHT).setTextAlignment(TextAlignment.RIGHT);
            tabladatosfactura.addCell(fechaFacturavalue);

            // The left border is removed from this box, so the edge it shares with the middle box
            // is drawn only by the middle cell.
            Cell celltabladatosfactura = new Cell().add(tabladatosfactura).setBorder(new SolidBorder(0.5F)).setBorderLeft(Border.NO_BORDER);
            tablagral.addCell(celltabladatosfactura);

            //detalle de articulos
            Table articulosTable = new Table(UnitValue.createPercentArray(new float[]{3, 9, 1, 1, 1,1})).useAllAvailableWidth().setMarginTop(20);
            // The ratios 3:9:1:1:1:1 sum to 16: the code column gets 18.75%, the description
            // 56.25%, and each quantity column 6.25%. The table fills cells row by row, so these
            // six header cells make one row, and each detail line must add exactly six cells to
            // stay aligned.
            Cell codarticulo = new Cell().add(new Paragraph("CodArticulo"));
            articulosTable.addCell(codarticulo);

            Cell descripcion = new Cell().add(new Paragraph("Descripcion"));
            articulosTable.addCell(descripcion);

            Cell pallets = new Cell().add(new Paragraph("Pallets"));
            articulosTable.addCell(pallets);

            Cell cajas = new Cell().add(new Paragraph("Cajas"));
            articulosTable.addCell(cajas);

            Cell m2 = new Cell().add(new Paragraph("M2"));
            articulosTable.addCell(m2);

            Cell unidades = new Cell().add(new Paragraph("Unidades"));
            articulosTable.addCell(unidades);

            // Each detail adds exactly six cells: code, description, and the four quantity cells,
            // which are added even when a branch leaves some of them empty.
            for (FacturasDetalleCompra fd: reg.getFacturaDetalle()){
                String codProv = fd.getArticulo().getCodproveedor();
                // Shows at most the first three characters of the supplier code, so "ABCDE"
                // becomes "ABC" and "AB" stays "AB".
                Cell codarticulovalue = new Cell().add(new Paragraph(codProv.substring(0,Math.min(codProv.length(),3)))).setBorder(Border.NO_BORDER);
                articulosTable.addCell(codarticulovalue);

                Cell  descripcionvalue = new Cell().add(new Paragraph(fd.getArticulo().getDescripcion())).setBorder(Border.NO_BORDER);
                articulosTable.addCell(descripcionvalue);

                Cell  palletsvalue = new Cell();
                Cell  cajasvalue = new Cell();
                Cell  m2value = new Cell();
                Cell  unidadesValue = new Cell();

                // Both start at zero but are printed only after a branch below assigns them from
                // the detail's getters.
                BigDecimal cajasaux = new BigDecimal(0);
                BigDecimal m2aux = new BigDecimal(0);

                // The four checks are separate ifs, not an else chain. PALLETS, CAJAS and M2 must
                // match exactly, while "Unidad" matches in any case. A description that matches
                // none leaves all four quantity cells empty, and the row still gets its six cells.
                if (fd.getUnidadMedida().getDescripcion().equals("PALLETS")){
                    System.out.println("pallets");
                    palletsvalue.add(new Paragraph(fd.getCantidad().toString())).setBorder(Border.NO_BORDER);
                    // For pallets, the quantity goes in the Pallets column, and the box and
                    // square-metre columns show the values the detail derives for that pallet
                    // count. These getters must return non-null values, because toString is called
                    // on them.
                    cajasaux = fd.getCantidadCajasPallets();
                    cajasvalue.add(new Paragraph(cajasaux.toString())).setBorder(Border.NO_BORDER);
                    m2aux = fd.getCantidadMetros2Palllets();
                    m2value.add(new Paragraph(m2aux.toString())).setBorder(Border.NO_BORDER);
                }
                if (fd.getUnidadMedida().getDescripcion().equals("CAJAS")){
                    System.out.println("cajas");
                    palletsvalue.add(new Paragraph("-").setBorder(Border.NO_BORDER));
                    // For boxes, the quantity goes in Cajas, Pallets shows "-", and M2 shows the
                    // square metres the detail computes for that box count.
                    cajasvalue.add(new Paragraph(fd.getCantidad().toString())).setBorder(Border.NO_BORDER);
                    m2aux = fd.getCantidadMetros2Cajas();
                    m2value.add(new Paragraph(m2aux.toString())).setBorder(Border.NO_BORDER);
                }
                if (fd.getUnidadMedida().getDescripcion().equals("M2")){
                    System.out.println("m2");
                    palletsvalue.add(new Paragraph("-")).setBorder(Border.NO_BORDER);
                    cajasvalue.add(new Paragraph("-")).setBorder(Border.NO_BORDER);
                    m2value.add(new Paragraph(fd.getCantidad().toString())).setBorder(Border.NO_BORDER);
                }
                if (fd.getUnidadMedida().getDescripcion().equalsIgnoreCase("Unidad")){
                    System.out.println("Unidad");
                    palletsvalue.add(new Paragraph("-")).setBorder(Border.NO_BORDER);
                    cajasvalue.add(new Paragraph("-")).setBorder(Border.NO_BORDER);
                    m2value.add(new Paragraph("-")).setBorder(Border.NO_BORDER);
                    // Only the "Unidad" case writes to the Unidades column. Every other case
                    // leaves that cell blank.
                    unidadesValue.add(new Paragraph(fd.getCantidad().toString())).setBorder(Border.NO_BORDER);
                }

                articulosTable.addCell(palletsvalue);
                articulosTable.addCell(cajasvalue);
                articulosTable.addCell(m2value);
                articulosTable.addCell(unidadesValue);

                //reseteo datos
                palletsvalue = new Cell();
                cajasvalue = new Cell();
                m2value = new Cell();
                unidadesValue = new Cell();
            }

            // The header table goes first and the article table after it, 20 points lower because
            // of its top margin.
            document.add(tablagral);
            document.add(articulosTable);
            // Closing the document writes the rest of the PDF into out and releases the writer. It
            // has to happen before out.toByteArray() is called.
            document.close();
        }catch (Exception ex){
            // The exception message is appended directly to the fixed text, and the original
            // exception is kept as the cause.
            throw new RuntimeException("Error problema Orden de Compra generacion de PDF" + ex.getMessage(), ex);
        }

        // Reached only when no exception was thrown, so the stream always holds a document that
        // was closed.
        return new ByteArrayInputStream(out.toByteArray());
    }
}
