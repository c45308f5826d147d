// Stand-in for MPAndroidChart 1.x (not served): the x labels and data sets that a chart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final ArrayList<String> xVals;
    private final ArrayList<T> dataSets;

    public ChartData(ArrayList<String> xVals, ArrayList<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public ArrayList<String> getXVals() {
        return xVals;
    }

    public ArrayList<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The index-th data set, or null past the ends. */
    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) return null;
        return dataSets.get(index);
    }

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
    }

    /** Removes the data set; false for null or one not held. */
    public boolean removeDataSet(T dataSet) {
        return dataSet != null && dataSets.remove(dataSet);
    }
}
