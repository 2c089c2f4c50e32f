/*
 * Builds a sales invoice as an A4 PDF in memory and returns its bytes as a readable stream.
 * generate opens an iText writer, PdfDocument and layout Document over one byte buffer. It then
 * asks the private builders for tables: header (logo, letter and code, number and date), company
 * data, customer block, item lines, and a footer with authorization code, barcode, QR and totals.
 * It adds them in that order, followed by the policies block. The builders only read the invoice,
 * and the byte stream is created only after document.close() has written the finished file.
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
import com.itextpdf.layout.element.IBlockElement;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.melreno.grupopignataro.config.reports.MasterReport;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;
import com.melreno.grupopignataro.referenciales.puntosventa.PuntosVentaRepository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;


/**
 * Helpers used here but not declared here (imagen, getFechaFormat, datosEmpresaTable,
 * createBarcode, createQRCode, politicas) come from MasterReport.
 */
public class FacturaVentaReport extends MasterReport {
    /**
     * Every call uses its own buffer and document, with no static state, so calls do not affect
     * each other. Any failure, such as an unreadable logo, a null field reached while building or
     * a zero quantity, is wrapped in a RuntimeException and no stream is returned.
     */
    public static ByteArrayInputStream generate (FacturasVenta facturaVenta, PuntosVentaRepository repoPuntoVenta){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            PdfWriter writer = new PdfWriter(out);
            PdfDocument doc = new PdfDocument(writer);
            Document document = new Document(doc, PageSize.A4);
            // A4 is about 595 points wide, so with 35 points on each side the tables that use all
            // available width span about 525 points.
            document.setMargins(20, 35, 20, 35); // top right bottom left
            //ENCABEZADO DE LA TABLA.
            Table tablaGral = cabeceraDeArchivo(facturaVenta);
            //SUBTABLA CON LOS DATOS DE LA EMPRESA
            Table datosEmpresa = datosEmpresaTable(facturaVenta.getPunto_venta(), repoPuntoVenta);
            //SUBTABLA CON LOS DATOS DE LOS CLIENTES
            Table tablaDatosClientes = subtablaClientes(facturaVenta);
            // All tables are built before any is added, so a failure in a later builder leaves
            // nothing half-written in the returned result.
            Table articulosTable = articulosTable(facturaVenta);
            // The low-level PdfDocument is passed on because createBarcode and createQRCode take
            // it as an argument.
            Table piePagina = pieTable(facturaVenta,doc);
            // The order of these add calls is the top-to-bottom order of the blocks on the page.
            document.add(tablaGral);
            document.add(datosEmpresa);
            document.add(tablaDatosClientes);
            document.add(articulosTable);
            document.add(piePagina);
            document.add(politicas());
            // Closing the Document also closes the PdfDocument and writer and finishes the file
            // into out; reading the buffer before this would give an incomplete PDF.
            document.close();
        } catch (Exception ex) {
            // The cause is kept, and its message is appended directly after the text with no
            // separator.
            throw new RuntimeException("Error problema Factura de Venta generacion de PDF" + ex.getMessage(), ex);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Cells fill the four columns left to right and wrap every four. CAE and its expiry date span
     * two columns each, giving a full first row. The four labels start their own row only if the
     * barcode and QR cells together fill four columns.
     */
    private static Table pieTable(FacturasVenta facturaVenta, PdfDocument doc) {
        Table tabladatospie = new Table(4).setHorizontalAlignment(HorizontalAlignment.CENTER);
        tabladatospie.useAllAvailableWidth();
        // setBorder(NO_BORDER) clears all sides first, and the single side set after it survives;
        // reversing the two calls would erase the side border. The footer builds one outer frame
        // this way from left, right and bottom sides.
        Cell cae = new Cell(1,2).add(new Paragraph("CAE "+facturaVenta.obtenerCae()).setHorizontalAlignment(HorizontalAlignment.LEFT))
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.LEFT)
                .setBorder(Border.NO_BORDER)
                .setBorderLeft(new SolidBorder(0.5f));
        tabladatospie.addCell(cae);
        Cell fechacae = new Cell(1,2).add(new Paragraph("Fecha Vto Cae " +getFechaFormat(facturaVenta.obtenerFechaCae())).setHorizontalAlignment(HorizontalAlignment.LEFT))
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.LEFT)
                .setBorder(Border.NO_BORDER)
                .setBorderRight(new SolidBorder(0.5f));
        tabladatospie.addCell(fechacae);
        /* BLOQUE TABLA PARA CODIGO DE BARRAS CAE */
        Cell caebarcode = createBarcode(facturaVenta.obtenerCae(),doc);
        tabladatospie.addCell(caebarcode);
        Cell caeQRCode = createQRCode(facturaVenta.obtenerCodigoQR(), doc);
        tabladatospie.addCell(caeQRCode);
        /* FIN BLOQUE */
        Cell stotal = new Cell(1,1).add(new Paragraph("Importe Subtotal")).setBorder(Border.NO_BORDER)
                .setBorderLeft(new SolidBorder(0.5f));
        tabladatospie.addCell(stotal);
        Cell iibb = new Cell(1,1).add(new Paragraph("Importe IIBB")).setBorder(Border.NO_BORDER);
        tabladatospie.addCell(iibb);
        Cell iva = new Cell(1,1).add(new Paragraph("Importe IVA")).setBorder(Border.NO_BORDER);
        tabladatospie.addCell(iva);
        Cell total = new Cell(1,1).add(new Paragraph("Importe Total")).setBorder(Border.NO_BORDER)
                .setBorderRight(new SolidBorder(0.5f));
        tabladatospie.addCell(total);
        // The subtotal passes the taxable and total amounts as strings to obtenerTotalResponsable,
        // the same helper used for each item line's total.
        Cell totalv = new Cell(1,1).add(new Paragraph(facturaVenta.obtenerTotalResponsable(facturaVenta.getImporte_gravado().toString(), facturaVenta.getImporte_total().toString()))).setBorder(Border.NO_BORDER)
                .setBorderLeft(new SolidBorder(0.5f))
                .setBorderBottom(new SolidBorder(0.5f));
        tabladatospie.addCell(totalv);
        // IIBB and IVA are each printed through obtenerImpuestoResponsable on the amount's string
        // form. A null amount throws on toString and aborts the invoice.
        Cell totaliibb = new Cell(1,1).add(new Paragraph(facturaVenta.obtenerImpuestoResponsable(facturaVenta.getImporte_iibb().toString()))).setBorder(Border.NO_BORDER)
                .setBorderBottom(new SolidBorder(0.5f));
        tabladatospie.addCell(totaliibb);
        Cell totaliva = new Cell(1,1).add(new Paragraph(facturaVenta.obtenerImpuestoResponsable(facturaVenta.getImporte_iva().toString()))).setBorder(Border.NO_BORDER)
                .setBorderBottom(new SolidBorder(0.5f));
        tabladatospie.addCell(totaliva);
        // The total is printed straight from importe_total with BigDecimal.toString, so it keeps
        // the value's own scale: 1500.5 prints as 1500.5, not 1500.50.
        Cell itotalv = new Cell(1,1).add(new Paragraph(facturaVenta.getImporte_total().toString()).setBold()).setBorder(Border.NO_BORDER)
                .setBorderRight(new SolidBorder(0.5f)).
                setBorderBottom(new SolidBorder(0.5f));
        tabladatospie.addCell(itotalv);
        return tabladatospie;
    }

    /**
     * Three columns in three rows: name across all three, address across all three, then IVA
     * condition, document and cell phone. Per-cell sides draw one outer frame: top only on the
     * first row, bottom only on the last row, left and right on the edge cells.
     */
    private static Table subtablaClientes(FacturasVenta facturaVenta) {
        Table tabladatoscliente = new Table(3).setHorizontalAlignment(HorizontalAlignment.CENTER);
        tabladatoscliente.useAllAvailableWidth();
        //LINEA
        Cell nombretitulo = new Cell(1,3).add(new Paragraph("Nombre y Apellido : " + (facturaVenta.getApellidoynombre() ==null ? "" :facturaVenta.getApellidoynombre())).setFontSize(8.0f).setHorizontalAlignment(HorizontalAlignment.LEFT))
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.LEFT)
                .setBorder(Border.NO_BORDER)
                .setBorderTop(new SolidBorder(0.5f))
                .setBorderLeft(new SolidBorder(0.5f))
                .setBorderRight(new SolidBorder(0.5f));
        tabladatoscliente.addCell(nombretitulo);
        //LINEA 2
        Cell direccion = new Cell(1,3).add(new Paragraph("Direccion : " + (facturaVenta.getDireccion() ==null ? "" :facturaVenta.getDireccion())).setFontSize(8.0f).setHorizontalAlignment(HorizontalAlignment.LEFT))
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.LEFT)
                .setBorder(Border.NO_BORDER)
                .setBorderLeft(new SolidBorder(0.5f))
                .setBorderRight(new SolidBorder(0.5f));
        tabladatoscliente.addCell(direccion);
        //LINEA 3
        Cell condiciontitulo = new Cell(1,1).add(new Paragraph("Condicion IVA : " + facturaVenta.getCliente().getCondicion_iva().getDescripcion()).setFontSize(8.0f).setHorizontalAlignment(HorizontalAlignment.LEFT))
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.LEFT)
                .setBorder(Border.NO_BORDER)
                .setBorderLeft(new SolidBorder(0.5f))
                .setBorderBottom(new SolidBorder(0.5f));
        tabladatoscliente.addCell(condiciontitulo);
        // Printed as the document type, then " : ", then the number. String concatenation turns a
        // null number into the text null.
        Cell tipodocumento = new Cell(1,1).add(new Paragraph(facturaVenta.getCliente().getTipodocumento().getDescripcion() + " : " + facturaVenta.getCliente().getNro_documento()).setFontSize(8.0f).setHorizontalAlignment(HorizontalAlignment.LEFT))
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.LEFT)
                .setBorder(Border.NO_BORDER)
                .setBorderBottom(new SolidBorder(0.5f));
        tabladatoscliente.addCell(tipodocumento);
        Cell telefono = new Cell(1,1).add(new Paragraph("Celular : " + (facturaVenta.getCelular()==null ? "" : facturaVenta.getCelular())).setFontSize(8.0f).setHorizontalAlignment(HorizontalAlignment.LEFT))
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.LEFT)
                .setBorder(Border.NO_BORDER)
                .setBorderBottom(new SolidBorder(0.5f))
                .setBorderRight(new SolidBorder(0.5f));
        tabladatoscliente.addCell(telefono);
        return tabladatoscliente;
    }

    /**
     * The widths 5:2:5 split the roughly 525 points into about 219, 88 and 219 points for logo,
     * document letter block and invoice data.
     */
    private static Table cabeceraDeArchivo(FacturasVenta facturaVenta) throws IOException {
        Table tablagral = new Table(UnitValue.createPercentArray(new float[]{5,2,5})).setHorizontalAlignment(HorizontalAlignment.CENTER);
        tablagral.useAllAvailableWidth();
        // The logo is read from the images' base address on every call. A read or decoding
        // failure throws here and aborts the whole invoice.
        ImageData imageData = imagen("logo_login.png");
        Image pdfImg = new Image(imageData);
        // Setting both height and width forces the logo into a 100 by 80 point box whatever its
        // own proportions.
        Cell imagen = new Cell(1,1).add(pdfImg.setHeight(80f).setWidth(100f)).setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setBorder(Border.NO_BORDER);
        tablagral.addCell(imagen);
        // Letter, code and the ORIGINAL mark are stacked in a one-column table nested in the
        // middle column.
        Table tipoDocumentoTable = new Table(1).setHorizontalAlignment(HorizontalAlignment.CENTER);
        tipoDocumentoTable.useAllAvailableWidth();
        tipoDocumentoTable.setBorder(Border.NO_BORDER);
        Cell letraDocumento = new Cell().add(new Paragraph(facturaVenta.obtenerLetraComprobante()).setBold().setFontSize(22.0F)).setHorizontalAlignment(HorizontalAlignment.CENTER)
                .setTextAlignment(TextAlignment.CENTER)
                .setBorder(Border.NO_BORDER);
        tipoDocumentoTable.addCell(letraDocumento);

        // For example, a comprobante number of 1 prints as Cod.1. A null number throws here.
        Cell codigoDocumento = new Cell().add(new Paragraph("Cod."+ facturaVenta.getTipo_comprobante().getNumero_comprobante().toString()).setBold().setFontSize(22.0F)).setHorizontalAlignment(HorizontalAlignment.CENTER)
                .setTextAlignment(TextAlignment.CENTER)
                .setBorder(Border.NO_BORDER);
        tipoDocumentoTable.addCell(codigoDocumento);

        Cell original = new Cell().add(new Paragraph("ORIGINAL").setBold().setFontSize(8.0F)).setHorizontalAlignment(HorizontalAlignment.CENTER)
                .setTextAlignment(TextAlignment.CENTER)
                .setBorder(Border.NO_BORDER);
        tipoDocumentoTable.addCell(original);
        // Adding a Table here makes iText wrap it in a new Cell with default settings, not in one
        // of the borderless cells built above.
        tablagral.addCell(tipoDocumentoTable);
        Table tablaDatosRecibo = subtablaDeCabecera(facturaVenta);
        tablagral.addCell(tablaDatosRecibo);
        return tablagral;
    }

    /**
     * Two columns sized to their content: the description spans both, then paired rows of point of
     * sale and number labels, their values, and the date label and value. Left cells center their
     * text and right cells right-align it.
     */
    private static Table subtablaDeCabecera(FacturasVenta facturaVenta){
        Table tabladatosfactura = new Table(2).setHorizontalAlignment(HorizontalAlignment.CENTER);
        tabladatosfactura.setBorder(Border.NO_BORDER);
        Cell tipoDocumento = new Cell(1, 2).add(new Paragraph(facturaVenta.getTipo_comprobante().getDescripcion())
                .setBold()).setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.CENTER)
                .setBorder(Border.NO_BORDER);
        tabladatosfactura.addCell(tipoDocumento);
        Cell puntoventa = new Cell().add((new Paragraph("Punto de Venta")
                .setHorizontalAlignment(HorizontalAlignment.LEFT)).setBold())
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.CENTER)
                .setBorder(Border.NO_BORDER);
        tabladatosfactura.addCell(puntoventa);
        Cell numerfactura = new Cell().add((new Paragraph("Numero ")
                .setHorizontalAlignment(HorizontalAlignment.RIGHT)).setBold())
                .setHorizontalAlignment(HorizontalAlignment.RIGHT)
                .setTextAlignment(TextAlignment.RIGHT)
                .setBorder(Border.NO_BORDER);
        tabladatosfactura.addCell(numerfactura);
        // The point of sale and number are printed exactly as obtenerPuntoVenta and
        // obtenerNumeroFactura return them, with no formatting here.
        Cell puntoventavalue = new Cell().add(new Paragraph(facturaVenta.obtenerPuntoVenta()).setHorizontalAlignment(HorizontalAlignment.LEFT))
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.CENTER)
                .setBorder(Border.NO_BORDER);
        tabladatosfactura.addCell(puntoventavalue);
        Cell numerfacturavalue = new Cell().add(new Paragraph(facturaVenta.obtenerNumeroFactura()).setHorizontalAlignment(HorizontalAlignment.RIGHT))
                .setHorizontalAlignment(HorizontalAlignment.RIGHT)
                .setTextAlignment(TextAlignment.RIGHT)
                .setBorder(Border.NO_BORDER);
        tabladatosfactura.addCell(numerfacturavalue);
        Cell fechaFactura = new Cell().add((new Paragraph("Fecha ").setHorizontalAlignment(HorizontalAlignment.LEFT))
                .setBold()).setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(TextAlignment.CENTER)
                .setBorder(Border.NO_BORDER);
        tabladatosfactura.addCell(fechaFactura);
        // The printed date is the invoice's own date, also when it is reprinted on a later day.
        Cell fechaFacturavalue = new Cell().add(new Paragraph(getFechaFormat(facturaVenta.getFecha_factura())).setHorizontalAlignment(HorizontalAlignment.RIGHT)).setHorizontalAlignment(HorizontalAlignment.RIGHT)
                .setTextAlignment(TextAlignment.RIGHT)
                .setBorder(Border.NO_BORDER);
        tabladatosfactura.addCell(fechaFacturavalue);
        return tabladatosfactura;
    }

    /**
     * The item grid sits inside a one-column table with height 350 and a 10-point top margin, so
     * few lines still leave the footer lower on the page. Column weights 2:3:9:3:2:2 sum to 21,
     * giving the description 9/21 of about 525 points, near 225 points.
     */
    private static Table articulosTable(FacturasVenta reg){
        Table articulosTableMacro = new Table(1).useAllAvailableWidth().setHeight(350).setMarginTop(10f);
        Table articulosTable = new Table(UnitValue.createPercentArray(new float[]{2,3,9,3,2,2})).useAllAvailableWidth().setBorder(Border.NO_BORDER);
        Cell codarticulo = new Cell().add(new Paragraph("Cantidad")).setBorder(Border.NO_BORDER)
                .setBorderBottom(new SolidBorder(0.5f));
        articulosTable.addCell(codarticulo);
        Cell unidad = new Cell().add(new Paragraph("Unidad")).setBorder(Border.NO_BORDER)
                .setBorderBottom(new SolidBorder(0.5f));
        articulosTable.addCell(unidad);
        Cell descripcion = new Cell().add(new Paragraph("Descripcion")).setBorder(Border.NO_BORDER)
                .setBorderBottom(new SolidBorder(0.5f));
        articulosTable.addCell(descripcion);
        Cell preciou = new Cell().add(new Paragraph("Precio Uni.")).setBorder(Border.NO_BORDER)
                .setBorderBottom(new SolidBorder(0.5f));
        articulosTable.addCell(preciou);
        Cell descuento_incremento = new Cell().add(new Paragraph("Desc/Incr")).setBorder(Border.NO_BORDER)
                .setBorderBottom(new SolidBorder(0.5f));
        articulosTable.addCell(descuento_incremento);
        Cell montos = new Cell().add(new Paragraph("Total")).setBorder(Border.NO_BORDER)
                .setBorderBottom(new SolidBorder(0.5f));
        articulosTable.addCell(montos);
        // Each detail adds one row of six cells in header order. An empty list leaves only the
        // header row.
        for (FacturasVentaDetalle fvd : reg.getFacturadetalle()){
            Cell codarticulovalue = new Cell().add(new Paragraph(fvd.determinarCantidad().toString())).setBorder(Border.NO_BORDER);
            articulosTable.addCell(codarticulovalue);
            Cell unidadvalue = new Cell().add(new Paragraph(fvd.determinarUnidadStock())).setBorder(Border.NO_BORDER);
            articulosTable.addCell(unidadvalue);
            Cell descripcionvalue = new Cell().add(new Paragraph(fvd.getArticulo().getDescripcion())).setBorder(Border.NO_BORDER);
            articulosTable.addCell(descripcionvalue);
            // The unit price is the line total from obtenerTotalResponsable, minus
            // descuento_incremento, divided by the quantity to 2 decimals with HALF_UP. For
            // example, total 121.00, adjustment 1.00 and quantity 3 gives 120.00 / 3 = 40.00,
            // while 100 / 3 gives 33.33. A zero quantity throws ArithmeticException, and a total
            // string that is not numeric throws NumberFormatException.
            Cell precioud = new Cell().add(new Paragraph(new BigDecimal(reg.obtenerTotalResponsable(fvd.getImporte_gravado().toString(), fvd.getImporte_total().toString())).subtract(fvd.getDescuento_incremento()).divide(fvd.determinarCantidad(), 2, RoundingMode.HALF_UP).toString())).setBorder(Border.NO_BORDER);
            articulosTable.addCell(precioud);
            Cell descuento_incremento_val = new Cell().add(new Paragraph(fvd.getDescuentoIncrementoString())).setBorder(Border.NO_BORDER);
            articulosTable.addCell(descuento_incremento_val);
            Cell importeTotalValue = new Cell();
            // Cell.add returns the cell, so the borderless setting applies to the cell, as it does
            // for the other columns.
            importeTotalValue.add(new Paragraph(reg.obtenerTotalResponsable(fvd.getImporte_gravado().toString(), fvd.getImporte_total().toString()))).setBorder(Border.NO_BORDER);
            articulosTable.addCell(importeTotalValue);
        }
        // addCell returns the outer table, so NO_BORDER is set on the outer table, not on the cell
        // wrapping the item grid.
        articulosTableMacro.addCell(articulosTable).setBorder(Border.NO_BORDER);
        return articulosTableMacro;
    }
}
