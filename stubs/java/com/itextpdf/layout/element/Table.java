// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPRow;
import com.lowagie.text.pdf.PdfPTable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cells fill the rows left to right. With useAllAvailableWidth the table takes the full width
 * (equal columns, or the percentages given); otherwise it is only as wide as its content
 * needs. The table has no border of its own: its cells draw the lines.
 */
public class Table implements IBlockElement {
    private final int columns;
    private final float[] percents; // null: equal columns
    private final List<Cell> headerCells = new ArrayList<>();
    private final List<Cell> cells = new ArrayList<>();
    private boolean fullWidth;
    private HorizontalAlignment horizontalAlignment;
    private float marginTop;
    private float height;
    private Float fixedLeft;
    private Float fixedBottom;
    private Float fixedWidth;

    public Table(int numColumns) {
        columns = numColumns;
        percents = null;
    }

    public Table(UnitValue[] columnWidths) {
        columns = columnWidths.length;
        percents = new float[columns];
        for (int i = 0; i < columns; i++) {
            percents[i] = columnWidths[i].getValue();
        }
    }

    public Table useAllAvailableWidth() {
        fullWidth = true;
        return this;
    }

    public Table setHorizontalAlignment(HorizontalAlignment alignment) {
        horizontalAlignment = alignment;
        return this;
    }

    public Table setMarginTop(float margin) {
        marginTop = margin;
        return this;
    }

    /** Minimum height in points; the last row grows to reach it. */
    public Table setHeight(float height) {
        this.height = height;
        return this;
    }

    /** Tables draw no border of their own here, so only Border.NO_BORDER is accepted. */
    public Table setBorder(Border border) {
        if (border.getWidth() > 0) {
            throw new UnsupportedOperationException("table borders are not supported by this stand-in; border the cells");
        }
        return this;
    }

    /** Draws the table on the current page with its lower-left corner at (left, bottom). */
    public Table setFixedPosition(float left, float bottom, float width) {
        fixedLeft = left;
        fixedBottom = bottom;
        fixedWidth = width;
        return this;
    }

    public Table addCell(Cell cell) {
        cells.add(cell);
        return this;
    }

    /** Wraps the element in a new default Cell, border included. */
    public Table addCell(IBlockElement element) {
        return addCell(new Cell().add(element));
    }

    /** Header cells come before all other rows, and repeat on each page the table runs onto. */
    public Table addHeaderCell(IBlockElement element) {
        headerCells.add(new Cell().add(element));
        return this;
    }

    @Override
    public void addTo(com.lowagie.text.Document document, com.lowagie.text.pdf.PdfWriter writer) {
        float available = fixedWidth != null ? fixedWidth : document.right() - document.left();
        PdfPTable table = build(available, TextAlignment.LEFT, null);
        table.setTotalWidth(available * table.getWidthPercentage() / 100f);
        table.setLockedWidth(true);
        float missing = height - table.getTotalHeight();
        if (missing > 0 && table.size() > 0) {
            PdfPRow last = table.getRow(table.size() - 1);
            float lastHeight = last.getMaxHeights();
            for (PdfPCell cell : last.getCells()) {
                if (cell != null) {
                    cell.setMinimumHeight(lastHeight + missing);
                }
            }
            table.calculateHeights(true);
        }
        if (fixedLeft != null) {
            table.writeSelectedRows(0, -1, fixedLeft, fixedBottom + table.getTotalHeight(), writer.getDirectContent());
        } else {
            document.add(table);
        }
    }

    PdfPTable build(float available, TextAlignment text, HorizontalAlignment inherited) {
        float[] widths = columnWidths(available);
        float total = 0;
        for (float w : widths) {
            total += w;
        }
        PdfPTable table = new PdfPTable(widths);
        table.setWidthPercentage(Math.min(100f, 100f * total / available));
        table.setHorizontalAlignment(Cell.align(horizontalAlignment != null ? horizontalAlignment : inherited));
        table.setSpacingBefore(marginTop);
        addRows(table, headerCells, widths, text);
        table.setHeaderRows(table.size());
        addRows(table, cells, widths, text);
        return table;
    }

    private void addRows(PdfPTable table, List<Cell> list, float[] widths, TextAlignment text) {
        int[] start = place(list);
        for (int i = 0; i < list.size(); i++) {
            Cell cell = list.get(i);
            float width = 0;
            for (int k = start[i]; k < Math.min(columns, start[i] + cell.colspan); k++) {
                width += widths[k];
            }
            table.addCell(cell.build(width, text));
        }
        // OpenPDF drops an unfinished last row, so it is completed with empty, borderless cells.
        for (int k = 0; k < start[list.size()]; k++) {
            table.addCell(new Cell().setBorder(Border.NO_BORDER).build(0, text));
        }
    }

    /**
     * The column each cell starts in, skipping columns still taken by a rowspan from above. The
     * extra last entry is how many empty cells the unfinished last row needs.
     */
    private int[] place(List<Cell> list) {
        int[] start = new int[list.size() + 1];
        int[] taken = new int[columns]; // rows, this one included, that a column is still taken
        int col = 0;
        for (int i = 0; i < list.size(); i++) {
            while (col >= columns || taken[col] > 0) {
                if (col >= columns) {
                    col = 0;
                    for (int k = 0; k < columns; k++) {
                        taken[k] = Math.max(0, taken[k] - 1);
                    }
                } else {
                    col++;
                }
            }
            Cell cell = list.get(i);
            start[i] = col;
            for (int k = col; k < Math.min(columns, col + cell.colspan); k++) {
                taken[k] = cell.rowspan;
            }
            col += cell.colspan;
        }
        for (int k = col; col > 0 && k < columns; k++) {
            if (taken[k] == 0) {
                start[list.size()]++;
            }
        }
        return start;
    }

    private float[] columnWidths(float available) {
        float[] widths = new float[columns];
        if (!fullWidth) {
            widths = naturalColumns();
            float total = naturalWidth();
            if (total > 0) {
                float scale = Math.min(1f, available / total);
                for (int k = 0; k < columns; k++) {
                    widths[k] *= scale;
                }
                return widths;
            }
        }
        for (int k = 0; k < columns; k++) {
            widths[k] = available * (percents == null ? 100f / columns : percents[k]) / 100f;
        }
        return widths;
    }

    /** Width the content needs without wrapping. */
    float naturalWidth() {
        float total = 0;
        for (float w : naturalColumns()) {
            total += w;
        }
        return total;
    }

    /** Per column, the widest single-column cell; spanning cells then widen their columns evenly. */
    private float[] naturalColumns() {
        float[] widths = new float[columns];
        for (List<Cell> list : List.of(headerCells, cells)) {
            int[] start = place(list);
            for (boolean spanning : new boolean[] {false, true}) {
                for (int i = 0; i < list.size(); i++) {
                    Cell cell = list.get(i);
                    int end = Math.min(columns, start[i] + cell.colspan);
                    if ((end - start[i] > 1) != spanning) {
                        continue;
                    }
                    float have = 0;
                    for (int k = start[i]; k < end; k++) {
                        have += widths[k];
                    }
                    float extra = (cell.naturalWidth() + 1 - have) / (end - start[i]); // 1 pt slack
                    for (int k = start[i]; extra > 0 && k < end; k++) {
                        widths[k] += extra;
                    }
                }
            }
        }
        return widths;
    }
}
