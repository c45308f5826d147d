package obvetra.application.babytime;

import android.content.Context;

/**
 * The sides of a breast feed or a pumping as the records store them: the position column holds
 * the same Korean key text in every locale (BabyTimeDBOpenHelper.KEY_MOTHER_MILK_POSITION_*).
 */
public final class MotherMilkFeedPosition {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int BOTH = 2;

    public static final String TEXT_LEFT = "왼쪽";
    public static final String TEXT_RIGHT = "오른쪽";
    public static final String TEXT_BOTH = "양쪽";

    /** The stored text of a side, for comparing with a record's position. */
    public static String toString(Context context, int position) {
        switch (position) {
            case LEFT:
                return TEXT_LEFT;
            case RIGHT:
                return TEXT_RIGHT;
            default:
                return TEXT_BOTH;
        }
    }
}
