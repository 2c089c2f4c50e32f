/*
 * Builds a delivery-note PDF for one sales invoice as an A4 page in memory with iText, and returns
 * the bytes as a readable stream. generate is the only public entry. It asks private and inherited
 * builders for one Table per band: a header with the logo, letter block and number, then company
 * data, customer box, item list, transport, a CAE footer with barcode and QR, policies and a
 * signature line. The builders share no state and each reads only the FacturasVenta passed in. The
 * order of the document.add calls sets the top-to-bottom order on the page, and close must follow
 * the last add before the buffer is read.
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
import java.net.MalformedURLException;
import java.net.URL;


public class RemitoVentaReport extends MasterReport{

	/**
	 * Builds the whole remito PDF in memory. Any exception is thrown again as a RuntimeException
	 * with its message, so callers never get a partial or empty PDF.
	 */
	public static ByteArrayInputStream generate(FacturasVenta facturaVenta, PuntosVentaRepository repoPuntoVenta) {
		// The buffer is declared outside the try so its bytes can still be wrapped after the
		// writer chain has been closed.
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {

			// Writer, PdfDocument and layout Document are chained, so closing the Document at the
			// end also finishes and closes the other two.
			PdfWriter writer = new PdfWriter(out);

			PdfDocument doc = new PdfDocument(writer);

			Document document = new Document(doc, PageSize.A4);
			// Margins run top, right, bottom, left in points, so on the 595 pt wide A4 page each
			// full-width table gets 595 - 35 - 35 = 525 pt.
			document.setMargins(20, 35, 20, 35);
			// Every section is built before anything is added. A failure here, such as reading the
			// logo, aborts before the document gets any content.
			Table tablaGral = cabeceraDeArchivo(facturaVenta);
			// This is the only step that uses the repository, looking up the company data by the
			// invoice's point of sale.
			Table datosEmpresa = datosEmpresaTable(facturaVenta.getPunto_venta(), repoPuntoVenta);
			Table tablaDatosClientes = subtablaClientes(facturaVenta); 
			Table articulosTable = articulosTable(facturaVenta);
			// The PdfDocument is passed down because the barcode and QR helpers called in pieTable
			// take it as an argument.
			Table piePagina = pieTable(facturaVenta, doc); 

			document.add(tablaGral);
			document.add(datosEmpresa);
			document.add(tablaDatosClientes);
			document.add(articulosTable);
			// The transport, policy and signature tables are built inside the add calls, so a
			// failure in them happens after the earlier bands were added and is still caught
			// below.
			document.add(transporte(facturaVenta)); 
			document.add(piePagina);
			document.add(politicas()); 
			document.add(firma("Recibi conforme", doc));

			// close writes out the finished PDF. Reading out before this would give an incomplete
			// file.
			document.close();
			
		} catch (Exception ex) {
			// The message is appended with no separator, so a cause with message "boom" gives
			// "...generacion de PDFboom".
			throw new RuntimeException("Error problema Remito de Venta generacion de PDF" + ex.getMessage(), ex);
		}

		return new ByteArrayInputStream(out.toByteArray());
		
	}

	/**
	 * Two columns. The first row holds transport and packages, the second holds observations
	 * across both columns. The left, right and bottom borders together frame the band with its top
	 * left open. A null field prints as the text "null" through string concatenation.
	 */
	private static Table transporte(FacturasVenta facturaVenta) {
		Table tabladatostransporte = new Table(2).setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();

		Cell transporte = new Cell(1,1)
				.add(new Paragraph("Transporte: " + facturaVenta.getTransporte())
						.setFontSize(6)
						.setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.LEFT)
				.setBorder(Border.NO_BORDER)
				.setBorderLeft(new SolidBorder(0.5f));
		tabladatostransporte.addCell(transporte);
		
		Cell bultos = new Cell(1,1)
				.add(new Paragraph("Bultos: " + facturaVenta.getBultos())
						.setFontSize(6)
						.setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.LEFT)
				.setBorder(Border.NO_BORDER)
				.setBorderRight(new SolidBorder(0.5f));
		tabladatostransporte.addCell(bultos);
		
		// A column span of 2 makes observations fill the whole second row.
		Cell observacion = new Cell(1,2)
				.add(new Paragraph("Observaciones: " + facturaVenta.getObservacionesremito())
						.setFontSize(6)
						.setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.LEFT)
				.setBorder(Border.NO_BORDER)
				.setBorderRight(new SolidBorder(0.5f))
				.setBorderLeft(new SolidBorder(0.5f))
				.setBorderBottom(new SolidBorder(0.5f));
		tabladatostransporte.addCell(observacion);
		
		
		return tabladatostransporte;
	}

	/**
	 * Four columns. The CAE and its expiry date each span two columns, and the barcode and QR
	 * cells follow with spans set by the helpers. Only the left border of the first cell and the
	 * right border of the second are drawn, so the first row shows side lines only.
	 */
	private static Table pieTable(FacturasVenta facturaVenta, PdfDocument doc) {
		Table tabladatospie = new Table(4).setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();

		Cell cae = new Cell(1,2)
				.add(new Paragraph("CAE " + facturaVenta.obtenerCae())
						.setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.LEFT)
				.setBorder(Border.NO_BORDER)
				.setBorderLeft(new SolidBorder(0.5f));
		tabladatospie.addCell(cae);

		Cell fechacae = new Cell(1,2)
				.add(new Paragraph("Fecha Vto Cae " + getFechaFormat(facturaVenta.obtenerFechaCae()))
						.setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.LEFT)
				.setBorder(Border.NO_BORDER)
				.setBorderRight(new SolidBorder(0.5f));
		tabladatospie.addCell(fechacae);

		// obtenerCae is read again here, so the barcode encodes the same value printed as text
		// above.
		Cell caebarcode = createBarcode(facturaVenta.obtenerCae(),doc);
		tabladatospie.addCell(caebarcode); 

		Cell caeQRCode = createQRCode(facturaVenta.obtenerCodigoQR(),doc);
		tabladatospie.addCell(caeQRCode); 
		
		return tabladatospie;
	}

	
	/**
	 * Three columns. Name and address each take a full row, and the third row holds IVA condition,
	 * document and cellphone. Top, side and bottom borders on the matching cells form one box. Any
	 * null in the getCliente chain throws, and generate turns that into its RuntimeException.
	 */
	private static Table subtablaClientes(FacturasVenta facturaVenta) {
		Table tabladatoscliente = new Table(3).setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();
		
		Cell nombretitulo = new Cell(1,3)
				.add(new Paragraph("Nombre y Apellido : " + facturaVenta.getCliente().getApellidoynombre())
												.setFontSize(8)
												.setHorizontalAlignment(HorizontalAlignment.LEFT))
												.setHorizontalAlignment(HorizontalAlignment.LEFT)
												.setTextAlignment(TextAlignment.LEFT)
												.setBorder(Border.NO_BORDER)
												.setBorderTop(new SolidBorder(0.5f))
												.setBorderLeft(new SolidBorder(0.5f))
												.setBorderRight(new SolidBorder(0.5f));
		tabladatoscliente.addCell(nombretitulo);

		Cell direccion = new Cell(1,3)
				.add(new Paragraph("Direccion : " + facturaVenta.getCliente().getDireccion()).setFontSize(8)
						.setHorizontalAlignment(HorizontalAlignment.LEFT))
						.setHorizontalAlignment(HorizontalAlignment.LEFT)
						.setTextAlignment(TextAlignment.LEFT)
						.setBorder(Border.NO_BORDER)
						.setBorderLeft(new SolidBorder(0.5f))
						.setBorderRight(new SolidBorder(0.5f));
		tabladatoscliente.addCell(direccion);
		
		Cell condiciontitulo = new Cell(1,1)
				.add(new Paragraph("Condicion IVA : " + facturaVenta.getCliente().getCondicion_iva().getDescripcion()).setFontSize(8)
						.setHorizontalAlignment(HorizontalAlignment.LEFT))
						.setHorizontalAlignment(HorizontalAlignment.LEFT)
						.setTextAlignment(TextAlignment.LEFT)
						.setBorder(Border.NO_BORDER)
						.setBorderLeft(new SolidBorder(0.5f))
						.setBorderBottom(new SolidBorder(0.5f));
		tabladatoscliente.addCell(condiciontitulo);

		Cell tipodocumento = new Cell(1,1)
				.add(new Paragraph(facturaVenta.getCliente().getTipodocumento().getDescripcion() +" : " + facturaVenta.getCliente().getNro_documento()).setFontSize(8)
						.setHorizontalAlignment(HorizontalAlignment.LEFT))
						.setHorizontalAlignment(HorizontalAlignment.LEFT)
						.setTextAlignment(TextAlignment.LEFT)
						.setBorder(Border.NO_BORDER)
						.setBorderBottom(new SolidBorder(0.5f));
		tabladatoscliente.addCell(tipodocumento);
		
		Cell telefono = new Cell(1,1)
				.add(new Paragraph("Celular : " + facturaVenta.getCliente().getCelular()).setFontSize(8)
				.setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setTextAlignment(TextAlignment.LEFT)
				.setBorder(Border.NO_BORDER)
				.setBorderBottom(new SolidBorder(0.5f))
				.setBorderRight(new SolidBorder(0.5f));
		tabladatoscliente.addCell(telefono);
		
		return tabladatoscliente;
	}

	/**
	 * Column widths 5:2:5 give the middle letter block 2/12 of the width, about 17%. The logo is
	 * read from the images' base address on every call, and an unreadable URL throws out of generate's try.
	 */
	private static Table cabeceraDeArchivo(FacturasVenta facturaVenta) throws MalformedURLException, IOException {

		Table tablagral = new Table(UnitValue.createPercentArray(new float[] {5f, 2f, 5f}))
				.setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth();
		
		ImageData imageData = imagen("logo_login.png");
		Image pdfImg = new Image(imageData);
		// Fixing both height and width draws the logo in a 100 by 80 pt box whatever the shape of
		// the source image.
		Cell imagen = new Cell(1, 1).add(pdfImg.setHeight(80).setWidth(100)).setHorizontalAlignment(HorizontalAlignment.LEFT)
				.setBorder(Border.NO_BORDER);
		tablagral.addCell(imagen);
	
		// A one-column table nested in the middle header cell stacks "R", "Cod. 99" and "ORIGINAL"
		// as three centred rows.
		Table tipoDocumentoTable = new Table(1).setHorizontalAlignment(HorizontalAlignment.CENTER).useAllAvailableWidth()
				.setBorder(Border.NO_BORDER);
	
		Cell letraDocumento = new Cell()
				.add(new Paragraph("R").setBold().setFontSize(22))
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);
		tipoDocumentoTable.addCell(letraDocumento);
	
		Cell codigoDocumento = new Cell()
				.add(new Paragraph("Cod. 99").setBold().setFontSize(22))
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);
		tipoDocumentoTable.addCell(codigoDocumento);

		Cell original = new Cell()
				.add(new Paragraph("ORIGINAL").setBold().setFontSize(8))
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);
		tipoDocumentoTable.addCell(original);

		tablagral.addCell(tipoDocumentoTable);

		// The third header column holds a nested table with the document number and date.
		Table tablaDatosRecibo = subtablaDeCabecera(facturaVenta);

		tablagral.addCell(tablaDatosRecibo);
		
		return tablagral;
	}

	/**
	 * Two columns: a title row spanning both, then label and value rows for point of sale and
	 * number, then the date label and value on one row. Unlike the other bands it does not use all
	 * the available width, so it sizes to its content inside the header cell.
	 */
	private static Table subtablaDeCabecera(FacturasVenta facturaVenta) {
		Table tabladatosfactura = new Table(2).setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setBorder(Border.NO_BORDER);

		Cell tipoDocumento = new Cell(1, 2)
				.add(new Paragraph("Remito").setBold())
				.setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER)
				.setBorder(Border.NO_BORDER);
		tabladatosfactura.addCell(tipoDocumento);

		Cell puntoventa = new Cell().add(new Paragraph("Punto de Venta").setHorizontalAlignment(HorizontalAlignment.LEFT).setBold())
				.setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER);
		tabladatosfactura.addCell(puntoventa);

		Cell numerfactura = new Cell().add(new Paragraph("Numero ").setHorizontalAlignment(HorizontalAlignment.RIGHT).setBold())
				.setHorizontalAlignment(HorizontalAlignment.RIGHT).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER);
		tabladatosfactura.addCell(numerfactura);

		Cell puntoventavalue = new Cell().add(new Paragraph(facturaVenta.obtenerPuntoVenta()).setHorizontalAlignment(HorizontalAlignment.LEFT))
				.setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER);
		tabladatosfactura.addCell(puntoventavalue);

		Cell numerfacturavalue = new Cell().add(new Paragraph(facturaVenta.obtenerNumeroFactura()).setHorizontalAlignment(HorizontalAlignment.RIGHT))
				.setHorizontalAlignment(HorizontalAlignment.RIGHT).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER);
		tabladatosfactura.addCell(numerfacturavalue);

		Cell fechaFactura = new Cell().add(new Paragraph("Fecha ").setHorizontalAlignment(HorizontalAlignment.LEFT).setBold())
				.setHorizontalAlignment(HorizontalAlignment.LEFT).setTextAlignment(TextAlignment.CENTER).setBorder(Border.NO_BORDER);
		tabladatosfactura.addCell(fechaFactura);

		// This prints the invoice's own date, not the date the report is generated.
		Cell fechaFacturavalue = new Cell().add(new Paragraph(getFechaFormat(facturaVenta.getFecha_factura())).setHorizontalAlignment(HorizontalAlignment.RIGHT))
				.setHorizontalAlignment(HorizontalAlignment.RIGHT).setTextAlignment(TextAlignment.RIGHT).setBorder(Border.NO_BORDER);
		tabladatosfactura.addCell(fechaFacturavalue);
		
		return tabladatosfactura;
	}

	private static Table articulosTable(FacturasVenta reg) {
		// The outer one-column table has a fixed height of 350 pt, so a short item list still
		// takes that space before the transport band.
		Table articulosTableMacro = new Table(1).useAllAvailableWidth().setHeight(350).setMarginTop(10);
		
		// Weights 2:9 give quantity 2/11 of the width, about 18%, and description about 82%.
		Table articulosTable = new Table(UnitValue.createPercentArray(new float[] {2f, 9f}))
				.useAllAvailableWidth().setBorder(Border.NO_BORDER);
		Cell codarticulo = new Cell().add(new Paragraph("Cantidad")).setBorder(Border.NO_BORDER)
				.setBorderBottom(new SolidBorder(0.5f));
		articulosTable.addCell(codarticulo);	
		
		Cell descripcion = new Cell().add(new Paragraph("Descripcion")).setBorder(Border.NO_BORDER)
				.setBorderBottom(new SolidBorder(0.5f));
		articulosTable.addCell(descripcion);	

		// Each detail adds one row of two cells. An empty list leaves only the header row.
		for (FacturasVentaDetalle fvd : reg.getFacturadetalle()) {

			// The quantity is printed with its toString, so its format depends on the type
			// determinarCantidad returns.
			Cell codarticulovalue = new Cell().add(new Paragraph(fvd.determinarCantidad().toString())).setBorder(Border.NO_BORDER);
			articulosTable.addCell(codarticulovalue);
			
			Cell descripcionvalue = new Cell().add(new Paragraph(fvd.getArticulo().getDescripcion())).setBorder(Border.NO_BORDER);
			articulosTable.addCell(descripcionvalue);					

		}

		// addCell returns the outer table, so the chained setBorder removes the outer table's
		// border and not that of the wrapping cell.
		articulosTableMacro.addCell(articulosTable).setBorder(Border.NO_BORDER);
		
		return articulosTableMacro;
	}
	
}
