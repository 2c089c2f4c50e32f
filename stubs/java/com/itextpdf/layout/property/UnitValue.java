// Stand-in for the iText 7 API, rendering through OpenPDF (com.lowagie.text.*).
package com.itextpdf.layout.property;

/** A column width as a percentage of the table width. */
public class UnitValue {
    private final float value;

    private UnitValue(float value) {
        this.value = value;
    }

    /** Turns relative weights, such as {5, 2, 5}, into percentages that add up to 100. */
    public static UnitValue[] createPercentArray(float[] weights) {
        float sum = 0;
        for (float w : weights) {
            sum += w;
        }
        UnitValue[] result = new UnitValue[weights.length];
        for (int i = 0; i < weights.length; i++) {
            result[i] = new UnitValue(100f * weights[i] / sum);
        }
        return result;
    }

    /** The percentage. */
    public float getValue() {
        return value;
    }
}
