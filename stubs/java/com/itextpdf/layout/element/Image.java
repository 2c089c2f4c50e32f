// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.itextpdf.layout.property.HorizontalAlignment;
import java.util.function.Supplier;

/** An image drawn at its set width and height (natural size where not set), in points. */
public class Image {
    private final Supplier<com.lowagie.text.Image> source; // asked at layout time, when the PDF is open
    private Float width;
    private Float height;
    private HorizontalAlignment alignment;

    public Image(ImageData data) {
        source = data::openPdfImage;
    }

    public Image(PdfFormXObject xObject) {
        source = xObject::openPdfImage;
    }

    public Image setWidth(float width) {
        this.width = width;
        return this;
    }

    public Image setHeight(float height) {
        this.height = height;
        return this;
    }

    public Image scaleAbsolute(float width, float height) {
        return setWidth(width).setHeight(height);
    }

    /** Where the image sits in its cell; if unset, the cell's horizontal alignment decides. */
    public Image setHorizontalAlignment(HorizontalAlignment alignment) {
        this.alignment = alignment;
        return this;
    }

    float width() {
        return width != null ? width : source.get().getWidth();
    }

    com.lowagie.text.Image build(HorizontalAlignment inherited) {
        com.lowagie.text.Image image = source.get();
        image.scaleAbsolute(width(), height != null ? height : image.getHeight());
        HorizontalAlignment a = alignment != null ? alignment : inherited;
        image.setAlignment(a == HorizontalAlignment.CENTER ? com.lowagie.text.Image.MIDDLE
                : a == HorizontalAlignment.RIGHT ? com.lowagie.text.Image.RIGHT : com.lowagie.text.Image.LEFT);
        return image;
    }
}
