/*
 * Holds one growth record (age in days, height, weight, head size with their unit strings, a
 * growth text, an info string, an image and a row id) and formats the measurements for display.
 * Callers fill it through setData and setId, then read it back through the plain getters or the
 * getString methods. Those methods fall back to cm or kg when a unit is empty, and they use the
 * owning Growth only to look up the day-count format string.
 */
package obvetra.application.babytime;

import android.text.TextUtils;

class Growth$EventData {

    byte image[];
    float weight;
    String headSizeUnit;
    float head;
    float height;
    long rowId;
    String info1;
    int days;
    String weightUnit;
    String growth;
    String heightUnit;
    /**
     * The owning Growth, set once in the constructor and used only by getStringDays to fetch a
     * string resource.
     */
    final Growth activity;

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public void setData(int days, float height, float weight, float head, String growth,
                        String heightUnit, String weightUnit, String headSizeUnit, byte image[]) {
        // Delegates with info1 set to an empty string, so any info1 set earlier is overwritten.
        setData(days, height, weight, head, growth, "", heightUnit, weightUnit, headSizeUnit, image);
    }

    public void setData(int days, float height, float weight, float head, String growth,
                        String info1, String heightUnit, String weightUnit, String headSizeUnit, byte image[]) {
        this.days = days;
        this.height = height;
        this.weight = weight;
        this.head = head;
        this.growth = growth;
        this.info1 = info1;
        this.heightUnit = heightUnit;
        this.weightUnit = weightUnit;
        this.headSizeUnit = headSizeUnit;
        // The array is kept by reference, so later changes by the caller show up here.
        this.image = image;
    }

    public void setId(long rowId) {
        this.rowId = rowId;
    }

    public long getRowId() {
        return rowId;
    }

    public int getDays() {
        return days;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public float getHead() {
        return head;
    }

    public String getGrowth() {
        return growth;
    }

    public String getInfo1() {
        return info1;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public String getHeadSizeUnit() {
        return headSizeUnit;
    }

    public byte[] getImage() {
        return image;
    }

    public String getStringDays() {
        // Looks up the resource with this id from the owning Growth and passes days as its single
        // format argument.
        return String.format(activity.getString(2131165819), new Object[] {
                Integer.valueOf(days)
        });
    }

    public String getStringHeight() {
        String unit = getHeightUnit();
        // A null or empty unit falls back to cm. The value gets one decimal, so 52.34 shows as
        // "52.3 cm".
        if (unit == null || TextUtils.isEmpty(unit))
            unit = "cm";
        return String.format("%.1f %s", new Object[] {
                Float.valueOf(height), unit
        });
    }

    public String getStringWeight() {
        String unit = getWeightUnit();
        if (unit == null || TextUtils.isEmpty(unit))
            unit = "kg";
        // Weights of 10 or more get one decimal and smaller ones get two, so 12.34 shows as "12.3
        // kg" and 3.456 as "3.46 kg".
        if (weight >= 10F)
            return String.format("%.1f %s", new Object[] {
                    Float.valueOf(weight), unit
            });
        else
            return String.format("%.2f %s", new Object[] {
                    Float.valueOf(weight), unit
            });
    }

    public String getStringHead() {
        String unit = getHeadSizeUnit();
        // Head size uses the same cm fallback and one-decimal format as height.
        if (unit == null || TextUtils.isEmpty(unit))
            unit = "cm";
        return String.format("%.1f %s", new Object[] {
                Float.valueOf(head), unit
        });
    }

    public Growth$EventData(Growth owner) {
        activity = owner;
        // Strings start as "" rather than null, so getters return non-null text until a setter
        // passes null.
        rowId = 0L;
        days = 0;
        height = 0.0F;
        weight = 0.0F;
        head = 0.0F;
        growth = "";
        info1 = "";
        heightUnit = "";
        weightUnit = "";
        headSizeUnit = "";
        image = null;
    }
}
