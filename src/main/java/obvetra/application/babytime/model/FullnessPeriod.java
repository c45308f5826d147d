/*
 * Estimates when a baby will be hungry again from its most recent feeds of each kind. For each
 * feed that was recorded, the amount or duration is compared with an age-based minimum scaled down
 * to 60 percent, giving a ratio clamped to (0,1]. That ratio shortens the interval passed in for
 * the baby's age. The time left for each feed kind is added up, capped at 1.4 times that interval,
 * and added to the current time. Builder gathers the inputs; a timestamp of 0 means no feed of
 * that kind was recorded.
 */
package obvetra.application.babytime.model;

public class FullnessPeriod {
    private static final String TAG = "FullnessPeriod";

    /**
     * These tables have one entry per age index, 0 to 23, as computed in getFullnessEndTime.
     * Bottled mother milk is also measured against the dry-milk table.
     */
    private final int [] minFullAmountsOfDryMilk = { 100, 140, 160, 180, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200 };
    private final int [] minFullAmountsOfFood = { 40, 40, 40, 40, 40, 50, 60, 70, 80, 100, 120, 140, 150, 160, 180, 180, 180, 180, 180, 180, 180, 180, 180, 180 };

    /**
     * Each entry is compared with lastMotherMilkSpentTime, the duration of the last breastfeed.
     */
    private final int [] minFullTimesOfMilkFeed = { 10, 14, 16, 15, 14, 13, 12, 11, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 };

    /**
     * This lowers each minimum so a smaller feed already counts as full. For example a table value
     * of 160 becomes 96, and any feed of 96 or more gets ratio 1.
     */
    private final float SCALE_DOWN_RATIO_OF_MIN_VALUE = 0.6f;

    private int days;
    private long curMillis;
    private long lastMotherMilkMillis;
    private int lastMotherMilkSpentTime;
    private long lastDryMilkMillis;
    private float lastDryMilkAmount;
    private long lastMotherMilkBottleMillis;
    private float lastMotherMilkBottleAmount;
    private long lastFoodMillis;
    private float lastFoodAmount;
    private boolean logOn;

    private long intervalByAge;


    /**
     * Both fields are reset and recomputed on every call to getFullnessEndTime, so they hold only
     * that call's result.
     */
    private long fullMillis;
    private long fullRemainTime;


    FullnessPeriod(Builder builder) {
        this.intervalByAge = builder.intervalByAge;
        this.days = builder.days;
        this.curMillis = builder.curMillis;
        this.lastMotherMilkMillis = builder.lastMotherMilkMillis;
        this.lastMotherMilkSpentTime = builder.lastMotherMilkSpentTime;
        this.lastDryMilkMillis = builder.lastDryMilkMillis;
        this.lastDryMilkAmount = builder.lastDryMilkAmount;
        this.lastMotherMilkBottleMillis = builder.lastMotherMilkBottleMillis;
        this.lastMotherMilkBottleAmount = builder.lastMotherMilkBottleAmount;
        this.lastFoodMillis = builder.lastFoodMillis;
        this.lastFoodAmount = builder.lastFoodAmount;
        this.logOn = builder.logOn;
    }

    /**
     * When no feed leaves any time, the end time is 0, which is not greater than curMillis, so
     * this returns 0.
     */
    public long getRemainFullnessTime() {
        long endMillis = getFullnessEndTime();
        return (endMillis > curMillis) ? endMillis - curMillis : 0;
    }

    public long getFullnessEndTime() {
        // The index is roughly the age in months, truncated. For example 100 days gives 3.29, so
        // index 3, and 800 days gives 26, which is capped to 23.
        int ageIndex = (int)(days / 30.4);
        ageIndex = (ageIndex > 23) ? 23 : ageIndex;

        fullRemainTime = 0;
        fullMillis = 0;

        if (lastMotherMilkMillis > 0) {
            // Example at age index 3: the table gives 15, scaled to 9. Six minutes of feeding
            // gives ratio 0.667, while 20 minutes gives 2.2, which is clamped to 1.
            float ratioOfMotherMilk = (float)lastMotherMilkSpentTime / (minFullTimesOfMilkFeed[ageIndex] * SCALE_DOWN_RATIO_OF_MIN_VALUE);
            // A ratio of 0 or less, for example when no duration was given, is set to 1, so the
            // feed still counts for the full interval.
            ratioOfMotherMilk = ( (ratioOfMotherMilk > 1) || (ratioOfMotherMilk <= 0) ) ? 1 : ratioOfMotherMilk;
            // The result is the feed time plus the scaled interval minus now. Only a positive
            // remainder is added below, so a feed that has already run out adds nothing.
            long remainTimeByMotherMilk = (lastMotherMilkMillis + (long)(intervalByAge * ratioOfMotherMilk)) - curMillis;

            if (remainTimeByMotherMilk > 0) {
                fullRemainTime += remainTimeByMotherMilk;
            }
        }


        if (lastFoodMillis > 0) {
            // Example at age index 3: 40 scaled by 0.6 gives 24, so a 12-unit meal gives ratio 0.5
            // and half the interval.
            float ratioOfFood = lastFoodAmount / (minFullAmountsOfFood[ageIndex] * SCALE_DOWN_RATIO_OF_MIN_VALUE);
            ratioOfFood = ( (ratioOfFood > 1) || (ratioOfFood <= 0) ) ? 1 : ratioOfFood;
            long remainTimeByFood = (lastFoodMillis + (long)(intervalByAge * ratioOfFood)) - curMillis;

            if (remainTimeByFood > 0) {
                fullRemainTime += remainTimeByFood;
            }
        }


        if (lastMotherMilkBottleMillis > 0) {
            // A mother-milk bottle feed is measured against the dry-milk minimums, not against a
            // table of its own.
            float ratioOfMotherMilkBottle = lastMotherMilkBottleAmount / (minFullAmountsOfDryMilk[ageIndex] * SCALE_DOWN_RATIO_OF_MIN_VALUE);
            ratioOfMotherMilkBottle = ( (ratioOfMotherMilkBottle > 1) || (ratioOfMotherMilkBottle <= 0) ) ? 1 : ratioOfMotherMilkBottle;

            //give a reducing ratio of interval time
            long remainTimeByMotherMilkBottle = (lastMotherMilkBottleMillis + (long)(intervalByAge * ratioOfMotherMilkBottle)) - curMillis;

            if (remainTimeByMotherMilkBottle > 0) {
                fullRemainTime += remainTimeByMotherMilkBottle;
            }
        }

        if (lastDryMilkMillis > 0) {
            float ratioOfDryMilk = lastDryMilkAmount / (minFullAmountsOfDryMilk[ageIndex] * SCALE_DOWN_RATIO_OF_MIN_VALUE);
            ratioOfDryMilk = ( (ratioOfDryMilk > 1) || (ratioOfDryMilk <= 0) ) ? 1 : ratioOfDryMilk;

            long remainTimeByDryMilk = (lastDryMilkMillis + (long)(intervalByAge * ratioOfDryMilk)) - curMillis;

            if (remainTimeByDryMilk > 0) {
                fullRemainTime += remainTimeByDryMilk;
            }
        }


        // Remainders from different feed kinds add up. Example with an interval of 3 hours: 3
        // hours left from mother milk plus 2 hours from dry milk gives 5 hours, which is capped at
        // 4.2 hours.
        if (fullRemainTime > 0) {
            if (fullRemainTime > (intervalByAge * 1.4f)) {
                fullRemainTime = (long)(intervalByAge * 1.4f);
            }
            fullMillis = curMillis + fullRemainTime;
        }

        // This returns 0 when no feed left any positive remainder, and an absolute time in
        // milliseconds otherwise.
        return fullMillis;
    }

    public static class Builder {

        int days;
        long curMillis;
        long lastMotherMilkMillis;
        int lastMotherMilkSpentTime;
        long lastDryMilkMillis;
        float lastDryMilkAmount;
        long lastMotherMilkBottleMillis;
        float lastMotherMilkBottleAmount;
        long lastFoodMillis;
        float lastFoodAmount;
        boolean logOn;

        long intervalByAge;

        /**
         * By default the current time is taken when the builder is made, every feed record is 0
         * (absent) and logging is on.
         */
        public Builder(int d, long interval) {
            days = d;
            intervalByAge = interval;

            curMillis = System.currentTimeMillis();

            lastMotherMilkMillis = 0;
            lastMotherMilkSpentTime = 0;

            lastDryMilkMillis = 0;
            lastDryMilkAmount = 0;

            lastMotherMilkBottleMillis = 0;
            lastMotherMilkBottleAmount = 0;

            lastFoodMillis = 0;
            lastFoodAmount = 0;

            logOn = true;
        }

        /**
         * This lets the calculation use a reference time other than the moment the builder was
         * created.
         */
        public Builder curMillis (long milliSec) {
            curMillis = milliSec;
            return this;
        }

        public Builder lastMotherMilkMillis (long milliSec) {
            lastMotherMilkMillis = milliSec;
            return this;
        }

        public Builder lastMotherMilkSpentTime (int spentTime) {
            lastMotherMilkSpentTime = spentTime;
            return this;
        }

        public Builder lastDryMilkMillis (long milliSec) {
            lastDryMilkMillis = milliSec;
            return this;
        }

        public Builder lastDryMilkAmount (float milliLiters) {
            lastDryMilkAmount = milliLiters;
            return this;
        }

        public Builder lastMotherMilkBottleMillis (long milliSec) {
            lastMotherMilkBottleMillis = milliSec;
            return this;
        }

        public Builder lastMotherMilkBottleAmount (float milliLiters) {
            lastMotherMilkBottleAmount = milliLiters;
            return this;
        }

        public Builder lastFoodMillis (long milliSec) {
            lastFoodMillis = milliSec;
            return this;
        }

        public Builder lastFoodAmount (float grams) {
            lastFoodAmount = grams;
            return this;
        }

        public Builder logOn(boolean on) {
            logOn = on;
            return this;
        }

        /**
         * The constructor copies every field, so changing the builder after build does not affect
         * the FullnessPeriod already built.
         */
        public FullnessPeriod build() {
            return new FullnessPeriod(this);
        }

    }
}
