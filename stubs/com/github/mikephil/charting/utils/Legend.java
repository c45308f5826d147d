// Stand-in for MPAndroidChart 1.x (not served): how the legend (one label per series) is drawn.
package com.github.mikephil.charting.utils;

public class Legend {
    public enum LegendForm { SQUARE, LINE }

    /** The plain chart draws its legend below, from the left. */
    public enum LegendPosition { BELOW_CHART_LEFT }

    private LegendForm form = LegendForm.SQUARE;
    private float xEntrySpace = 6f;
    private float textSize = 9f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setPosition(LegendPosition position) {
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
