package obvetra.application.babytime;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class GrowthSaveNewClickListener implements android.view.View.OnClickListener {
    final Growth activity;
    
    GrowthSaveNewClickListener(Growth growth) {
        this.activity = growth;
    }
    
    public void onClick(View view) {
        if (this.activity.mIsSaving) {
            return;
        }
        this.activity.mIsSaving = true;
        this.activity.closeInputLayout();
        long rowId = this.activity.addNewEvent();
        if (rowId < 0L) {
            Log.w("Growth", "onSave(): skipped!");
            Util.showToast(this.activity, this.activity.getString(R.string.error_failed_to_save));
            return;
        }
        if (this.activity.mIsFromWeb) {
            this.activity.mIsFromWeb = false;
            String label = "Not Shown";
            try {
                String uri = this.activity.mUriFromWeb.toString();
                label = uri.substring(0, Math.min(128, uri.length()));
            }
            catch (Exception exception) {
                Log.e("Growth", Log.getStackTraceString(exception));
            }
            Util.sendGAEvent(this.activity.getApplication(), "Growth", "Import Diary", label);
        } else {
            Util.sendGAEvent(this.activity.getApplication(), "Growth", "Click Button", "Save New", rowId);
        }
        String message = this.activity.getString(R.string.growth_item_added);
        Toast.makeText(this.activity.getApplicationContext(), message, 0).show();
    }
}
