package obvetra.application.babytime;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class BabyTimeStatChartFragmentLineYLabelFormatter implements ValueFormatter {

    final BabyTimeStatChartFragment fragment;
    DecimalFormat mFormatter1;
    DecimalFormat mFormatter2;

    BabyTimeStatChartFragmentLineYLabelFormatter(final BabyTimeStatChartFragment fragment) {
        this.fragment = fragment;
        mFormatter1 = new DecimalFormat("##");
        mFormatter2 = new DecimalFormat("##.#");
    }

    @Override
    public String getFormattedValue(float value) {
        DecimalFormat fmt = new DecimalFormat();
        fmt.format(value);
        if (fmt.isParseIntegerOnly()) {
            return mFormatter1.format(value);
        }

        return mFormatter2.format(value);
    }
}
