/*
 * Pairs each statistic category with a key string and a title string resource id. The main
 * activity uses the resource ids as tab titles and the constants to create one chart fragment per
 * tab.
 */
package obvetra.application.babytime;

public enum BabyTimeStatChartFragment$StatType {

    MOTHER_MILK_FEED("\ubaa8\uc720", R.string.title_breast_feeding),
    MOTHER_MILK_BOTTLE("\uc720\ucd95", R.string.title_breast_bottle),
    MOTHER_MILK_PUMP("\uc720\ucd95\uc800\uc7a5", R.string.title_breast_pump),
    DRY_MILK("\ubd84\uc720", R.string.title_formula),
    FOOD("\uc774\uc720\uc2dd", R.string.title_baby_food),
    DIAPER("\uae30\uc800\uadc0", R.string.title_diaper),
    SLEEP("\uc218\uba74", R.string.title_baby_sleep);

    private String  mDBKey;
    private int     mStringResId;

    private BabyTimeStatChartFragment$StatType(String key, int stringId) {
        mDBKey = key;
        mStringResId = stringId;
    }

    /**
     * Both getters return the constructor values unchanged.
     */
    public final String getDBKey() {
        return mDBKey;
    }

    public final int getStringResId() {
        return mStringResId;
    }
}
