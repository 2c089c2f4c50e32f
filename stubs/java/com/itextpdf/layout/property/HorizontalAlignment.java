// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout.property;

/** Where a fixed-width block (image, narrow table) sits in its container. */
public enum HorizontalAlignment {
    LEFT, CENTER, RIGHT
}
