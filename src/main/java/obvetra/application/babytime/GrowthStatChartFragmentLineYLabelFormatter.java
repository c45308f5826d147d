package obvetra.application.babytime;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class GrowthStatChartFragmentLineYLabelFormatter implements ValueFormatter {
    final GrowthStatChartFragment fragment;

    DecimalFormat mFormatter1;
    DecimalFormat mFormatter2;

    GrowthStatChartFragmentLineYLabelFormatter(GrowthStatChartFragment fragment) {
        this.fragment = fragment;

        mFormatter1 = new DecimalFormat("##");
        mFormatter2 = new DecimalFormat("##.#");
    }

    @Override
    public String getFormattedValue(float value) {
        DecimalFormat df = new DecimalFormat();
        df.format(value);

        if (df.isParseIntegerOnly()) {
            return mFormatter1.format(value);
        } else {
            return mFormatter2.format(value);
        }
    }
}
