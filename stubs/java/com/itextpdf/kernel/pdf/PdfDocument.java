// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.PageSize;

/**
 * Owns the OpenPDF document and writer. The writer exists from the start, so barcodes can be
 * drawn before com.itextpdf.layout.Document opens the first page.
 */
public class PdfDocument {
    private final com.lowagie.text.Document document = new com.lowagie.text.Document();
    private final com.lowagie.text.pdf.PdfWriter writer;

    public PdfDocument(PdfWriter writer) {
        this.writer = com.lowagie.text.pdf.PdfWriter.getInstance(document, writer.out);
    }

    /** Always A4, the only page size this stand-in defines. */
    public PageSize getDefaultPageSize() {
        return PageSize.A4;
    }

    /** Stand-in glue, not iText API: the OpenPDF document behind this one. */
    public com.lowagie.text.Document openPdfDocument() {
        return document;
    }

    /** Stand-in glue, not iText API: the OpenPDF writer behind this document. */
    public com.lowagie.text.pdf.PdfWriter openPdfWriter() {
        return writer;
    }
}
