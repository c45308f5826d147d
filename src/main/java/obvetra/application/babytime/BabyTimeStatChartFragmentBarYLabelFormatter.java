package obvetra.application.babytime;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class BabyTimeStatChartFragmentBarYLabelFormatter implements ValueFormatter {

    final BabyTimeStatChartFragment fragment;
    DecimalFormat mFormatter1;

    BabyTimeStatChartFragmentBarYLabelFormatter(final BabyTimeStatChartFragment fragment) {
        this.fragment = fragment;
        mFormatter1 = new DecimalFormat("##");
    }

    @Override
    public String getFormattedValue(float value) {
        DecimalFormat fmt = new DecimalFormat();
        fmt.format(value);
        if (fmt.isParseIntegerOnly()) {
            return mFormatter1.format(value);
        }

        // fractional hours shown as "h:mm"
        int totalMinutes = Math.round(value * 60);
        int hour = totalMinutes / 60;
        int minute = totalMinutes % 60;
        String retString = String.format("%d", hour);
        if (minute > 0) {
            retString += String.format(":%02d", minute);
        }
        return retString;
    }
}
