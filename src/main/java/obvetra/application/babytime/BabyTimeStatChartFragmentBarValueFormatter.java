package obvetra.application.babytime;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class BabyTimeStatChartFragmentBarValueFormatter implements ValueFormatter {

    final BabyTimeStatChartFragment fragment;
    DecimalFormat mFormatter;

    BabyTimeStatChartFragmentBarValueFormatter(final BabyTimeStatChartFragment fragment) {
        this.fragment = fragment;
        mFormatter = new DecimalFormat("0.#");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormatter.format(value);
    }
}
