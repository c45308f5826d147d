// Stand-in for MPAndroidChart 1.x (not served): lines through the entries of each data set, with limit lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.LimitLine;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    @Override
    protected float[] limits() {
        float[] limits = new float[data.getLimitLines().size()];
        for (int i = 0; i < limits.length; i++) limits[i] = data.getLimitLines().get(i).getLimit();
        return limits;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        for (LimitLine line : data.getLimitLines()) {
            float y = toY(line.getLimit());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(line.getLineWidth()));
            paint.setPathEffect(line.getDashPathEffect());
            paint.setColor(line.getLineColor());
            canvas.drawLine(content.left, y, content.right, y, paint);
            if (line.isDrawValueEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setTextSize(dp(valueTextSize));
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(formatValue(line.getLimit()), content.right - dp(2), y - dp(3), paint);
            }
        }
        boolean drawValues = drawValues();
        for (LineDataSet set : data.getDataSets()) {
            ArrayList<Entry> entries = set.getYVals();
            if (set.getLineWidth() > 0 && entries.size() > 1) {
                Path path = new Path();
                Entry previous = entries.get(0);
                path.moveTo(toX(previous.getXIndex()), toY(previous.getVal()));
                for (Entry entry : entries.subList(1, entries.size())) {
                    float x = toX(entry.getXIndex());
                    if (set.isDrawCubicEnabled()) {
                        float middle = (toX(previous.getXIndex()) + x) / 2;
                        path.cubicTo(middle, toY(previous.getVal()), middle, toY(entry.getVal()), x, toY(entry.getVal()));
                    } else {
                        path.lineTo(x, toY(entry.getVal()));
                    }
                    previous = entry;
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(set.getLineWidth()));
                paint.setPathEffect(set.getDashPathEffect());
                paint.setColor(set.getColor(0));
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setTextSize(dp(valueTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry entry : entries) {
                float x = toX(entry.getXIndex());
                float y = toY(entry.getVal());
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleSize()) / 2, paint);
                }
                if (drawValues) {
                    paint.setColor(set.getColor(0));
                    canvas.drawText(formatValue(entry.getVal()), x, y - dp(set.getCircleSize()), paint);
                }
            }
        }
    }

    @Override
    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<String>();
        for (LineDataSet set : data.getDataSets()) labels.add(set.getLabel());
        return labels;
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<Integer>();
        for (LineDataSet set : data.getDataSets()) colors.add(set.getColor(0));
        return colors;
    }
}
