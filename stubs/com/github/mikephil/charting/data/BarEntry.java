// Stand-in for MPAndroidChart 1.x (not served): a stacked bar's values at an x index; its value is their sum.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] vals;

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        this.vals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0;
        for (float val : vals) sum += val;
        return sum;
    }

    public float[] getVals() {
        return vals;
    }
}
