package obvetra.application.babytime;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Toast;

class GrowthStatChartFragmentPlannedBirthdayCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GrowthStatChartFragment fragment;

    GrowthStatChartFragmentPlannedBirthdayCheckListener(GrowthStatChartFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            int biasDays = fragment.getBiasDaysForPlannedBirthdayView();

            if (biasDays < 0 || biasDays > 20 * 7) {
                Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.toast_bias_is_out_of_range), Toast.LENGTH_LONG).show();
                compoundButton.setChecked(false);
                return;
            }

            // the records move by the bias just checked, not by the one read when the view was made
            fragment.mBiasDays = biasDays;
            fragment.mUseBiasDaysForPlannedBirthday = true;

            fragment.getActivity().getSharedPreferences("growth_chart_pref", Context.MODE_PRIVATE).edit().putBoolean("use_planned_birthday", true).apply();

            if (fragment.mIsResumed) {
                Util.showToast(fragment.getActivity(), fragment.getString(R.string.plannedbirthday_summary_on), Toast.LENGTH_SHORT);
            }
        } else {

            fragment.mUseBiasDaysForPlannedBirthday = false;

            fragment.getActivity().getSharedPreferences("growth_chart_pref", Context.MODE_PRIVATE).edit().putBoolean("use_planned_birthday", false).apply();

            if (fragment.mIsResumed) {
                Util.showToast(fragment.getActivity(), fragment.getString(R.string.plannedbirthday_summary_off), Toast.LENGTH_SHORT);
            }
        }

        fragment.refreshDatabaseAndUI();
    }
}
