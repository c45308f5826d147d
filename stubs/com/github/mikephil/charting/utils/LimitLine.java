// Stand-in for MPAndroidChart 1.x (not served): a horizontal line at a value, with its label.
package com.github.mikephil.charting.utils;

import android.graphics.DashPathEffect;

public class LimitLine {
    /** The plain chart draws the label at the right end. */
    public enum LimitLabelPosition { RIGHT }

    private final float limit;
    private float lineWidth = 2f;
    private int lineColor = 0xffed5b5b;
    private boolean drawValue = true;
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setDrawValue(boolean enabled) {
        drawValue = enabled;
    }

    public boolean isDrawValueEnabled() {
        return drawValue;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public void setLabelPosition(LimitLabelPosition position) {
    }
}
