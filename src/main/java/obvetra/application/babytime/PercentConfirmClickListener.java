/*
 * On confirm, copies each checkbox's state under layout into the fragment's mPercentChecked at the
 * same index, redraws the lines, then dismisses the dialog. Every child of layout must be an
 * AppCompatCheckBox, and mPercentChecked needs at least as many slots as there are children.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.LinearLayout;

class PercentConfirmClickListener implements DialogInterface.OnClickListener {
    final GrowthStatChartFragmentPercentClickListener listener;
    final LinearLayout layout;

    PercentConfirmClickListener(GrowthStatChartFragmentPercentClickListener listener, LinearLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            AppCompatCheckBox checkBox = (AppCompatCheckBox) layout.getChildAt(i);
            listener.fragment.mPercentChecked[i] = checkBox.isChecked();
        }

        // Redraws only after every flag has been copied, so the chart reflects the full set of
        // choices.
        listener.fragment.refreshHeightWeightHeadLine();

        dialog.dismiss();
    }
}
