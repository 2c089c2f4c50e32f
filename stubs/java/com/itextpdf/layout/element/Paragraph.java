// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import java.util.ArrayList;
import java.util.List;

/**
 * Text and inline images in Helvetica, 12 pt unless set, with lines 1.2 times the font size
 * apart. "\n" starts a new line. Text alignment comes from the enclosing cell.
 */
public class Paragraph implements IBlockElement {
    private final List<Object> parts = new ArrayList<>(); // String or Image
    private float fontSize = 12;
    private boolean bold;

    public Paragraph() {
    }

    public Paragraph(String text) {
        parts.add(text);
    }

    public Paragraph add(String text) {
        parts.add(text);
        return this;
    }

    /** The image sits on the text baseline at its set size. */
    public Paragraph add(Image image) {
        parts.add(image);
        return this;
    }

    public Paragraph setBold() {
        bold = true;
        return this;
    }

    public Paragraph setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /**
     * A paragraph always takes its container's full width, so where the block sits shows no
     * difference; line alignment is the cell's setTextAlignment.
     */
    public Paragraph setHorizontalAlignment(HorizontalAlignment alignment) {
        return this;
    }

    /** Paragraphs are drawn without a border; only Border.NO_BORDER is accepted. */
    public Paragraph setBorder(Border border) {
        if (border.getWidth() > 0) {
            throw new UnsupportedOperationException("paragraph borders are not supported by this stand-in");
        }
        return this;
    }

    private Font font() {
        return new Font(Font.HELVETICA, fontSize, bold ? Font.BOLD : Font.NORMAL);
    }

    com.lowagie.text.Paragraph build(TextAlignment alignment) {
        com.lowagie.text.Paragraph paragraph = new com.lowagie.text.Paragraph(fontSize * 1.2f);
        paragraph.setAlignment(Cell.align(alignment));
        Font font = font();
        for (Object part : parts) {
            paragraph.add(part instanceof Image image
                    ? new Chunk(image.build(null), 0, 0, true)
                    : new Chunk((String) part, font));
        }
        return paragraph;
    }

    /** Width of the widest line, in points. */
    float naturalWidth() {
        BaseFont baseFont = font().getCalculatedBaseFont(false);
        float widest = 0;
        float line = 0;
        for (Object part : parts) {
            if (part instanceof Image image) {
                line += image.width();
                continue;
            }
            String[] lines = ((String) part).split("\n", -1);
            for (int i = 0; i < lines.length; i++) {
                if (i > 0) {
                    widest = Math.max(widest, line);
                    line = 0;
                }
                line += baseFont.getWidthPoint(lines[i], fontSize);
            }
        }
        return Math.max(widest, line);
    }

    @Override
    public void addTo(com.lowagie.text.Document document, com.lowagie.text.pdf.PdfWriter writer) {
        document.add(build(TextAlignment.LEFT));
    }
}
