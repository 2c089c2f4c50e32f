/*
 * Builds parts of PDF reports with iText: a signature table, QR and barcode cells, images loaded
 * from a configured base address, formatted dates, a fixed terms-of-sale table and a company
 * header for a point of sale. All builders are static so that subclasses can call them without an
 * instance. The image base address is the only shared state. It is a static field that Spring
 * fills through an instance setter when it creates this component. Methods that load images
 * therefore work only after that bean exists.
 */
package com.melreno.grupopignataro.config.reports;

import com.itextpdf.barcodes.Barcode128;
import com.itextpdf.barcodes.BarcodeQRCode;
import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.melreno.grupopignataro.referenciales.puntosventa.PuntosVenta;
import com.melreno.grupopignataro.referenciales.puntosventa.PuntosVentaRepository;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.util.IOUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MasterReport{
    /**
     * Day, month and four-digit year, separated by hyphens.
     */
    static String pattern = "dd-MM-yyyy";

    /** Base address of the report images (logo_login.png, telefono.jpeg, whatsapp.jpeg), set once from reportes.imagenes. */
    protected static String imagenes;

    /**
     * Spring uses the default after the colon when the property is absent. Because the field is
     * static, every caller sees the same value.
     */
    @Value("${reportes.imagenes:https://assets.example/images/}")
    void setImagenes(String imagenes) {
        MasterReport.imagenes = imagenes;
    }
    
    protected static Table firma(String leyenda, PdfDocument pdf){
        // One column, so the legend cell sits on its own row with a border, and the empty
        // borderless cell forms the row below it.
        Table firmasTable = new Table(1).useAllAvailableWidth();
        Cell cellIzq1 = new Cell().add(new Paragraph(leyenda)).setHorizontalAlignment(HorizontalAlignment.LEFT);
        firmasTable.addCell(cellIzq1);
        Cell cellMedio = new Cell().setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(Border.NO_BORDER);
        firmasTable.addCell(cellMedio);
        return firmasTable;
    }

    /**
     * The QR holds the code as given, so a scanner reads the invoice's verification link.
     */
    protected static Cell createQRCode(String code, PdfDocument pdfDoc){
        BarcodeQRCode barcodeQRCode = new BarcodeQRCode(code);
        // A null color gives iText's default bar color, and 10f is the module size. The result is
        // then scaled to a fixed 42 by 42 points whatever the code length.
        PdfFormXObject codeQrImage = barcodeQRCode.createFormXObject(null,10f,pdfDoc);
        Cell cell = new Cell(1,2).add(new Image(codeQrImage).scaleAbsolute(42,42)).setBorder(Border.NO_BORDER);
        // This runs after setBorder(NO_BORDER) so that only the right edge gets a line. The other
        // order would erase it.
        cell.setBorderRight(new SolidBorder(0.5f));
        return cell;
    }

    protected static Cell createBarcode(String code, PdfDocument pdfDoc){
        Barcode128 barcode = new Barcode128(pdfDoc);
        barcode.setCodeType(Barcode128.CODE128);
        barcode.setCode(code);
        // The null bar and text colors fall back to iText's defaults. The human-readable text is
        // drawn under the bars.
        PdfFormXObject barcodeObject = barcode.createFormXObject(null,null,pdfDoc);
        Cell cell = new Cell(1,2).add(new Image(barcodeObject).setHorizontalAlignment(HorizontalAlignment.CENTER));
        cell.setPaddingTop(10);
        cell.setPaddingRight(10);
        cell.setPaddingBottom(10);
        cell.setPaddingLeft(10);
        cell.setBorder(Border.NO_BORDER);
        // Mirrors the QR cell: no border except a thin line on the left, with 10 points of padding
        // on every side.
        cell.setBorderLeft(new SolidBorder(0.5f));
        return cell;
    }

    /** Reads the named image from the images' base address, closing its stream also when decoding fails. */
    protected static ImageData imagen(String nombre) throws IOException {
        // The name is appended with plain concatenation, so the base address must end with "/".
        // The whole stream is read into bytes before iText decodes it.
        try (InputStream input = new URL(imagenes + nombre).openStream()) {
            return ImageDataFactory.create(IOUtils.toByteArray(input));
        }
    }

    protected static String getFechaFormat(Date date){
        // A new formatter is made on every call because SimpleDateFormat keeps mutable state and
        // cannot be shared across threads. A null date throws.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }  

    protected static Table politicas(){
        Table table = new Table(1).setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();
        Cell retiro = new Cell(1,1).add(new Paragraph("Retiro de material en sucursal : Una vez comprado/reservado el material se dispone de 15 días habiles para retirar el mismo en la sucursal indicada. Pasados los 10 dias se cobrará costo de almacenamiento que variará dependiendo del material o bien se cancelara la compra retornando el valor de la misma al precio que fue comprada/reservada.").setFontSize(6)).setBorder(new SolidBorder(0.5F));
        table.addCell(retiro);
        // The returns text is the longest of the three blocks and is set at size 4, while the
        // other two use size 6.
        Cell devolucion = new Cell(1,1).add(new Paragraph("DEVOLUCION : Materiales Delta te brinda 48hs para que puedas cambiar o devolver el producto. Será necesario que el producto esté en las mismas condiciones que se entregó, su embalaje en óptimas condiciones y todos sus accesorios en caso de corresponder.\nPasadas las 48hs y dentro de los siguientes 10 días, se retendrá un 10% de la facturación al momento de generar la devolución.\nLas devoluciones se toman al valor que posee el producto a la fecha de efectuada la compra.\nFinalizado dicho plazo contado desde la entrega/recepción, no se aceptará devolución alguna.\nNo se acepta devolución ni cambio de pegamentos, pastinas y productos de 2DA calidad o materiales colocados.\nLOS CAMBIOS Y DEVOLUCIONES SE REALIZAN EN SUCURSAL.\n\n").setFontSize(4)).setBorder(new SolidBorder(0.5F));
        table.addCell(devolucion);
        Cell grales = new Cell(1,1).add(new Paragraph("Consideraciones Generales : \nRevise los productos antes de firmar el remito de entrega. Una vez firmado, no se aceptan reclamos por cajas rotas o faltantes.\nRecuerde que las entregas a domicilio se realizan siempre a pie de camion, Usted deberá contar con personal para descarga del material. \n").setFontSize(6)).setBorder(new SolidBorder(0.5F));
        table.addCell(grales);
        return table;
    }

    /**
     * Uses the first stored point of sale whose number is punto_venta. It throws
     * NoSuchElementException when none has it.
     */
    protected static Table datosEmpresaTable(BigDecimal punto_venta, PuntosVentaRepository puntosVentaRepository) throws MalformedURLException, IOException{
        // All points of sale are loaded and filtered in memory. compareTo is used instead of
        // equals so that values differing only in scale match, for example 1 and 1.00.
        PuntosVenta puntosVenta = puntosVentaRepository.findAll().stream().filter(p -> punto_venta.compareTo(p.getPunto_venta()) == 0).findFirst().get();
        Table datosEmpresaGral = new Table(1).useAllAvailableWidth();
        // Cells fill three columns row by row. Row one holds CUIT, gross income and activity
        // start. Row two holds the company name across two columns, then the VAT condition. Row
        // three holds the address across two columns, then the phones.
        Table datosEmpresa1 = new Table(3).useAllAvailableWidth();
                
        Cell cuit = new Cell(1,1).add(new Paragraph("CUIT "+puntosVenta.getCuit()).setFontSize(8)).setBorder(Border.NO_BORDER);
        datosEmpresa1.addCell(cuit);
        
        Cell iibb = new Cell(1,1).add(new Paragraph("Ingresos Brutos "+puntosVenta.getIngresos_brutos()).setFontSize(8)).setBorder(Border.NO_BORDER);
        datosEmpresa1.addCell(iibb);
        
        Cell inicioact = new Cell(1,1).add(new Paragraph("Fecha Inicio Actividad "+getFechaFormat(puntosVenta.getInicio_actividad())).setFontSize(8)).setBorder(Border.NO_BORDER);
        datosEmpresa1.addCell(inicioact);
        
        Cell razonsocial = new Cell(1,2).add(new Paragraph("Razón Social "+puntosVenta.getRazon_social()).setFontSize(8)).setBorder(Border.NO_BORDER);
        datosEmpresa1.addCell(razonsocial);
        
        Cell condicion = new Cell(1,1).add(new Paragraph("Condicion Frente al IVA "+puntosVenta.getCondicion_iva().getDescripcion()).setFontSize(8)).setBorder(Border.NO_BORDER);
        datosEmpresa1.addCell(condicion);
        
        Cell direccion = new Cell(1,2).add(new Paragraph("Domicilio Comercial "+puntosVenta.getDireccion_comercial()).setFontSize(8)).setBorder(Border.NO_BORDER);
        datosEmpresa1.addCell(direccion);

        //--------------contacto-----------------
        ImageData imageData = imagen("telefono.jpeg");
        Image pdfImg = new Image(imageData);
        Paragraph tel = new Paragraph().setFontSize(8).add(pdfImg.setHeight(10).setWidth(10)).add(" 5555-0100|5555-0101");
        imageData = imagen("whatsapp.jpeg");
        pdfImg = new Image(imageData);
        Paragraph whps = new Paragraph().setFontSize(8).add(pdfImg.setHeight(10).setWidth(10)).add(" 11 5555-0102");

        Cell telefonos = new Cell(1,1).add(tel).add(whps).setBorder(Border.NO_BORDER);
        datosEmpresa1.addCell(telefonos);
        //--------------contacto-----------------
        
        Cell tabla1 = new Cell(1,1).add(datosEmpresa1).setBorderBottom(Border.NO_BORDER);        
        datosEmpresaGral.addCell(tabla1);
        
        return datosEmpresaGral;
    }
}
