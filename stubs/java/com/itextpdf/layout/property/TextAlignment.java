// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout.property;

/** How lines of text are aligned; set on a cell, it applies to everything inside it. */
public enum TextAlignment {
    LEFT, CENTER, RIGHT
}
