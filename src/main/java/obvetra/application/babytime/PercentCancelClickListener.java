/*
 * Handles a dialog button by cancelling the dialog, without reading the stored listener or
 * changing any other state.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class PercentCancelClickListener implements DialogInterface.OnClickListener {
    final GrowthStatChartFragmentPercentClickListener listener;

    PercentCancelClickListener(GrowthStatChartFragmentPercentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
