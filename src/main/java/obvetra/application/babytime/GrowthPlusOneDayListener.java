package obvetra.application.babytime;

import android.view.View;

class GrowthPlusOneDayListener implements android.view.View.OnClickListener {
    final Growth activity;
    
    GrowthPlusOneDayListener(Growth growth) {
        this.activity = growth;
    }
    
    public void onClick(View view) {
        if (this.activity.etDays.getText().toString().equals("")) {
            this.activity.etDays.setText("0");
        }
        this.activity.mDays = Integer.parseInt(this.activity.etDays.getText().toString());
        this.activity.mDays = this.activity.mDays + 1;
        (new StringBuilder(String.valueOf(String.format("%d", Integer.valueOf(this.activity.mDays))))).append("(+1)");
        if (this.activity.mDays <= 0) {
            this.activity.mDays = 1;
        } else if (this.activity.mDays > 3000) {
            this.activity.mDays = 3000;
        }
        this.activity.etDays.setText(String.format("%d", Integer.valueOf(this.activity.mDays)));
    }
}
