// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import java.util.ArrayList;
import java.util.List;

/** A table cell: a 0.5 pt solid border on every side and 2 pt padding unless set otherwise. */
public class Cell {
    final int rowspan;
    final int colspan;
    private final List<Object> content = new ArrayList<>(); // IBlockElement or Image
    private Border top;
    private Border right;
    private Border bottom;
    private Border left;
    private float paddingTop = 2;
    private float paddingRight = 2;
    private float paddingBottom = 2;
    private float paddingLeft = 2;
    private float height;
    private HorizontalAlignment horizontalAlignment;
    private TextAlignment textAlignment;

    public Cell() {
        this(1, 1);
    }

    public Cell(int rowspan, int colspan) {
        this.rowspan = rowspan;
        this.colspan = colspan;
        setBorder(new SolidBorder(0.5f));
    }

    public Cell add(IBlockElement element) {
        content.add(element);
        return this;
    }

    public Cell add(Image image) {
        content.add(image);
        return this;
    }

    public Cell setBorder(Border border) {
        top = right = bottom = left = border;
        return this;
    }

    public Cell setBorderTop(Border border) {
        top = border;
        return this;
    }

    public Cell setBorderRight(Border border) {
        right = border;
        return this;
    }

    public Cell setBorderBottom(Border border) {
        bottom = border;
        return this;
    }

    public Cell setBorderLeft(Border border) {
        left = border;
        return this;
    }

    public Cell setPaddingTop(float padding) {
        paddingTop = padding;
        return this;
    }

    public Cell setPaddingRight(float padding) {
        paddingRight = padding;
        return this;
    }

    public Cell setPaddingBottom(float padding) {
        paddingBottom = padding;
        return this;
    }

    public Cell setPaddingLeft(float padding) {
        paddingLeft = padding;
        return this;
    }

    /** Minimum height in points; more content makes the cell taller. */
    public Cell setHeight(float height) {
        this.height = height;
        return this;
    }

    /** Where images and narrow tables inside the cell sit, unless they set their own. */
    public Cell setHorizontalAlignment(HorizontalAlignment alignment) {
        horizontalAlignment = alignment;
        return this;
    }

    /** Line alignment for all text in the cell, nested tables included, unless they set their own. */
    public Cell setTextAlignment(TextAlignment alignment) {
        textAlignment = alignment;
        return this;
    }

    /** Width the content needs without wrapping, padding included. */
    float naturalWidth() {
        float widest = 0;
        for (Object o : content) {
            float w = o instanceof Paragraph p ? p.naturalWidth()
                    : o instanceof Table t ? t.naturalWidth() : ((Image) o).width();
            widest = Math.max(widest, w);
        }
        return widest + paddingLeft + paddingRight;
    }

    PdfPCell build(float width, TextAlignment inherited) {
        TextAlignment text = textAlignment != null ? textAlignment : inherited;
        PdfPCell cell = new PdfPCell();
        cell.setRowspan(rowspan);
        cell.setColspan(colspan);
        cell.setPaddingTop(paddingTop);
        cell.setPaddingRight(paddingRight);
        cell.setPaddingBottom(paddingBottom);
        cell.setPaddingLeft(paddingLeft);
        cell.setMinimumHeight(height);
        cell.setUseDescender(true); // room below the last line's baseline for descenders
        cell.setBorderWidthTop(top.getWidth());
        cell.setBorderWidthRight(right.getWidth());
        cell.setBorderWidthBottom(bottom.getWidth());
        cell.setBorderWidthLeft(left.getWidth());
        cell.setBorder((top.getWidth() > 0 ? Rectangle.TOP : 0) | (right.getWidth() > 0 ? Rectangle.RIGHT : 0)
                | (bottom.getWidth() > 0 ? Rectangle.BOTTOM : 0) | (left.getWidth() > 0 ? Rectangle.LEFT : 0));
        for (Object o : content) {
            if (o instanceof Paragraph p) {
                cell.addElement(p.build(text));
            } else if (o instanceof Table t) {
                cell.addElement(t.build(width - paddingLeft - paddingRight, text, horizontalAlignment));
            } else {
                cell.addElement(((Image) o).build(horizontalAlignment));
            }
        }
        return cell;
    }

    /** OpenPDF's Element.ALIGN_* value for a HorizontalAlignment or TextAlignment; null is LEFT. */
    static int align(Enum<?> alignment) {
        String name = alignment == null ? "LEFT" : alignment.name();
        return name.equals("CENTER") ? Element.ALIGN_CENTER : name.equals("RIGHT") ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT;
    }
}
