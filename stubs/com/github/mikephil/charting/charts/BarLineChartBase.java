// Stand-in for MPAndroidChart 1.x (not served): a chart with x and y axes, drawn plainly over the visible
// window of its data, which zoom and centerViewPort move and fitScreen resets.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.Arrays;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    public enum BorderPosition { LEFT, RIGHT, TOP, BOTTOM }

    private boolean drawGridBackground = true;
    private boolean startAtZero = true;
    private boolean drawBorder = true;
    private List<BorderPosition> borderPositions = Arrays.asList(BorderPosition.BOTTOM, BorderPosition.LEFT);
    private boolean drawUnitsInChart;
    private String unit = "";
    protected int maxVisibleValueCount = 100;
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    /** The visible window in data units (x index, value), or null for all of the data. */
    private RectF window;
    protected final RectF content = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setStartAtZero(boolean enabled) {
        startAtZero = enabled;
    }

    public void setDrawBorder(boolean enabled) {
        drawBorder = enabled;
    }

    public void setBorderPositions(BorderPosition[] positions) {
        borderPositions = Arrays.asList(positions);
    }

    public void setDrawUnitsInChart(boolean enabled) {
        drawUnitsInChart = enabled;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    /** The plain chart takes no touches, so it neither highlights, drags nor pinches. */
    public void setHighlightEnabled(boolean enabled) {
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setMarkerView(MarkerView view) {
    }

    @Override
    protected String formatValue(float value) {
        return super.formatValue(value) + (drawUnitsInChart ? unit : "");
    }

    public void fitScreen() {
        window = null;
        invalidate();
    }

    /** Zooms by the factors, keeping the value under the view point (x, y) in place. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        RectF w = window();
        float fx = content.width() > 0 ? (x - content.left) / content.width() : 0;
        float fy = content.height() > 0 ? (y - content.top) / content.height() : 0;
        float pivotX = w.left + fx * w.width();
        float pivotY = w.bottom - fy * (w.bottom - w.top);
        window = new RectF(pivotX - (pivotX - w.left) / scaleX, pivotY - (pivotY - w.top) / scaleY,
                pivotX + (w.right - pivotX) / scaleX, pivotY + (w.bottom - pivotY) / scaleY);
        invalidate();
    }

    /** Moves the visible window so that its centre is at the x index and value. */
    public void centerViewPort(int xIndex, float value) {
        RectF w = window();
        window = new RectF(xIndex - w.width() / 2, value - w.height() / 2,
                xIndex + w.width() / 2, value + w.height() / 2);
        invalidate();
    }

    /** The window (left, bottom value as top, right, top value as bottom) that shows all of the data. */
    private RectF fullWindow() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
            }
        }
        for (float limit : limits()) {
            min = Math.min(min, limit);
            max = Math.max(max, limit);
        }
        if (startAtZero) min = Math.min(0, min);
        if (max <= min) max = min + 1;
        max += (max - min) / 10;
        return new RectF(-0.5f, min, data.getXVals().size() - 0.5f, max);
    }

    private RectF window() {
        return window != null ? window : fullWindow();
    }

    protected float[] limits() {
        return new float[0];
    }

    protected float toX(float xIndex) {
        RectF w = window();
        return content.left + (xIndex - w.left) / w.width() * content.width();
    }

    protected float toY(float value) {
        RectF w = window();
        return content.bottom - (value - w.top) / (w.bottom - w.top) * content.height();
    }

    /** Whether values are written beside the points: only while few enough are visible. */
    protected boolean drawValues() {
        RectF w = window();
        return drawYValues && w.width() <= maxVisibleValueCount;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF w = window();
        paint.setTextSize(dp(yLabels.getTextSize()));
        float labelWidth = Math.max(paint.measureText(yLabels.getFormattedLabel(w.top)),
                paint.measureText(yLabels.getFormattedLabel(w.bottom)));
        content.set(labelWidth + dp(6), dp(8), getWidth() - dp(8),
                getHeight() - footerHeight() - dp(xLabels.getTextSize()) - dp(6));
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        canvas.save();
        canvas.clipRect(content);
        drawSeries(canvas);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setPathEffect(null);
        paint.setColor(Color.GRAY);
        if (drawBorder) {
            if (borderPositions.contains(BorderPosition.LEFT)) {
                canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            }
            if (borderPositions.contains(BorderPosition.RIGHT)) {
                canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
            }
            if (borderPositions.contains(BorderPosition.TOP)) {
                canvas.drawLine(content.left, content.top, content.right, content.top, paint);
            }
            if (borderPositions.contains(BorderPosition.BOTTOM)) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(yLabels.getFormattedLabel(w.bottom), content.left - dp(3), content.top + dp(yLabels.getTextSize()), paint);
        canvas.drawText(yLabels.getFormattedLabel(w.top), content.left - dp(3), content.bottom, paint);
        List<String> xVals = data.getXVals();
        int first = Math.max(0, (int) Math.ceil(w.left));
        int last = Math.min(xVals.size() - 1, (int) Math.floor(w.right));
        if (first <= last) {
            paint.setTextSize(dp(xLabels.getTextSize()));
            float baseline = content.bottom + dp(xLabels.getTextSize()) + dp(3);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(xVals.get(first), Math.max(0, toX(first) - paint.measureText(xVals.get(first)) / 2), baseline, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(xVals.get(last), Math.min(getWidth(), toX(last) + paint.measureText(xVals.get(last)) / 2), baseline, paint);
        }
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawSeries(Canvas canvas);
}
