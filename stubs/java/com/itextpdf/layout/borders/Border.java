// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout.borders;

/** A black line on one side of a cell; NO_BORDER has width 0 and draws nothing. */
public abstract class Border {
    public static final Border NO_BORDER = new Border(0) {
    };

    private final float width;

    Border(float width) {
        this.width = width;
    }

    /** Line width in points. */
    public float getWidth() {
        return width;
    }
}
