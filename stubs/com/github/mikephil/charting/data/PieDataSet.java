// Stand-in for MPAndroidChart 1.x (not served): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieDataSet extends DataSet<Entry> {
    private float sliceSpace;

    public PieDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** The gap between slices, in degrees. */
    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }
}
