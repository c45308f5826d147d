/*
 * Shows a custom dialog for entering a weight with one decimal place, as tens, ones and tenths
 * digits typed on an on-screen number pad. The three title TextViews hold the only state. Digit
 * keys shift the digits left and add the new one as tenths, while backspace shifts them right and
 * puts 0 in the tens place. On Done each digit is parsed and weighted by 10, 1 and 0.1, and the
 * float sum goes to the WeightSetDialogListener.
 */
package obvetra.application.babytime.dialog;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import obvetra.application.babytime.R;

/**
 * 체중 설정 다이얼로그
 *
 */
public class WeightSetDialog  {
    final Context mContext;
    private final AlertDialog mDialog;
    TextView tvWeightTens;
    TextView tvWeightOnes;
    TextView tvWeightTenths;

    public WeightSetDialog(Context context, final WeightSetDialogListener listener) {
        mContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // getTitle and getView are called here and register onNumber and onBackspace. Those are
        // field initializers, so they are already set when the constructor body runs.
        builder.setCustomTitle(getTitle())
                .setView(getView())
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: digits 6, 5 and 3 give 60 + 5 + 0.3f, about 65.3. The result is
                        // a float, so the tenths may not be exact.
                        float weight = Integer.parseInt(tvWeightTens.getText().toString())*10
                                + Integer.parseInt(tvWeightOnes.getText().toString())*1
                                + Integer.parseInt(tvWeightTenths.getText().toString())*0.1f;

                        if (listener != null) {
                            listener.onFinishWeightSetDialog(weight);
                        }
                        dialog.dismiss();
                    }
                });
        mDialog  = builder.create();
        // The window width comes from the popup_width dimension and is set once the dialog exists.
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.popup_width);
        mDialog.getWindow().setAttributes(layoutParams);
    }

    public void show()  {
        mDialog.show();
    }

    private View getTitle() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_weight_popup_title, null);
        // The digits' starting text comes from the inflated layout; the key handlers read and
        // shift these three views directly.
        tvWeightTens = (TextView) view.findViewById(R.id.weight_popup_title_top);
        tvWeightOnes = (TextView) view.findViewById(R.id.weight_popup_title_low);
        tvWeightTenths = (TextView) view.findViewById(R.id.weight_popup_title_decimal);
        view.findViewById(R.id.popup_title_bs).setOnClickListener(onBackspace);
        return view;
    }

    private View getView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_popup_numberpad, null);
        view.findViewById(R.id.popup_key1).setOnClickListener(onNumber);
        view.findViewById(R.id.popup_key2).setOnClickListener(onNumber);
        view.findViewById(R.id.popup_key3).setOnClickListener(onNumber);
        view.findViewById(R.id.popup_key4).setOnClickListener(onNumber);
        view.findViewById(R.id.popup_key5).setOnClickListener(onNumber);
        view.findViewById(R.id.popup_key6).setOnClickListener(onNumber);
        view.findViewById(R.id.popup_key7).setOnClickListener(onNumber);
        view.findViewById(R.id.popup_key8).setOnClickListener(onNumber);
        view.findViewById(R.id.popup_key9).setOnClickListener(onNumber);
        view.findViewById(R.id.popup_key0).setOnClickListener(onNumber);
        return view;
    }

    View.OnClickListener onNumber = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tens = tvWeightTens.getText().toString();
            String ones = tvWeightOnes.getText().toString();
            String tenths = tvWeightTenths.getText().toString();
            String number = ((TextView) v).getText().toString();
            // A digit is taken only while the tens place shows 0; otherwise all three places are
            // filled and the key is ignored. Example: 0,0,0 then 6 gives 0,0,6, then 5 gives
            // 0,6,5, then 3 gives 6,5,3.
            if (tens.equals("0")) { // if 'tens' digit is not specified
                tens = ones;
                ones = tenths;
                tenths = number;
            }
            tvWeightTens.setText(tens);
            tvWeightOnes.setText(ones);
            tvWeightTenths.setText(tenths);
        }
    };

    View.OnClickListener onBackspace = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tens = tvWeightTens.getText().toString();
            String ones = tvWeightOnes.getText().toString();
            // Tenths is dropped and the other digits move one place right, so 6,5,3 becomes 0,6,5.
            tvWeightTens.setText("0");
            tvWeightOnes.setText(tens);
            tvWeightTenths.setText(ones);
        }
    };

    public interface WeightSetDialogListener {
        void onFinishWeightSetDialog(final float weight);
    }
}
