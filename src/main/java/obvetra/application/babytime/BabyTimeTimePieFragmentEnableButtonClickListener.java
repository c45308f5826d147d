/*
 * Toggles whether one category button's data appears in the pie. The button's integer tag selects
 * the preference key enabled_bt_<tag>, which defaults to enabled. The button's look and the stored
 * flag are flipped together. The chart data and pie are then rebuilt from the existing records
 * without re-reading them.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

class BabyTimeTimePieFragmentEnableButtonClickListener implements View.OnClickListener {

    final BabyTimeTimePieFragment fragment;

    BabyTimeTimePieFragmentEnableButtonClickListener(BabyTimeTimePieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer, and it also indexes BUTTON_BACKGROUND when re-enabling, so a
        // position outside that array throws there.
        int position = (int)v.getTag();
        String id = "enabled_bt_" + position;

        SharedPreferences preferences = fragment.getActivity().getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
        if (preferences.getBoolean(id, true)) {
            v.setBackgroundResource(R.drawable.bt_pie_disabled);
            int color = fragment.getResources().getColor(R.color.font_color_pie_disabled);
            ((Button)v).setTextColor(color);
            preferences.edit().putBoolean(id, false).apply();

        } else {
            v.setBackgroundResource(BabyTimeTimePieFragment.BUTTON_BACKGROUND[position]);
            int color = fragment.getResources().getColor(R.color.font_color_pie_enabled);
            ((Button)v).setTextColor(color);
            preferences.edit().putBoolean(id, true).apply();
        }

        fragment.removeData();
        fragment.getChartDataFromBabyTimeData();
        fragment.initPieChart();
    }
}
