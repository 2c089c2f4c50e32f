// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.IBlockElement;

/** Lays blocks out top to bottom, adding pages as needed. The first add opens the PDF. */
public class Document {
    private final PdfDocument pdf;

    public Document(PdfDocument pdf, PageSize pageSize) {
        this.pdf = pdf;
        // PageSize rectangles start at the origin, so width and top span the whole page.
        pdf.openPdfDocument().setPageSize(new com.lowagie.text.Rectangle(pageSize.getWidth(), pageSize.getTop()));
    }

    /** Margins in points, in the order top, right, bottom, left. */
    public void setMargins(float top, float right, float bottom, float left) {
        pdf.openPdfDocument().setMargins(left, right, top, bottom);
    }

    public Document add(IBlockElement element) {
        com.lowagie.text.Document document = pdf.openPdfDocument();
        if (!document.isOpen()) {
            document.open();
        }
        element.addTo(document, pdf.openPdfWriter());
        return this;
    }

    /** Finishes the PDF and closes the output stream. */
    public void close() {
        pdf.openPdfDocument().close();
    }
}
