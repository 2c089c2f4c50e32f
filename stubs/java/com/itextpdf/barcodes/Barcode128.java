// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.barcodes;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.lowagie.text.Rectangle;
import java.awt.Color;

/** A Code 128 barcode with its text underneath, drawn by OpenPDF's Barcode128. */
public class Barcode128 {
    public static final int CODE128 = com.lowagie.text.pdf.Barcode.CODE128;

    private int codeType = CODE128;
    private String code = "";

    /** The document is only needed later, by createFormXObject. */
    public Barcode128(PdfDocument document) {
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** Vector bars and text for the current code; a null colour means black. */
    public PdfFormXObject createFormXObject(Color barColor, Color textColor, PdfDocument document) {
        com.lowagie.text.pdf.Barcode128 barcode = new com.lowagie.text.pdf.Barcode128();
        barcode.setCodeType(codeType);
        barcode.setCode(code);
        Rectangle size = barcode.getBarcodeSize();
        return new PdfFormXObject(document, size.getWidth(), size.getHeight(),
                canvas -> barcode.placeBarcode(canvas, barColor, textColor));
    }
}
