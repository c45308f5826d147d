package obvetra.application.babytime;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class GrowthSaveModificationClickListener implements android.view.View.OnClickListener {
    final Growth activity;
    
    GrowthSaveModificationClickListener(Growth growth) {
        this.activity = growth;
    }
    
    public void onClick(View view) {
        int days;
        float parsed;
        float weight;
        float headSize;
        float height;
        if (this.activity.mIsSaving) {
            return;
        }
        this.activity.mIsSaving = true;
        Growth.EventData eventData = this.activity.new EventData();
        if (this.activity.etDays.getText().toString().equals("")) {
            this.activity.etDays.setText(Integer.toString(this.activity.mDays));
        }
        try {
            days = Integer.parseInt(this.activity.etDays.getText().toString());
        }
        catch (Exception exception) {
            Log.w("Growth", "Error while parsing Days");
            days = 1;
        }
        if (days <= 0) {
            days = 1;
        } else if (days > 3000) {
            days = 3000;
        }
        if (this.activity.etHeight.getText().toString().equals("")) {
            this.activity.etHeight.setText("");
            height = 0.0F;
        } else {
            try {
                parsed = Float.parseFloat(this.activity.etHeight.getText().toString());
            }
            catch (Exception exception) {
                Log.w("Growth", "Error while parsing Height");
                parsed = 0.0F;
            }
            height = parsed;
        }
        if (height < 0.0F) {
            height = 0.0F;
        } else if (height > 150F) {
            height = 150F;
        }
        if (this.activity.etWeight.getText().toString().equals("")) {
            this.activity.etWeight.setText("");
            weight = 0.0F;
        } else {
            try {
                parsed = Float.parseFloat(this.activity.etWeight.getText().toString());
            }
            catch (Exception exception) {
                Log.w("Growth", "Error while parsing Weight");
                parsed = 0.0F;
            }
            weight = parsed;
        }
        if (weight < 0.0F) {
            weight = 0.0F;
        } else if (weight > 50F) {
            weight = 50F;
        }
        if (this.activity.etHead.getText().toString().equals("")) {
            this.activity.etHead.setText("");
            headSize = 0.0F;
        } else {
            try {
                parsed = Float.parseFloat(this.activity.etHead.getText().toString());
            }
            catch (Exception exception) {
                Log.w("Growth", "Error while parsing Head size");
                parsed = 0.0F;
            }
            headSize = parsed;
        }
        if (headSize < 0.0F) {
            headSize = 0.0F;
        } else if (headSize > 80F) {
            headSize = 80F;
        }
        String growthInfo = this.activity.etGrowth.getText().toString();
        byte image[] = this.activity.mImageInByte;
        eventData.setData(days, height, weight, headSize, growthInfo, SettingsUtil.getInstance().getLengthUnit(), SettingsUtil.getInstance().getWeightUnit(), SettingsUtil.getInstance().getLengthUnit(), image);
        eventData.setId(this.activity.selectedRowId);
        this.activity.updateEventByEventData(eventData);
        String message = this.activity.getString(R.string.growth_item_modified);
        Toast.makeText(this.activity.getApplicationContext(), String.format(message), 0).show();
        this.activity.updateList();
        this.activity.closeInputLayout();
        this.activity.btSaveModification.setVisibility(8);
        this.activity.btSave.setVisibility(0);
        Util.sendGAEvent(this.activity.getApplication(), "Growth", "Click Button", "Save Modification");
    }
}
