/*
 * Orders records by descending range so the longest intervals come first; for example, ranges 30
 * and 90 give -(30 - 90) = 60, which places 90 first.
 */
package obvetra.application.babytime;

import java.util.Comparator;

class BabyTimeTimePieFragmentDataRangeComparator implements Comparator<BabyTimeTimePieFragment$BabyTimeData> {

    final BabyTimeTimePieFragment fragment;

    BabyTimeTimePieFragmentDataRangeComparator(BabyTimeTimePieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(BabyTimeTimePieFragment$BabyTimeData data1, BabyTimeTimePieFragment$BabyTimeData data2) {
        return -(data1.getRange() - data2.getRange());
    }
}
