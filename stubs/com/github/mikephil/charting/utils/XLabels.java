// Stand-in for MPAndroidChart 1.x (not served): the labels along the x axis.
package com.github.mikephil.charting.utils;

public class XLabels {
    private float textSize = 10f;

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
