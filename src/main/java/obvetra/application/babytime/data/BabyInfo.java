/*
 * Holds one growth measurement, made up of age in days, height, weight and head size, keeping both
 * metric and imperial values so either can be returned without converting later. The constructor
 * fills both forms from the input unit using Util, and each getter picks one form by the unit
 * stored in SettingsUtil. The fields marked @Key are the ones the Google HTTP client library maps
 * when it serializes or parses; the Context is not among them.
 */
package obvetra.application.babytime.data;

import android.content.Context;

import com.google.api.client.util.Key;

import obvetra.application.babytime.R;
import obvetra.application.babytime.SettingsUtil;
import obvetra.application.babytime.Util;

public class BabyInfo {
    @Key
    public int days;
    @Key
    public float height_cm;
    @Key
    public float weight_kg;
    @Key
    public float head_cm;
    @Key
    public float height_inch;
    @Key
    public float weight_lb;
    @Key
    public float head_inch;

    private Context context;

    /**
     * BabyInfo constructor
     *
     * @param days
     * @param height
     * @param weight
     * @param head
     * @param heightUnit the unit of height. "cm", otherwise inches.
     * @param weightUnit the unit of weight. "kg", otherwise pounds.
     * @param headUnit   the unit of head. "cm", otherwise inches.
     */
    public BabyInfo(Context context, int days, float height, float weight, float head,
                    String heightUnit, String weightUnit, String headUnit) {
        this.context = context;

        this.days = days;

        // Any height unit other than exactly "cm", including null, is taken as inches.
        if ("cm".equals(heightUnit)) {
            height_cm = height;
            height_inch = Util.convertCmToInch(height);
        } else {
            height_cm = Util.convertInchToCm(height);
            height_inch = height;
        }

        // Any weight unit other than exactly "kg", including null, is taken as pounds.
        if ("kg".equals(weightUnit)) {
            weight_kg = weight;
            weight_lb = Util.convertKgToLb(weight);
        } else {
            weight_kg = Util.convertLbToKg(weight);
            weight_lb = weight;
        }

        if ("cm".equals(headUnit)) {
            head_cm = head;
            head_inch = Util.convertCmToInch(head);
        } else {
            head_cm = Util.convertInchToCm(head);
            head_inch = head;
        }

        // This call has to run before the getters, which read units through
        // SettingsUtil.getInstance().
        SettingsUtil.initializeInstance(context);
    }

    public float getHeightByUnit() {
        String lengthUnit = SettingsUtil.getInstance().getLengthUnit();
        // Compares the stored length setting with the abbr_cm string resource; any other value
        // returns the inch form.
        return context.getString(R.string.abbr_cm).equals(lengthUnit) ?
                height_cm : height_inch;
    }

    public float getWeightByUnit() {
        String weightUnit = SettingsUtil.getInstance().getWeightUnit();
        // Returns kilograms only when the setting equals the abbr_kg resource; any other value
        // returns pounds.
        return context.getString(R.string.abbr_kg).equals(weightUnit) ?
                weight_kg : weight_lb;
    }

    public float getHeadByUnit() {
        String lengthUnit = SettingsUtil.getInstance().getLengthUnit();
        return context.getString(R.string.abbr_cm).equals(lengthUnit) ?
                head_cm : head_inch;
    }
}
