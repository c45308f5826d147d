/*
 * Builds an alert dialog in which the user types two weights and sees their difference: a combined
 * weight minus a weight for the mother alone. Two text watchers keep a live result line up to date
 * from the cached fields mBothWeight and mMotherOnlyWeight. The OK button parses both fields again
 * and passes the difference to the DialogListener only when both weights are positive and the
 * mother-only weight is not larger. show() displays the dialog, which is built once in the
 * constructor.
 */
package obvetra.application.babytime.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import obvetra.application.babytime.R;

public class WeightCalculatorDialog {
  /**
   * Receives the computed difference; the shown code calls it only from OK with valid input, never
   * on cancel.
   */
  public interface DialogListener {
    void onFinishDialog(float weight);
  }
  final Context mContext;
  private final AlertDialog mDialog;
  float mBothWeight;
  float mMotherOnlyWeight;

  TextView tvWeightResult;
  EditText etBothWeight;
  EditText etMotherOnlyWeight;

  public WeightCalculatorDialog(Context context, final DialogListener listener) {
    // mContext must be set before the builder chain, because getView inflates the layout through
    // it.
    mContext = context;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.hospital_weight)
      .setView(getView())
      .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      })
      .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Empty or unparseable fields stay 0, which the check below rejects.
          float bothWeight = 0;
          float motherOnyWeight = 0;
          float result = 0;
          try {
            bothWeight = Float.parseFloat(etBothWeight.getText().toString());
          } catch (Exception e) {
            // do nothing
          }
          try {
            motherOnyWeight = Float.parseFloat(etMotherOnlyWeight.getText().toString());
          } catch (Exception e) {
            // do nothing
          }
          result = bothWeight - motherOnyWeight;
          // E.g. 65.4 and 62.1 pass and deliver about 3.3, and equal weights deliver 0; a
          // mother-only weight above the combined one is dropped silently, and the dialog closes
          // either way.
          if (listener != null && bothWeight > 0 && motherOnyWeight > 0 && motherOnyWeight <= bothWeight) {
            listener.onFinishDialog(result);
          }
          dialog.dismiss();
        }
      });
    mDialog = builder.create();
  }

  public void show() {
    mDialog.show();
  }

  private View getView() {
    LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = layoutInflater.inflate(R.layout.view_weight_calculator, null);

    // Both cached weights start at 0, so until both fields hold positive numbers the watchers
    // report whichever value is still missing.
    mBothWeight = 0;
    mMotherOnlyWeight = 0;
    etBothWeight = (EditText)layout.findViewById(R.id.et_both_weight);
    etMotherOnlyWeight = (EditText)layout.findViewById(R.id.et_mother_only_weight);
    tvWeightResult = (TextView)layout.findViewById(R.id.tv_weight_result);

    etBothWeight.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override
      public void afterTextChanged(Editable s) {
        // Empty or non-numeric input counts as 0. The checks run in order: combined weight
        // missing, mother-only weight missing, mother-only weight larger, otherwise the difference
        // with two decimals, e.g. 4.50 and 1.25 show "3.25".
        try {
          mBothWeight = Float.parseFloat(s.toString());
        } catch (Exception e) {
          mBothWeight = 0;
        }
        if (mBothWeight <= 0) {
          tvWeightResult.setText(R.string.bother_weight_is_needed);
        } else if (mMotherOnlyWeight <= 0) {
          tvWeightResult.setText(R.string.motheronly_weight_is_needed);
        } else if (mMotherOnlyWeight > mBothWeight) {
          tvWeightResult.setText(R.string.bother_weight_is_smaller);
        } else {
          float weight = mBothWeight - mMotherOnlyWeight;
          tvWeightResult.setText(String.format("%.2f", weight));
        }
      }
    });

    etMotherOnlyWeight.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override
      public void afterTextChanged(Editable s) {
        try {
          mMotherOnlyWeight = Float.parseFloat(s.toString());
        } catch (Exception e) {
                  /* 숫자 외에 입력이 들어올 수 있는데, 이 경우 값을 0으로 처리해준다. */
          mMotherOnlyWeight = 0;
        }
        // Same checks as the other watcher, but a missing mother-only weight is reported first, so
        // the message follows the field just edited.
        if (mMotherOnlyWeight <= 0) {
          tvWeightResult.setText(R.string.motheronly_weight_is_needed);
        } else if (mBothWeight <= 0) {
          tvWeightResult.setText(R.string.bother_weight_is_needed);
        } else if (mMotherOnlyWeight > mBothWeight) {
          tvWeightResult.setText(R.string.bother_weight_is_smaller);
        } else {
          float weight = mBothWeight - mMotherOnlyWeight;
          tvWeightResult.setText(String.format("%.2f", weight));
        }
      }
    });

    return layout;
  }
}
