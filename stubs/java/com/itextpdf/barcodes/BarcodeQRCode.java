// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*); the QR matrix comes from ZXing.
package com.itextpdf.barcodes;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import java.awt.Color;
import java.util.Map;

/** A QR code (ZXing defaults: error correction L, ISO-8859-1 text) without a quiet zone. */
public class BarcodeQRCode {
    private final String content;

    public BarcodeQRCode(String content) {
        this.content = content;
    }

    /** Each dark module is a filled square moduleSide points wide; a null colour means black. */
    public PdfFormXObject createFormXObject(Color foreground, float moduleSide, PdfDocument document) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, Map.of(EncodeHintType.MARGIN, 0));
        } catch (WriterException e) {
            throw new IllegalArgumentException("cannot encode QR code: " + e.getMessage(), e);
        }
        int size = matrix.getWidth(); // QR codes are square
        return new PdfFormXObject(document, size * moduleSide, size * moduleSide, canvas -> {
            canvas.setColorFill(foreground != null ? foreground : Color.BLACK);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) { // matrix rows run top-down, PDF y runs bottom-up
                        canvas.rectangle(x * moduleSide, (size - 1 - y) * moduleSide, moduleSide, moduleSide);
                    }
                }
            }
            canvas.fill();
        });
    }
}
