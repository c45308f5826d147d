/*
 * Converts a start and end time in milliseconds into minutes counted from local midnight of the
 * start day, so a record can be placed on a 24-hour pie. An end that falls on a later day is
 * clipped to the start day's last minute, and the range is end minus start.
 */
package obvetra.application.babytime;

import java.util.Calendar;

    public class BabyTimeTimePieFragment$BabyTimeData {

        final BabyTimeTimePieFragment fragment;
        private byte mType;
        private int mStartMin;
        private int mEndMin;
        private int mRange;

        public BabyTimeTimePieFragment$BabyTimeData(BabyTimeTimePieFragment fragment, byte type, long start, long end) {

            this.fragment = fragment;
            mType = type;

            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(start);
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(end);

            // minute which counted from 0:00
            mStartMin = startCal.get(Calendar.HOUR_OF_DAY) * 60 + startCal.get(Calendar.MINUTE);

            // A later calendar day clamps the end to the final minute of the start day: with
            // getActualMaximum(HOUR_OF_DAY) = 23 this is (23 + 1) * 60 - 1 = 1439.
            if (endCal.get(Calendar.YEAR) > startCal.get(Calendar.YEAR)
                    || endCal.get(Calendar.DAY_OF_YEAR) > startCal.get(Calendar.DAY_OF_YEAR)) {
                mEndMin = (startCal.getActualMaximum(Calendar.HOUR_OF_DAY) + 1) * 60 - 1;

            } else {
                mEndMin = endCal.get(Calendar.HOUR_OF_DAY) * 60 + endCal.get(Calendar.MINUTE);
            }

            // For example, 22:30 to 01:00 the next day gives 1439 - 1350 = 89 minutes.
            mRange = mEndMin - mStartMin;
        }

        public byte getType() {
            return mType;
        }
        public int getStartMin() {
            return mStartMin;
        }
        public int getEndMin() {
            return mEndMin;
        }
        public int getRange() {
            return mRange;
        }
    }
