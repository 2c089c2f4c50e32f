/*
 * Renders an exit note as an A4 PDF built in memory and returns an input stream over the finished
 * bytes. generate lays out the page from top to bottom: a three-column header with the logo, a
 * title block and the invoice data; a bordered client box; the item list; the policies text from
 * MasterReport; and two signature lines. Apart from the note's own creation date and its detail
 * lines, every value printed comes from the linked sales invoice and its client. A null anywhere
 * along these getter chains ends up as the RuntimeException thrown by generate.
 */
package com.melreno.grupopignataro.negocio.ventas.notasalida;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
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
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;
import com.melreno.grupopignataro.negocio.ventas.notasalida.detalle.NotaSalidaDetalle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Every member is a static builder that returns a Table for generate to add, and getFechaFormat
 * and politicas are inherited from MasterReport.
 */
public class NotaSalidaReport extends MasterReport {

	/**
	 * Builds the PDF for an exit note from the note and its linked sales invoice. Any exception
	 * while building is rethrown as a RuntimeException, so the caller gets no partial PDF.
	 */
	public static ByteArrayInputStream generate(NotaSalida notaSalida) {
		// The writer streams into this buffer, but the bytes only make up a complete PDF after
		// document.close has run.
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {

			PdfWriter writer = new PdfWriter(out);
			PdfDocument doc = new PdfDocument(writer);

			Document document = new Document(doc, PageSize.A4);

			// setMargins takes top, right, bottom and left in points, so this gives 20 above and
			// below and 35 on each side.
			document.setMargins(20, 35, 20, 35);

			Table tablaGral = cabeceraDeArchivo(notaSalida);
			
			Table tablaDatosClientes = subtablaClientes(notaSalida.getFacturaventa());

			Table articulosTable = articulosTable(notaSalida);

			// The order of these add calls is the order in which the blocks appear on the page.
			document.add(tablaGral);
			document.add(tablaDatosClientes);
			document.add(articulosTable);

			// The policies text sits between the item list and the signature lines.
			document.add(politicas());
			
			
			Table firmasTable = firmasTable(doc.getDefaultPageSize());

			document.add(firmasTable);

			// Closing the layout document also closes the PdfDocument and its writer, which
			// finishes the file, so this must come before out.toByteArray.
			document.close();

		} catch (Exception ex) {
			throw new RuntimeException("Error problema reporte Nota de Salida generacion de PDF" + ex.getMessage(), ex);
		}

		return new ByteArrayInputStream(out.toByteArray());

	}

	private static Table cabeceraDeArchivo(NotaSalida notaSalida) {

		// The relative widths 5, 2 and 5 give columns of about 41.7%, 16.7% and 41.7% (for example
		// 2/12), holding the logo, the title block and the invoice data.
		Table tablagral = new Table(UnitValue.createPercentArray(new float[] { 5, 2, 5 }))
				.setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();

		// The logo is looked up on the class path of this class, which inside the packaged jar is
		// the jar's own; getResource returns null when the file is not there.
		ImageData imageData = ImageDataFactory.create(NotaSalidaReport.class.getResource("/logo_login.png"));

		Image pdfImg = new Image(imageData);

		// The logo is forced to 100 by 80 points, so an image with another aspect ratio is
		// stretched.
		Cell imagen = new Cell(1, 1).add(pdfImg.setHeight(80).setWidth(100)).setHorizontalAlignment(HorizontalAlignment.LEFT).setBorder(Border.NO_BORDER);

		tablagral.addCell(imagen);

		// This nested single-column table stacks the title, the date label, the note's date and
		// the ORIGINAL label inside the narrow middle column.
		Table tipoDocumentoTable = new Table(1).setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth().setBorder(Border.NO_BORDER);

		Cell tituloSalida = new Cell()
				.add(new Paragraph("Nota de Salida").setBold().setFontSize(22))
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);

		tipoDocumentoTable.addCell(tituloSalida);

		Cell fechaNota = new Cell()
				.add(new Paragraph("Fecha").setBold().setFontSize(14))
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);

		tipoDocumentoTable.addCell(fechaNota);

		// This is the creation date of the note itself; the invoice's date is printed separately
		// in subtablaDeCabecera.
		Cell fechaNotaValue = new Cell()
				.add(new Paragraph(getFechaFormat(notaSalida.getCreatedDate())))
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);

		tipoDocumentoTable.addCell(fechaNotaValue);

		Cell original = new Cell()
				.add(new Paragraph("ORIGINAL").setBold().setFontSize(8))
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);

		tipoDocumentoTable.addCell(original);

		tablagral.addCell(tipoDocumentoTable);

		// The invoice data fills the third header column.
		Table tablaDatosRecibo = subtablaDeCabecera(notaSalida);

		tablagral.addCell(tablaDatosRecibo);

		return tablagral;
	}

	private static Table firmasTable(PageSize pageSize) {

		// The three equal weights split the width into thirds, and the empty middle cell keeps the
		// two signature lines apart at opposite edges.
		Table firmasTable = new Table(UnitValue.createPercentArray(new float[] { 3, 3, 3 })).useAllAvailableWidth();

		firmasTable.setBorder(Border.NO_BORDER);

		// Primera celda izquierda
		Cell cellIzq1 = new Cell()
				.add(new Paragraph("Firma Cliente"))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setBorder(Border.NO_BORDER)
				.setBorderBottom(new SolidBorder(0.5f))
				.setHeight(50);
		firmasTable.addCell(cellIzq1);

		// Celda central vacía
		Cell cellMedio = new Cell().setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setBorder(Border.NO_BORDER);
		firmasTable.addCell(cellMedio);

		// Última celda a la derecha
		Cell cellDer1 = new Cell()
				.add(new Paragraph("Firma Vendendor"))
				.setHorizontalAlignment(HorizontalAlignment.RIGHT)
				.setBorder(Border.NO_BORDER)
				.setBorderBottom(new SolidBorder(0.5f))
				.setHeight(50);
		firmasTable.addCell(cellDer1);

		return firmasTable;
	}

	private static Table subtablaDeCabecera(NotaSalida notaSalida) {

		// The rows are: the comprobante type spanning both columns, the labels Punto de Venta and
		// Numero, their values from the invoice, and then the Fecha label with the invoice's
		// creation date.
		Table tabladatosfactura = new Table(2).setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setBorder(Border.NO_BORDER);

		Cell tipoDocumento = new Cell(1, 2)
				.add(new Paragraph(notaSalida.getFacturaventa().getTipo_comprobante().getDescripcion()).setBold())
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);

		tabladatosfactura.addCell(tipoDocumento);
		Cell puntoventa = new Cell()
				.add(new Paragraph("Punto de Venta").setHorizontalAlignment(HorizontalAlignment.LEFT).setBold())
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);

		tabladatosfactura.addCell(puntoventa);

		Cell numerfactura = new Cell()
				.add(new Paragraph("Numero ").setHorizontalAlignment(HorizontalAlignment.RIGHT).setBold())
				.setHorizontalAlignment(HorizontalAlignment.RIGHT)
				.setTextAlignment(TextAlignment.RIGHT)
				.setBorder(Border.NO_BORDER);

		tabladatosfactura.addCell(numerfactura);

		Cell puntoventavalue = new Cell()
				.add(new Paragraph(notaSalida.getFacturaventa().obtenerPuntoVenta()).setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);

		tabladatosfactura.addCell(puntoventavalue);

		Cell numerfacturavalue = new Cell()
				.add(new Paragraph(notaSalida.getFacturaventa().obtenerNumeroFactura()).setHorizontalAlignment(HorizontalAlignment.RIGHT))
				.setHorizontalAlignment(HorizontalAlignment.RIGHT)
				.setTextAlignment(TextAlignment.RIGHT)
				.setBorder(Border.NO_BORDER);

		tabladatosfactura.addCell(numerfacturavalue);

		Cell fechaFactura = new Cell()
				.add(new Paragraph("Fecha ").setHorizontalAlignment(HorizontalAlignment.LEFT).setBold())
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);

		tabladatosfactura.addCell(fechaFactura);

		Cell fechaFacturavalue = new Cell()
				.add(new Paragraph(getFechaFormat(notaSalida.getFacturaventa().getCreatedDate()))
						.setHorizontalAlignment(HorizontalAlignment.RIGHT))
				.setHorizontalAlignment(HorizontalAlignment.RIGHT)
				.setTextAlignment(TextAlignment.RIGHT)
				.setBorder(Border.NO_BORDER);

		tabladatosfactura.addCell(fechaFacturavalue);
		return tabladatosfactura;
	}
	private static Table subtablaClientes(FacturasVenta facturaVenta) {
		
		// The side borders of the three cells together draw one rectangle: the name row supplies
		// the top, left and right edges, and the second row supplies the left, bottom and right
		// edges.
		Table tabladatoscliente = new Table(2).setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();

		Cell nombretitulo = new Cell(1, 2)
				.add(new Paragraph("Nombre y Apellido : " + facturaVenta.getCliente().getApellidoynombre()).setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.LEFT)
				.setBorder(Border.NO_BORDER)
				.setBorderTop(new SolidBorder(0.5f))
				.setBorderLeft(new SolidBorder(0.5f))
				.setBorderRight(new SolidBorder(0.5f));
		
		tabladatoscliente.addCell(nombretitulo);
		
		Cell condiciontitulo = new Cell(1, 1)
				.add(new Paragraph("Condicion IVA : " + facturaVenta.getCliente().getCondicion_iva().getDescripcion()).setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.LEFT)
				.setBorder(Border.NO_BORDER)
				.setBorderLeft(new SolidBorder(0.5f))
				.setBorderBottom(new SolidBorder(0.5f));
		
		tabladatoscliente.addCell(condiciontitulo);
		
		Cell tipodocumento = new Cell(1, 1)
				.add(new Paragraph(facturaVenta.getCliente().getTipodocumento().getDescripcion() + " : " + facturaVenta.getCliente().getNro_documento()).setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.LEFT)
				.setBorder(Border.NO_BORDER)
				.setBorderBottom(new SolidBorder(0.5f))
				.setBorderRight(new SolidBorder(0.5f));
		
		tabladatoscliente.addCell(tipodocumento);
		
		
		return tabladatoscliente;
	}

	private static Table articulosTable(NotaSalida notaSalida) {

		FacturasVenta facturaVenta = notaSalida.getFacturaventa();

		// This outer one-column table is given a height of 400 points and wraps the item table,
		// which holds a header row and then three cells per matched line.
		Table articulosTableMacro = new Table(1).useAllAvailableWidth().setHeight(400).setMarginTop(10);

		Table articulosTable = new Table(UnitValue.createPercentArray(new float[] { 2, 9, 2 }))
				.useAllAvailableWidth()
				.setBorder(Border.NO_BORDER);

		Cell cantidadCompra = new Cell()
				.add(new Paragraph("Cantidad Comprada"))
				.setBorder(Border.NO_BORDER)
				.setBorderBottom(new SolidBorder(0.5f));

		articulosTable.addCell(cantidadCompra);

		Cell descripcion = new Cell()
				.add(new Paragraph("Descripcion"))
				.setBorder(Border.NO_BORDER)
				.setBorderBottom(new SolidBorder(0.5f));

		articulosTable.addCell(descripcion);

		Cell cantidadRetirada = new Cell()
				.add(new Paragraph("Cantidad Retirada"))
				.setBorder(Border.NO_BORDER)
				.setBorderBottom(new SolidBorder(0.5f));

		articulosTable.addCell(cantidadRetirada);
		
		// Each invoice line is compared with each note line by article description. A row is added
		// only when the two descriptions are equal, so invoice lines that no note line matches are
		// left out, and an invoice line matched by two note lines produces two rows. Rows follow
		// the order of the invoice details.
		for (FacturasVentaDetalle fvd : facturaVenta.getFacturadetalle()) {
			for (NotaSalidaDetalle notaDetalle : notaSalida.getNotasdetalles()) {
				
				if(fvd.getArticulo().getDescripcion().equals(notaDetalle.getArticulo().getDescripcion())) {
					
					Cell cantidadCompradaValue = new Cell()
							.add(new Paragraph(fvd.determinarCantidad().toString())).setBorder(Border.NO_BORDER);

					articulosTable.addCell(cantidadCompradaValue);

					Cell descripcionvalue = new Cell()
							.add(new Paragraph(fvd.getArticulo().getDescripcion())).setBorder(Border.NO_BORDER);

					articulosTable.addCell(descripcionvalue);

					// The withdrawn quantity is shown in boxes. The division keeps the scale of
					// cantidad, so 30 divided by a unidadCaja of 12 gives 2.5, which HALF_EVEN
					// rounds to 2. A unidadCaja of zero throws ArithmeticException, which generate
					// rethrows.
					BigDecimal retiro = notaDetalle.getCantidad().divide(notaDetalle.getArticulo().getUnidadCaja(), RoundingMode.HALF_EVEN);

					Cell cantidadRetiradaValue = new Cell()
							.add(new Paragraph(String.valueOf(retiro))).setBorder(Border.NO_BORDER);

					articulosTable.addCell(cantidadRetiradaValue);
				}
				
			}
		}

		// addCell returns the outer table, so the no-border setting applies to articulosTableMacro
		// and not to the cell that wraps the inner table.
		articulosTableMacro.addCell(articulosTable).setBorder(Border.NO_BORDER);

		return articulosTableMacro;

	}

}
