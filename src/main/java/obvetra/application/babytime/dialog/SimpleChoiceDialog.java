/*
 * Builds an AlertDialog whose content is a vertical list of tappable text rows taken from a string
 * array resource, with the row at the checked index drawn in the accent color. The dialog is
 * created empty in the constructor, then setTitle and setSingleChoiceItems fill it in, and show
 * displays it. Each row tap goes to the caller's listener together with the shared dialog and the
 * row index.
 */
package obvetra.application.babytime.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obvetra.application.babytime.R;
import obvetra.application.babytime.Util;

/**
 * 간단한 팝업 다이얼로그
 *
 */
public class SimpleChoiceDialog {
    final Context mContext;
    final AlertDialog mDialog;

    public SimpleChoiceDialog(Context context) {
        mContext = context;
        // The single dialog instance is created here, reused by every setter and handed back to
        // the click listener, so callers can dismiss it from there.
        mDialog = new AlertDialog.Builder(context).create();
    }

    /**
     * Set the title using the given resource id.
     * @param titleId resource id of title text
     */
    public void setTitle(@StringRes int titleId) {
        mDialog.setTitle(titleId);
    }

    /**
     * Set the items using the given array resource and which one is checked.
     * @param stringArray array resource of items
     * @param checkedItem checked item index
     * @param listener listener of click item
     */
    public void setSingleChoiceItems(@ArrayRes final int stringArray, final int checkedItem, final DialogInterface.OnClickListener listener) {
        final Resources resources = mContext.getResources();
        final LinearLayout mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding is 24dp left and right and 12dp top and bottom, converted to pixels and
        // truncated to int.
        mLinearLayout.setPadding((int) Util.dpToPx(mContext, 24),
                (int) Util.dpToPx(mContext, 12),
                (int) Util.dpToPx(mContext, 24),
                (int) Util.dpToPx(mContext, 12));

        // Each pass re-reads the array from resources. An empty array leaves the layout with no
        // rows, and a checkedItem outside 0 to length-1 highlights no row.
        for(int i = 0 ; i < resources.getStringArray(stringArray).length ; i++) {
            // Copied into a final local so the anonymous listener below reports this row's own
            // index rather than the loop counter.
            final int which = i;
            TextView textView = new TextView(mContext);
            textView.setHeight(resources.getDimensionPixelSize(R.dimen.item_height));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setClickable(true);
            textView.setText(resources.getStringArray(stringArray)[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.popup_text));
            if(checkedItem == i) {
                textView.setTextColor(resources.getColor(R.color.others_accent));
            } else {
                textView.setTextColor(resources.getColor(R.color.text_primary));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap does not dismiss the dialog; the listener must do that through the
                    // dialog it receives.
                    if(listener != null) {
                        listener.onClick(mDialog, which);
                    }
                }
            });
            mLinearLayout.addView(textView);
        }
        mDialog.setView(mLinearLayout);
    }

    public void show() {
        mDialog.show();
    }
}
