// Stand-in for MPAndroidChart 1.x (not served): the entries of one series, its label and colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public abstract class DataSet<T extends Entry> {
    private final ArrayList<T> yVals;
    private final String label;
    private final ArrayList<Integer> colors = new ArrayList<Integer>();

    public DataSet(ArrayList<T> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public ArrayList<T> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int[] colors) {
        this.colors.clear();
        for (int color : colors) this.colors.add(color);
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** The colour of the index-th entry (or stack part): the colours repeat. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
