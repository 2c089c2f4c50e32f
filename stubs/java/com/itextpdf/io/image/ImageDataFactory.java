// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.io.image;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Objects;

/** Reads PNG, JPEG, GIF and the other formats OpenPDF knows. Read errors are unchecked. */
public final class ImageDataFactory {
    private ImageDataFactory() {
    }

    public static ImageData create(byte[] bytes) {
        try {
            return new ImageData(com.lowagie.text.Image.getInstance(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ImageData create(URL url) {
        Objects.requireNonNull(url, "image URL is null (resource not found?)");
        try {
            return new ImageData(com.lowagie.text.Image.getInstance(url));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
