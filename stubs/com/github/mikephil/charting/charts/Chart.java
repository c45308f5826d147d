// Stand-in for MPAndroidChart 1.x (not served): a chart view that keeps its data and draws it plainly (it takes
// no touches and does not animate); saveToGallery and saveToPath write the view's bitmap to a file.
package com.github.mikephil.charting.charts;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean drawYValues = true;
    protected float valueTextSize = 9f;
    private ValueFormatter valueFormatter;
    private String description = "";
    private float descriptionTextSize = 9f;
    private String noDataTextDescription;
    private boolean drawLegend = true;
    private final Legend legend = new Legend();

    public Chart(Context context) {
        super(context);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTextSize(float size) {
        descriptionTextSize = size;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDrawLegend(boolean enabled) {
        drawLegend = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawYValues(boolean enabled) {
        drawYValues = enabled;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The plain chart takes no touches. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** The plain chart draws its data at once, without animating. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Saves the chart's picture into the gallery (DCIM), PNG for a .png name, else JPEG of the quality. */
    public boolean saveToGallery(String fileName, int quality) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), "DCIM"), fileName);
        boolean png = fileName.toLowerCase(Locale.US).endsWith(".png");
        if (!write(file, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality)) return false;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) != null;
    }

    /** Saves the chart's picture as the PNG file title.png in the folder pathOnSD of the external storage. */
    public boolean saveToPath(String title, String pathOnSD) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + pathOnSD, title + ".png");
        return write(file, Bitmap.CompressFormat.PNG, 40);
    }

    private boolean write(File file, Bitmap.CompressFormat format, int quality) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getBackground() == null) canvas.drawColor(Color.WHITE);
        draw(canvas);
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected String formatValue(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value);
        return new DecimalFormat("0.#").format(value);
    }

    /** The height that the legend and description take at the bottom. */
    protected float footerHeight() {
        return dp(Math.max(legend.getTextSize(), descriptionTextSize)) + dp(8);
    }

    private boolean hasEntries() {
        if (data == null) return false;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (!set.getYVals().isEmpty()) return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(Color.DKGRAY);
        if (!hasEntries()) {
            if (noDataTextDescription != null) {
                paint.setTextSize(dp(12));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        drawData(canvas);
        float baseline = getHeight() - dp(4);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextSize(dp(descriptionTextSize));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(description, getWidth() - dp(4), baseline, paint);
        if (drawLegend) drawLegend(canvas, baseline);
    }

    private void drawLegend(Canvas canvas, float baseline) {
        List<String> labels = legendLabels();
        List<Integer> colors = legendColors();
        float size = dp(legend.getTextSize());
        float x = dp(4);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i) == null || labels.get(i).length() == 0) continue;
            paint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(x, baseline - size / 2 - dp(1), x + size, baseline - size / 2 + dp(1), paint);
            } else {
                canvas.drawRect(x, baseline - size, x + size, baseline, paint);
            }
            x += size + dp(3);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels.get(i), x, baseline, paint);
            x += paint.measureText(labels.get(i)) + dp(legend.getXEntrySpace());
        }
    }

    /** Draws the data above the footer. */
    protected abstract void drawData(Canvas canvas);

    protected abstract List<String> legendLabels();

    protected abstract List<Integer> legendColors();
}
