// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.kernel.geom;

/** A page rectangle, in points, with its lower-left corner at the origin. */
public class PageSize {
    public static final PageSize A4 =
            new PageSize(com.lowagie.text.PageSize.A4.getWidth(), com.lowagie.text.PageSize.A4.getHeight());

    private final float width;
    private final float height;

    private PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getLeft() {
        return 0;
    }

    public float getTop() {
        return height;
    }

    public float getWidth() {
        return width;
    }
}
