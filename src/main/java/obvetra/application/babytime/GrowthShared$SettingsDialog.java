/*
 * Builds an AlertDialog whose only control is a text-only checkbox, preset from the stored
 * SeeOnlyText preference. show() displays it. The OK and Cancel buttons are handled by separate
 * listener objects, and the OK one also holds the caller's listener.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

public class GrowthShared$SettingsDialog {

        CheckBox cbSeeOnlyText;
        final Context mContext;
        private final AlertDialog mDialog;

        public GrowthShared$SettingsDialog(Context context, GrowthShared$SettingsDialog$SettingsDialogListener listener) {
            // mContext must be set before getView runs inside the builder chain, because getView
            // inflates the layout and reads preferences through it.
            mContext = context;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.settings)
                    .setView(getView())
                    .setNegativeButton(R.string.cancel, new GrowthSharedSettingsDialogNegativeListener(this))
                    .setPositiveButton(R.string.ok, new GrowthSharedSettingsDialogPositiveListener(this, listener));

            mDialog = builder.create();
        }

        public void show() {
            mDialog.show();
        }

        private View getView() {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View dialogView = inflater.inflate(R.layout.dialog_growth_shared_settings, null);

            cbSeeOnlyText = (CheckBox)dialogView.findViewById(R.id.cbSeeOnlyText);
            // Mode 0 is Context.MODE_PRIVATE; a missing SeeOnlyText key leaves the box unchecked.
            SharedPreferences settings = mContext.getSharedPreferences("babytime_pref", 0);

            boolean isSeeOnlyText = settings.getBoolean("SeeOnlyText", false);
            cbSeeOnlyText.setChecked(isSeeOnlyText);

            return dialogView;
        }
    }
