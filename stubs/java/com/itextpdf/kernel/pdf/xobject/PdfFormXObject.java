// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.kernel.pdf.xobject;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import java.util.function.Consumer;

/**
 * A reusable vector drawing (here a barcode) of a fixed size. OpenPDF can only make the
 * template once the document is open, so the drawing is kept and done on first use.
 */
public class PdfFormXObject {
    private final PdfDocument document;
    private final float width;
    private final float height;
    private final Consumer<PdfContentByte> drawing;
    private PdfTemplate template;

    /** Stand-in glue, not iText API. */
    public PdfFormXObject(PdfDocument document, float width, float height, Consumer<PdfContentByte> drawing) {
        this.document = document;
        this.width = width;
        this.height = height;
        this.drawing = drawing;
    }

    /** Stand-in glue, not iText API: a new OpenPDF image showing the drawing; needs the document open. */
    public com.lowagie.text.Image openPdfImage() {
        if (template == null) {
            template = PdfTemplate.createTemplate(document.openPdfWriter(), width, height);
            drawing.accept(template);
        }
        return com.lowagie.text.Image.getInstance(template);
    }
}
