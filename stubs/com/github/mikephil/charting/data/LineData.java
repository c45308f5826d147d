// Stand-in for MPAndroidChart 1.x (not served): the data of a line chart, with its limit lines.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.LimitLine;

import java.util.ArrayList;

public class LineData extends ChartData<LineDataSet> {
    private final ArrayList<LimitLine> limitLines = new ArrayList<LimitLine>();

    public LineData(ArrayList<String> xVals) {
        this(xVals, new ArrayList<LineDataSet>());
    }

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void resetLimitLines() {
        limitLines.clear();
    }

    public ArrayList<LimitLine> getLimitLines() {
        return limitLines;
    }
}
