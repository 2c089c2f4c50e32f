// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout.borders;

/** A solid black line of the given width in points. */
public class SolidBorder extends Border {
    public SolidBorder(float width) {
        super(width);
    }
}
