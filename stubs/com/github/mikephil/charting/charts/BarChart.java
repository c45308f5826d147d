// Stand-in for MPAndroidChart 1.x (not served): stacked bars, one per entry, coloured by stack part.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawValuesForWholeStack;

    public BarChart(Context context) {
        super(context);
    }

    /** True: the value of each stack part is written; false: only the bar's sum. */
    public void setDrawValuesForWholeStack(boolean enabled) {
        drawValuesForWholeStack = enabled;
    }

    /** The plain chart draws flat bars. */
    public void set3DEnabled(boolean enabled) {
    }

    /** The plain chart draws no shadows behind the bars. */
    public void setDrawBarShadow(boolean enabled) {
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        boolean drawValues = drawValues();
        float halfBar = (toX(1) - toX(0)) * 0.35f;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextSize(dp(valueTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getYVals()) {
                float x = toX(entry.getXIndex());
                float bottom = 0;
                float[] vals = entry.getVals();
                for (int i = 0; i < vals.length; i++) {
                    float top = bottom + vals[i];
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(x - halfBar, toY(top), x + halfBar, toY(bottom), paint);
                    if (drawValues && drawValuesForWholeStack && vals[i] != 0) {
                        paint.setColor(0xff404040);
                        canvas.drawText(formatValue(vals[i]), x, (toY(top) + toY(bottom)) / 2 + dp(valueTextSize) / 2, paint);
                    }
                    bottom = top;
                }
                if (drawValues && !drawValuesForWholeStack) {
                    paint.setColor(0xff404040);
                    canvas.drawText(formatValue(entry.getVal()), x, toY(entry.getVal()) - dp(3), paint);
                }
            }
        }
    }

    @Override
    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<String>();
        for (BarDataSet set : data.getDataSets()) {
            for (String label : set.getStackLabels()) labels.add(label);
        }
        return labels;
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<Integer>();
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getStackLabels().length; i++) colors.add(set.getColor(i));
        }
        return colors;
    }
}
