/*
 * Shows a custom dialog for entering a duration as one hour digit and two minute digits on an
 * on-screen number pad. The title view holds the hour and minute TextViews, and these are the only
 * state. Digit keys shift a new digit in from the right, and backspace shifts everything right;
 * both work on the three characters joined as one string. On Done the text is parsed, minutes of
 * 60 or more are carried into hours, and the result goes to the TimerDialogListener.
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
 * 타이머 설정 다이얼로그
 *
 */
public class TimerDialog {
    final Context mContext;
    private final AlertDialog mDialog;
    TextView tvTimeHour;
    TextView tvTimeMin;

    public TimerDialog(Context context, final TimerDialogListener listener) {
        mContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // getTitle and getView run while the dialog is being built and register the onNumber and
        // onBackspace fields. Those field initializers have already run before the constructor
        // body, so the listeners are not null here.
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
                    // Parses the shown digits. The key handler lets minutes reach 99, so the next
                    // two lines carry whole hours: with 0 and 99, hours becomes 1 and minutes 39.
                    int hours = Integer.parseInt(tvTimeHour.getText().toString());
                    int minutes = Integer.parseInt(tvTimeMin.getText().toString());
                    // Convert minutes to hours.
                    hours = hours + minutes / 60;
                    minutes = minutes % 60;

                    if (listener != null) {
                        listener.onFinishTimerDialog(hours, minutes);
                    }
                    dialog.dismiss();
                }
            });
        mDialog  = builder.create();
        // The width comes from the popup_width dimension and is applied to the dialog's own window
        // once create has made it.
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.popup_width);
        mDialog.getWindow().setAttributes(layoutParams);
    }

    private View getTitle() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_timer_popup_title, null);
        tvTimeHour = (TextView) v.findViewById(R.id.timer_popup_title_time_hour);
        // Starts as 0 hours and 00 minutes, giving the three-character string the key handlers
        // expect.
        tvTimeHour.setText("0");
        tvTimeMin = (TextView) v.findViewById(R.id.timer_popup_title_time_min);
        tvTimeMin.setText("00");
        v.findViewById(R.id.popup_title_bs).setOnClickListener(onBackspace);
        return v;
    }

    private View getView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_popup_numberpad, null);
        v.findViewById(R.id.popup_key1).setOnClickListener(onNumber);
        v.findViewById(R.id.popup_key2).setOnClickListener(onNumber);
        v.findViewById(R.id.popup_key3).setOnClickListener(onNumber);
        v.findViewById(R.id.popup_key4).setOnClickListener(onNumber);
        v.findViewById(R.id.popup_key5).setOnClickListener(onNumber);
        v.findViewById(R.id.popup_key6).setOnClickListener(onNumber);
        v.findViewById(R.id.popup_key7).setOnClickListener(onNumber);
        v.findViewById(R.id.popup_key8).setOnClickListener(onNumber);
        v.findViewById(R.id.popup_key9).setOnClickListener(onNumber);
        v.findViewById(R.id.popup_key0).setOnClickListener(onNumber);
        return v;
    }

    View.OnClickListener onNumber = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Bind to the current state
            String time = tvTimeHour.getText().toString() + tvTimeMin.getText().toString();
            String number = ((TextView) v).getText().toString();
            // Digits enter only while the leading hour digit is 0; once it is nonzero the string
            // is full and further keys change nothing. Example: 000 then 5 gives 005, then 3 gives
            // 053, then 2 gives 532, shown as 5 and 32.
            if (time.charAt(0) == '0' ){  // if 'hour' is not specified
                time = time.substring(1) + number;
            }
            tvTimeHour.setText(time.substring(0, 1));
            tvTimeMin.setText(time.substring(1));
        }
    };

    View.OnClickListener onBackspace = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Bind to the current state
            String time = tvTimeHour.getText().toString() + tvTimeMin.getText().toString();
            // Drops the last digit and pads a 0 on the left, so 532 becomes 053 and 000 stays 000.
            time = "0" + time.substring(0, time.length()-1); // shift right
            tvTimeHour.setText(time.substring(0, 1));
            tvTimeMin.setText(time.substring(1));
        }
    };

    public void show() {
        mDialog.show();
    }

    public interface TimerDialogListener {
        void onFinishTimerDialog(int hours, int minutes);
    }
}
