/*
 * Represents one logged care event, marked by a type key and carrying start and end times, two
 * durations, a position, an amount with its unit, an item name, a waste kind, a sleep kind and a
 * memo. Fields are filled one at a time by setters or all at once by setData, and every String
 * field starts empty, so getters return empty text rather than null unless null is set.
 * getSecondInfo turns the fields into a one-line summary: it branches on type, then on position
 * for some types, and picks an integer or decimal template from the fractional part of amount.
 */
package obvetra.application.babytime.data;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import obvetra.application.babytime.R;
import obvetra.application.babytime.Util;

public class DailyRecordItem implements Serializable, Cloneable {
    public static final String DATA_NAME = "DailyRecordItem";
    private static final String TAG = "DailyRecordItem";

    /**
     * Stays 0 until setId is called; setData does not change it.
     */
    long rowId = 0;
    long millis = 0;
    long endMillis = 0;
    String type = "";
    // Main time info (in minutes)
    int spentTime = 0;
    // Second time info (in minutes), e.g. the other side of breastfeeding
    int spentTime2 = 0;
    String position = "";
    /**
     * Amount in volumeUnit; its fractional part decides between the integer and decimal templates
     * in getSecondInfo.
     */
    float amount = 0;
    String itemName = "";
    String waste = "";
    String memo = "";
    String sleepType = "";
    String volumeUnit = "";

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a field-by-field copy and succeeds because the class implements
        // Cloneable; the copy shares the same String instances, which cannot change.
        return super.clone();
    }

    public void setId(long id) {
        rowId = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public void setAmountWithUnit(float amount, String volumeUnit) {
        // sets the amount together with its volume unit
        this.amount = amount;
        this.volumeUnit = volumeUnit;
    }

    public void setSleepType(String sleepType) {
        this.sleepType = sleepType;
    }

    public void setSpentTime(int spentTime) {
        this.spentTime = spentTime;
    }

    public void setSpentTime2(int spentTime2) {
        this.spentTime2 = spentTime2;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setWaste(String waste) {
        this.waste = waste;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setVolumeUnit(String volumeUnit) {
        this.volumeUnit = volumeUnit;
    }

    /**
     * Overwrites every field except rowId in one call.
     */
    public void setData(long millis, long endMillis, String type, int spentTime,
                        int spentTime2,
                        String position, float amount, String itemName,
                        String waste, String memo, String sleepType, String volumeUnit) {
        this.millis = millis;
        this.endMillis = endMillis;
        this.type = type;
        this.spentTime = spentTime;
        this.spentTime2 = spentTime2;
        this.position = position;
        this.amount = amount;
        this.itemName = itemName;
        this.waste = waste;
        this.memo = memo;
        this.sleepType = sleepType;
        this.volumeUnit = volumeUnit;
    }


    public long getRowId() {
        return rowId;
    }

    public long getMillis() {
        return millis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public String getType() {
        return type;
    }

    public int getSpentTime() {
        return spentTime;
    }

    public int getSpentTime2() {
        return spentTime2;
    }

    public String getPosition() {
        return position;
    }

    public float getAmount() {
        return amount;
    }

    public String getItemName() {
        return itemName;
    }

    public String getWaste() {
        return waste;
    }

    public String getMemo() {
        return memo;
    }

    public String getSleep() {
        return sleepType;
    }

    public String getVolumeUnit() {
        return volumeUnit;
    }

    public String getSecondInfo(Context context) {

        String secondInfo = "";

        // type must not be null, since a switch on a null String throws NullPointerException; the
        // empty default and any unmatched type go to the default branch.
        switch (type) {
            case "\ubaa8\uc720":

                switch (position) {
                    case "\ubaa8\ub984":
                        // Only spentTime is formatted for this position; spentTime2 is left out.
                        secondInfo = String.format(context.getString(R.string.template_moyu_only_lr),
                                spentTime);
                        break;
                    case "\uc591\ucabdLR":
                        // Arguments are the position label, the total, then the two times in
                        // stored order; spentTime 10 and spentTime2 5 give 15, 10, 5.
                        secondInfo = String.format(context.getString(R.string.template_moyu_lr_total_time),
                                Util.getStringByKey(context, position),
                                spentTime + spentTime2,
                                spentTime,
                                spentTime2);
                        break;
                    case "\uc591\ucabdRL":
                        // Same template with the two times swapped, so the same values give 15, 5,
                        // 10.
                        secondInfo = String.format(context.getString(R.string.template_moyu_lr_total_time),
                                Util.getStringByKey(context, position),
                                spentTime + spentTime2,
                                spentTime2,
                                spentTime);
                        break;
                    default:
                        // Any other position, including empty, shows the label looked up for
                        // position and the sum of both times.
                        secondInfo = String.format(context.getString(R.string.template_moyu),
                                Util.getStringByKey(context, position),
                                spentTime + spentTime2);
                        break;
                }
                break;

            case "\uc720\ucd95\uc800\uc7a5":
                switch (position) {
                    case "\ubaa8\ub984":
                        secondInfo = String.format(context.getString(R.string.item_simple_info_for_mother_milk_pump),
                                spentTime);
                        break;
                    case "\uc591\ucabdLR":
                        // Same ordering as the first branch, but the label lookup passes true as
                        // the third argument to Util.getStringByKey.
                        secondInfo = String.format(context.getString(R.string.template_yuchook_lr_total_time),
                                Util.getStringByKey(context, position, true),
                                spentTime + spentTime2,
                                spentTime,
                                spentTime2);
                        break;
                    case "\uc591\ucabdRL":
                        secondInfo = String.format(context.getString(R.string.template_yuchook_lr_total_time),
                                Util.getStringByKey(context, position, true),
                                spentTime + spentTime2,
                                spentTime2,
                                spentTime);
                        break;
                    default:
                        secondInfo = String.format(context.getString(R.string.template_yuchook_stored),
                                Util.getStringByKey(context, position),
                                spentTime + spentTime2);
                        break;
                }

                // A zero or negative amount adds nothing; otherwise the amount is appended after a
                // comma.
                if (amount > 0) {
                    secondInfo += ", ";

                    // A fractional part below 0.099 picks the integer template: 120.05 leaves 0.05
                    // and uses the int version, while 120.5 leaves 0.5 and uses the decimal one.
                    if (amount - (int) (amount) < 0.099f) {
                        secondInfo += String.format(context.getString(R.string.template_amount_yuchook_int),
                                amount, volumeUnit);
                    } else {
                        secondInfo += String.format(context.getString(R.string.template_amount_yuchook_float),
                                amount, volumeUnit);
                    }
                }

                break;

            case "\uc720\ucd95":

                // Same threshold test with no amount > 0 guard, so an amount of 0 still goes
                // through the integer template; a negative amount does too, because the cast
                // truncates toward zero and the difference is never positive.
                if (amount - (int) (amount) < 0.099f) {
                    secondInfo = String.format(context.getString(R.string.template_amount_yuchook_no_pos_int),
                            amount, volumeUnit);
                } else {
                    secondInfo = String.format(context.getString(R.string.template_amount_yuchook_no_pos),
                            amount, volumeUnit);
                }

                // Even in the case of yuchook, spentTime may exist
                if (spentTime > 0) {
                    // abbr_minute itself serves as the format pattern and receives spentTime, and
                    // the result is wrapped in parentheses.
                    secondInfo += String.format(
                            " (" + context.getString(R.string.abbr_minute) + ")",
                            spentTime);
                }

                break;

            case "\ubd84\uc720":

                if (amount - (int) (amount) < 0.099f) {
                    // Same integer-or-decimal choice as the branch above, using the
                    // template_amount_formula pair.
                    secondInfo = String.format(context.getString(R.string.template_amount_formula_int),
                            amount, volumeUnit);
                } else {
                    secondInfo = String.format(context.getString(R.string.template_amount_formula),
                            amount, volumeUnit);
                }

                // Even in the case of formula, spentTime may exist
                if (spentTime > 0) {
                    secondInfo += String.format(
                            " (" + context.getString(R.string.abbr_minute) + ")",
                            spentTime);
                }

                break;

            case "\uc774\uc720\uc2dd":

                // Without an amount only the item name is shown
                if (amount > 0) {
                    if (amount - (int) (amount) < 0.099f) {
                        // Arguments are the food label resource, itemName, amount and volumeUnit.
                        secondInfo = String.format(context.getString(R.string.item_info_decimal_for_food),
                                context.getString(R.string.food), itemName,
                                amount, volumeUnit);
                    } else {
                        secondInfo = String.format(context.getString(R.string.item_info_for_food),
                                context.getString(R.string.food), itemName,
                                amount, volumeUnit);
                    }
                } else {
                    secondInfo = String.format(context.getString(R.string.item_simple_info_for_food),
                            context.getString(R.string.food), itemName);
                }

                break;

            case "\uae30\uc800\uadc0":

                // The pattern leaves a trailing space after the waste label.
                secondInfo = String.format("%s %s ",
                        context.getString(R.string.record_category_diaper),
                        Util.getStringByKey(context, waste));

                break;

            case "\uc218\uba74":

                // Splits the minutes into hours and a remainder: 135 gives 2 and 15 and uses the
                // hour-minute template, while 45 gives 0 and 45 and uses the short template.
                long hour = spentTime / 60;
                long minute = spentTime % 60;

                String sleepTypeText = Util.getStringByKey(context, sleepType);
                if (hour > 0) {
                    secondInfo = String.format(context.getString(R.string.template_spent_time_hr_min),
                            sleepTypeText, hour, minute);
                } else {
                    secondInfo = String.format(context.getString(R.string.template_spent_time_short),
                            sleepTypeText, minute);
                }

                break;

            case "\ubaa9\uc695":

                if (spentTime > 0) {
                    secondInfo = String.format(
                            context.getString(R.string.abbr_minute),
                            spentTime);
                } else {
                    // With no time recorded, the record_diaper_rash_cream_placeholder_item
                    // resource is shown instead.
                    secondInfo = context.getString(
                            R.string.record_diaper_rash_cream_placeholder_item);
                }

                break;

            case "\uae30\ud0c0":
                // itemName comes first, then the minutes in parentheses when spentTime is
                // positive.
                secondInfo = String.format("%s", itemName);

                if (spentTime > 0) {
                    secondInfo += String.format(
                            " (" + context.getString(R.string.abbr_minute) + ")",
                            spentTime);
                }
                break;
            default:
                // Unknown types log a warning, and the method then returns the empty string it
                // started with.
                Log.w(TAG, "Unknown type in getSecondInfo()");
                break;
        }
        return secondInfo;
    }
}
