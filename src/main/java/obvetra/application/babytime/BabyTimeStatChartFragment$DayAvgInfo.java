/*
 * Accumulates one day's statistics for the chart fragment: a count, a summed interval, spent time,
 * an amount, and the first and last timestamps. Callers feed values through the add and set
 * methods, then read either a raw total with getAvgData or a per-entry average with
 * getAverageValueOfData. Both pick the figure by comparing a key against the fragment's string
 * resources. Amounts are converted to the volume unit taken from the fragment's static setting
 * when the object is built.
 */
package obvetra.application.babytime;

class BabyTimeStatChartFragment$DayAvgInfo {

    final BabyTimeStatChartFragment fragment;

    private long mFirstMillis;
    private long mLastMillis;
    private int mInterval;
    private int mCount;
    private int mSpentTime;
    private float mAmount;
    private String mVolumeUnitBySettings;

    public BabyTimeStatChartFragment$DayAvgInfo(final BabyTimeStatChartFragment fragment) {
        this.fragment = fragment;
        mFirstMillis = 0;
        mLastMillis = 0;
        mInterval = 0;
        mCount = 0;
        mSpentTime = 0;
        mAmount = 0;
        // The unit is read once here, so a later change to the static setting does not affect
        // amounts already summed in this instance.
        mVolumeUnitBySettings = BabyTimeStatChartFragment.sVolumeUnitBySettings;
    }

    public void addInterval(int val) {
        mInterval += val;
    }

    public void setInterval(int val) {
        mInterval = val;
    }

    public int getInterval() {
        return mInterval;
    }

    final int getIntervalAvg() {
        int intervalAvg = 0;
        if (mCount > 0 && mLastMillis > mFirstMillis) {
            // Average gap in minutes over count-1 gaps between the first and last timestamps:
            // first 0, last 7,200,000 ms and count 3 give 7,200,000 / 2 / 1000 / 60 = 60.
            intervalAvg = (int) (Math.abs(mLastMillis - mFirstMillis) / (mCount - 1) / 1000 / 60);
        }
        return intervalAvg;
    }

    public void addCount(int val) {
        mCount += val;
    }

    public int getCount() {
        return mCount;
    }

    public void addSpentTime(int val) {
        mSpentTime += val;
    }

    public int getSpentTime() {
        return mSpentTime;
    }

    public void addAmount(float val, String volumeUnit) {
        // An amount with no unit is treated as millilitres.
        if (volumeUnit == null) {
            volumeUnit = "ml";
        }
        // Only a unit that differs from the setting is converted: with the setting "ml" the value
        // is taken as ounces, otherwise it is converted from ml to ounces.
        if (!mVolumeUnitBySettings.equals(volumeUnit)) {
            if (mVolumeUnitBySettings.equals("ml")) {
                val = Util.convertOztoMl(val);
            } else {
                val = Util.convertMltoOz(val);
            }
        }

        mAmount += val;
    }

    public float getAmount() {
        return mAmount;
    }

    public String getVolumeUnit() {
        return mVolumeUnitBySettings;
    }

    /**
     * Returns the raw total rather than an average. Height, weight and nap keys all map to the
     * count, and an unmatched key gives 0.
     */
    public float getAvgData(String chartKey) {
        float avgData = 0;
        if (chartKey.equals(fragment.getString(R.string.stat_frequency))) {
            avgData = mInterval;
        } else if (chartKey.equals(fragment.getString(R.string.stat_total_count))
                || chartKey.equals(fragment.getString(R.string.stat_height))
                || chartKey.equals(fragment.getString(R.string.stat_weight))
                || chartKey.equals(fragment.getString(R.string.stat_sleep_nap))) {
            avgData = mCount;
        } else if (chartKey.equals(fragment.getString(R.string.stat_total_amount))) {
            avgData = mAmount;
        } else if (chartKey.equals(fragment.getString(R.string.stat_time))) {
            avgData = mSpentTime;
        }
        return avgData;
    }

    public float getAverageValueOfData(String chartKey) {
        float avgData = 0;
        // A zero count returns 0 and skips the division. After the frequency check, the figure is
        // chosen by the fragment's checked legend, not by chartKey. For example, amount 300 with
        // count 3 gives 100.
        if (mCount > 0) {
            if (chartKey.equals(fragment.getString(R.string.stat_frequency))) {
                avgData = mInterval;
            } else if (fragment.mCheckedLegend.equals(fragment.getString(R.string.stat_total_count))
                    || fragment.mCheckedLegend.equals(fragment.getString(R.string.stat_height))
                    || fragment.mCheckedLegend.equals(fragment.getString(R.string.stat_weight))) {
                avgData = mCount;
            } else if (fragment.mCheckedLegend.equals(fragment.getString(R.string.stat_total_amount))) {
                avgData = mAmount;
            } else if (fragment.mCheckedLegend.equals(fragment.getString(R.string.stat_time))) {
                avgData = mSpentTime;
            }
            avgData /= mCount;
        }
        return avgData;
    }

    public long getFirstMillis() {
        return mFirstMillis;
    }

    public void setFirstMillis(long val) {
        mFirstMillis = val;
    }

    public long getLastMillis() {
        return mLastMillis;
    }

    public void setLastMillis(long val) {
        mLastMillis = val;
    }
}
