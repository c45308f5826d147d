/*
 * Defines the daily-record buttons and decides the order in which they are shown. That order is
 * saved to SharedPreferences as a comma-separated list of button ids. getOrderedButtons reads the
 * list back and falls back to the built-in array order when the list is incomplete. It returns
 * clones of the buttons, optionally cut to a limit and followed by the shared "more" button.
 * saveOrder and getOrderedButtons must use the same preference file and key for a saved order to
 * be seen.
 */
package obvetra.application.babytime.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.StringTokenizer;

import obvetra.application.babytime.R;

public class DailyItemButtons {
	public static final String TAG = "DailyItemButtons";
    private static final String PREF_KEY_BUTTONS_ORDER_STRING = "ButtonsOrderString";

    public static final int NUM_OF_ALL_BUTTONS = 9;

    /**
     * The ids are not in array order: pump is 2 and bottle is 1, while the array below lists pump
     * before bottle. Lookups therefore go by buttonId and never by array index.
     */
    public static final int BUTTON_ID_MOTHER_MILK = 0;
	public static final int BUTTON_ID_MOTHER_MILK_PUMP = 2;
	public static final int BUTTON_ID_MOTHER_MILK_BOTTLE = 1;
	public static final int BUTTON_ID_DRY_MILK = 3;
	public static final int BUTTON_ID_FOOD = 4;
	public static final int BUTTON_ID_DIAPER = 5;
	public static final int BUTTON_ID_SLEEP = 6;
	public static final int BUTTON_ID_BATH = 7;
	public static final int BUTTON_ID_ETC = 8;

    public static final int SPECIAL_BUTTON_ID_MORE = 100;

    /**
     * The order of this array is the default display order, and findDailyItemButtonById searches
     * it.
     */
    public static DailyItemButton[] dailyItemButtons = {

			new DailyItemButton(BUTTON_ID_MOTHER_MILK, R.drawable.ic_today_breastfeeding, R.string.title_mother_milk),
			new DailyItemButton(BUTTON_ID_DRY_MILK, R.drawable.ic_today_formula, R.string.title_dry_milk),
			new DailyItemButton(BUTTON_ID_FOOD, R.drawable.ic_today_solid, R.string.title_food),
			new DailyItemButton(BUTTON_ID_DIAPER, R.drawable.ic_today_diaper, R.string.title_diaper),
			new DailyItemButton(BUTTON_ID_SLEEP, R.drawable.ic_today_sleep, R.string.title_sleep),
			new DailyItemButton(BUTTON_ID_MOTHER_MILK_PUMP, R.drawable.ic_today_pumping, R.string.title_mother_milk_pump),
			new DailyItemButton(BUTTON_ID_MOTHER_MILK_BOTTLE, R.drawable.ic_today_milk_bottle, R.string.title_mother_milk_bottle),
            new DailyItemButton(BUTTON_ID_BATH, R.drawable.ic_today_bath, R.string.title_bath),
            new DailyItemButton(BUTTON_ID_ETC, R.drawable.ic_today_etc, R.string.title_etc)
	};

    /**
     * This single shared instance is placed into arrays without cloning, so changes to it show
     * wherever it appears.
     */
    public static DailyItemButton sMoreButton = new DailyItemButton(SPECIAL_BUTTON_ID_MORE, R.drawable.ic_today_more, R.string.title_more);

    /**
     * Each id is written followed by a comma, for example {0,3,4} becomes "0,3,4,".
     * StringTokenizer skips the trailing comma when the list is read back.
     */
    public static void saveOrder(Context context, int[] buttonOrder) {
        SharedPreferences sp = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);


        StringBuilder sb = new StringBuilder();
        for (int anOrder : buttonOrder) {
            sb.append(anOrder).append(",");
        }
        sp.edit().putString(PREF_KEY_BUTTONS_ORDER_STRING, sb.toString()).apply();

    }

    public static void removeSavedOrder(Context context) {
        SharedPreferences sp = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);

        sp.edit().remove(PREF_KEY_BUTTONS_ORDER_STRING).apply();
        Log.w(TAG, "remove saved order!");
    }

    /**
     * clone copies only the array, so the returned array holds the same DailyItemButton objects as
     * the static one.
     */
    public static DailyItemButton[] getDefaultOrderedButtons() {
        DailyItemButton[] dailyItemButtonArray = null;
        dailyItemButtonArray = dailyItemButtons.clone();

		return dailyItemButtonArray;
	}

	/**
	 * A limit of 0 means no limit: all buttons are shown and there is no "more" button.
	 */
	public static DailyItemButton[] getOrderedButtons(Context context) {
		return getOrderedButtons(context, 0);
    }

	public static DailyItemButton[] getOrderedButtons(Context context, int limit) {
        SharedPreferences sp = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);

		DailyItemButton[] dailyItemButtonArray = null;

		int savedListButtonId[] = new int[NUM_OF_ALL_BUTTONS];
		int 	savedListIndex = 0;

        //인자로 받은 리밋이 있으면, 아래와 같이 리밋+1 (더보기버튼 +1) 로 한다.
        int maxButtonSize = ((limit > 0) && (limit < NUM_OF_ALL_BUTTONS)) ? limit+1 : NUM_OF_ALL_BUTTONS;

		String orderString = sp.getString(PREF_KEY_BUTTONS_ORDER_STRING, "");
		StringTokenizer savedOrder = new StringTokenizer(orderString, ",");

		// Reading stops after 9 tokens even if more are stored. A token that is not an integer
		// makes parseInt throw NumberFormatException, and nothing here catches it.
		for (int i=0; i<NUM_OF_ALL_BUTTONS && savedOrder.hasMoreTokens(); i++) {
			savedListButtonId[i] = Integer.parseInt(savedOrder.nextToken());
			savedListIndex = i;
		}
		// After 9 tokens the index ends at 8 and becomes 9, the only count accepted as complete.
		// An empty string also ends at 1, so it takes the default path too.
		savedListIndex++;


		dailyItemButtonArray = new DailyItemButton[maxButtonSize];

		//저장된 순서가 온전하지 않으면, 기본 순서를 사용한다.
		if (savedListIndex != NUM_OF_ALL_BUTTONS) {
			//이 경우 기본 순서대로 그냥 다 보여준다.
            for (int i=0; i<NUM_OF_ALL_BUTTONS; i++) {
                // For limit 4, slots 0 to 3 get buttons and slot 4, the last of the 5 slots, gets
                // "more" before the loop stops. With limit 0 or at least 9 this branch is never
                // taken.
                if (limit > 0 && i >= limit) {
                    dailyItemButtonArray[i] = sMoreButton;
                    break;
                } else {
                    try {
                        dailyItemButtonArray[i] = (DailyItemButton) dailyItemButtons[i].clone();
                    } catch (CloneNotSupportedException e) {
                        Log.e(TAG, "DailyItemButton clone error! " + Log.getStackTraceString(e));
                    }
                }
            }
        } else {

            for (int i=0; i<NUM_OF_ALL_BUTTONS; i++) {
                if (limit > 0 && i >= limit) {
                    dailyItemButtonArray[i] = sMoreButton;
                    break;
                } else {
                    // An id that matches no button leaves that slot null, so callers may see null
                    // entries in a saved order.
                    DailyItemButton button = findDailyItemButtonById(savedListButtonId[i]);
                    if (button != null) {
                        try {
                            dailyItemButtonArray[i] = (DailyItemButton) button.clone();
                        } catch (CloneNotSupportedException e) {
                            Log.e(TAG, "DailyItemButton clone error! " + Log.getStackTraceString(e));
                        }
                    }
                }
            }
        }

		return dailyItemButtonArray;
	}

	/**
	 * Linear search over the default array; it returns the shared instance, which the caller
	 * clones, or null when no button has the id.
	 */
	private static DailyItemButton findDailyItemButtonById(int buttonId) {
		DailyItemButton result = null;

		for (int m=0; m<NUM_OF_ALL_BUTTONS; m++) {
			if (dailyItemButtons[m].buttonId == buttonId) {
				result = dailyItemButtons[m];
				break;
			}
		}

		return result;
	}

	/**
	 * The fields are all ints, so the shallow copy made by Object.clone gives a copy that is fully
	 * independent of the original.
	 */
	public static class DailyItemButton  implements Cloneable {

		public int buttonId;
		public int resIcon;
		public int resTitle;

		public DailyItemButton (int id, int iconRes, int titleRes) {
			buttonId = id;
			resIcon = iconRes;
			resTitle = titleRes;
		}

	    @Override
	    public Object clone() throws CloneNotSupportedException {
	        return super.clone();
	    }
	}
}
