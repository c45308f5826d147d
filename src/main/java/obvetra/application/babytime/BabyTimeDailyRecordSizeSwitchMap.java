/*
 * For switch statements over the enum, maps each PrefDailyRecordSize constant's ordinal to a fixed
 * case number: NORMAL to 1 and SMALL to 2. Each entry is guarded by catching NoSuchFieldError, so
 * a missing constant leaves its slot at 0 and class setup still succeeds.
 */
package obvetra.application.babytime;

// Maps PrefDailyRecordSize ordinals to switch case numbers
class BabyTimeDailyRecordSizeSwitchMap {
    static final int[] $SwitchMap$obvetra$application$babytime$PrefUtils$PrefDailyRecordSize = new int[PrefUtils.PrefDailyRecordSize.values().length];

    static {
        try {
            $SwitchMap$obvetra$application$babytime$PrefUtils$PrefDailyRecordSize[PrefUtils.PrefDailyRecordSize.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$obvetra$application$babytime$PrefUtils$PrefDailyRecordSize[PrefUtils.PrefDailyRecordSize.SMALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
