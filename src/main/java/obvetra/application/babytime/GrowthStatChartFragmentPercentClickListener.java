package obvetra.application.babytime;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;

class GrowthStatChartFragmentPercentClickListener implements View.OnClickListener {
    final GrowthStatChartFragment fragment;

    GrowthStatChartFragmentPercentClickListener(GrowthStatChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mPercentSettingEnabled) {
            Util.showToast(fragment.getActivity(), fragment.getString(R.string.toast_percent_setting_disabled));
            return;
        }

        // AlertDialog with CheckBox
        LinearLayout layout = new LinearLayout(fragment.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < fragment.mPercentStringArray.length; i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(fragment.getActivity());
            checkBox.setChecked(fragment.mPercentChecked[i]);
            checkBox.setText(fragment.mPercentStringArray[i]);
            checkBox.setTextColor(fragment.getResources().getColor(fragment.mColorForStandard[i]));
            layout.addView(checkBox);
        }

        int margin = (int) Util.dpToPx(fragment.getActivity(), 24);
        int topMargin = (int) Util.dpToPx(fragment.getActivity(), 16);

        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.dialog_checkbox_title_percent_select).setView(layout, margin, topMargin, margin, 0).setNegativeButton(R.string.dialog_checkbox_btn_cancel, new PercentCancelClickListener(this)).setPositiveButton(R.string.dialog_checkbox_btn_ok, new PercentConfirmClickListener(this, layout)).show();
    }
}
