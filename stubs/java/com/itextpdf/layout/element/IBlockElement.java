// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout.element;

/** A block that goes into a Document or a Cell: a Paragraph or a Table. */
public interface IBlockElement {
    /** Stand-in glue, not iText API: lays this block out into the open OpenPDF document. */
    void addTo(com.lowagie.text.Document document, com.lowagie.text.pdf.PdfWriter writer);
}
