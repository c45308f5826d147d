// Stand-in for MPAndroidChart 1.x (not served): a pie whose slices are the entries' shares of their sum.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from the right. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** The plain chart takes no touches, so it is not turned by them. */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight() - footerHeight()) / 2f - dp(4);
        if (radius <= 0) return;
        float cx = getWidth() / 2f;
        float cy = (getHeight() - footerHeight()) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        PieDataSet set = data.getDataSetByIndex(0);
        float total = 0;
        for (Entry entry : set.getYVals()) total += entry.getVal();
        if (total <= 0) return;
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextSize(dp(valueTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getYVals().size(); i++) {
            float value = set.getYVals().get(i).getVal();
            float sweep = value / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), true, paint);
            if (drawYValues) {
                double middle = Math.toRadians(angle + sweep / 2);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(formatValue(value), cx + (float) Math.cos(middle) * radius * 0.75f,
                        cy + (float) Math.sin(middle) * radius * 0.75f, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius / 2, paint);
        }
    }

    @Override
    protected List<String> legendLabels() {
        return data.getXVals();
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < data.getXVals().size(); i++) colors.add(data.getDataSetByIndex(0).getColor(i));
        return colors;
    }
}
