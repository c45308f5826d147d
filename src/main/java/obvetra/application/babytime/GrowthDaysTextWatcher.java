package obvetra.application.babytime;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class GrowthDaysTextWatcher implements TextWatcher {
    final Growth activity;
    
    GrowthDaysTextWatcher(Growth growth) {
        this.activity = growth;
    }
    
    public void afterTextChanged(Editable editable) {
        String dateString = "Error";
        try {
            dateString = this.activity.getDateStringByAgeDay(Integer.parseInt(editable.toString()));
        } catch (NumberFormatException e) {
            Log.w("Growth", Log.getStackTraceString(e));
        }
        this.activity.tvDateFromDays.setText(dateString);
        if ("Error".equals(dateString) || "".equals(dateString)) {
            this.activity.tvDateFromDays.setVisibility(8);
            return;
        } else {
            this.activity.tvDateFromDays.setVisibility(0);
            return;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)  {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
