/*
 * Builds an AlertDialog with four numeric fields prefilled from the given values, and show()
 * displays it. The field references are package-visible so that the positive-button listener can
 * read them back, convert them and forward them to the supplied callback, while the negative
 * listener only dismisses. Speeds arrive in millilitres and are shown in ounces when the standard
 * volume unit is not in use.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

    public class BabyTimeTimePieFragment$SettingsDialog {
        private final AlertDialog mDialog;
        EditText mEtMotherMilkBottleSpeed;
        EditText mEtDryMilkSpeed;
        EditText mEtFoodSpeed;
        EditText mEtDiaperTime;

        final Context mContext;

        public BabyTimeTimePieFragment$SettingsDialog(Context context, @StringRes int titleId,
                              float speedMotherMilkFromBottle,
                              float speedDryMilk,
                              float speedFood,
                              float timePad,
                              BabyTimeTimePieFragment$SettingsDialog$SettingsDialogListener listener) {

            // Assigned before the builder runs because getView, called while building, inflates
            // the layout through this context.
            mContext = context;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(titleId)
                    .setView(getView(speedMotherMilkFromBottle, speedDryMilk, speedFood, timePad))
                    .setNegativeButton(R.string.no, new BabyTimeTimePieFragmentSettingsDialogNegativeListener(this))
                    .setPositiveButton(R.string.yes, new BabyTimeTimePieFragmentSettingsDialogPositiveListener(this, listener));

            mDialog = builder.create();
        }

        public void show() {
            mDialog.show();
        }

        /**
         * Inflates the layout, binds the four EditTexts that the positive listener reads later,
         * and fills them; timeDiaper is shown without any unit conversion.
         */
        private View getView(float speedMotherMilkFromBottle,
                             float speedDryMilk,
                             float speedFood,
                             float timeDiaper) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_setting, null);

            mEtMotherMilkBottleSpeed = (EditText)view.findViewById(R.id.bottle_speed);
            mEtDryMilkSpeed = (EditText)view.findViewById(R.id.dry_milk_speed);
            mEtFoodSpeed = (EditText)view.findViewById(R.id.food_speed);
            mEtDiaperTime = (EditText)view.findViewById(R.id.diaper_time);

            SettingsUtil settingsUtil = SettingsUtil.getInstance();
            // Outside the standard unit, the three unit labels switch to ounces and the speeds are
            // converted for display; the positive listener converts them back under the same
            // setting, so both sides must read it alike.
            if (!settingsUtil.getStandardVolumeUnitUsed()) {
                Resources resources = mContext.getResources();
                String ozString = resources.getString(R.string.oz);
                ((TextView)view.findViewById(R.id.bottle_speed_unit)).setText(ozString);
                ((TextView)view.findViewById(R.id.dry_milk_speed_unit)).setText(ozString);
                ((TextView)view.findViewById(R.id.food_speed_unit)).setText(ozString);

                speedMotherMilkFromBottle = Util.convertMltoOz(speedMotherMilkFromBottle);
                speedDryMilk = Util.convertMltoOz(speedDryMilk);
                speedFood = Util.convertMltoOz(speedFood);
            }

            // String.valueOf on a float yields text such as 120.0, which Float.parseFloat in the
            // positive listener reads back.
            mEtMotherMilkBottleSpeed.setText(String.valueOf(speedMotherMilkFromBottle));
            mEtDryMilkSpeed.setText(String.valueOf(speedDryMilk));
            mEtFoodSpeed.setText(String.valueOf(speedFood));
            mEtDiaperTime.setText(String.valueOf(timeDiaper));

            return view;
        }
    }
