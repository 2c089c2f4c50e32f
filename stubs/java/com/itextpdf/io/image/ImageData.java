// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.io.image;

/** Decoded image data; made by ImageDataFactory. */
public class ImageData {
    private final com.lowagie.text.Image image;

    ImageData(com.lowagie.text.Image image) {
        this.image = image;
    }

    /** Stand-in glue, not iText API: a fresh copy, so sizing one use never changes another. */
    public com.lowagie.text.Image openPdfImage() {
        return com.lowagie.text.Image.getInstance(image);
    }
}
