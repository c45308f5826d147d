// Stand-in for MPAndroidChart 1.x (not served): the labels along the y axis and their format.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class YLabels {
    private float textSize = 10f;
    private boolean separateThousands = true;
    private ValueFormatter formatter;

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setSeparateThousands(boolean enabled) {
        separateThousands = enabled;
    }

    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (formatter != null) return formatter.getFormattedValue(value);
        return new DecimalFormat(separateThousands ? "#,##0.#" : "0.#").format(value);
    }
}
