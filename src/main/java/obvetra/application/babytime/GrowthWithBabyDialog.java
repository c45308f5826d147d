package obvetra.application.babytime;

import android.support.v7.app.AlertDialog;

import obvetra.application.babytime.data.GrowthDiary;

/**
 * A shared growth entry beside the babies of its sex on the same day in GrowthShared's list: its day,
 * height and weight each with their average and the number of entries averaged, and its note.
 */
public class GrowthWithBabyDialog {
	private final AlertDialog mDialog;

	public GrowthWithBabyDialog(GrowthShared activity, GrowthDiary diary, float avgHeightForGirl, int countOfGirlHeight,
			float avgHeightForBoy, int countOfBoyHeight, float avgWeightForGirl, int countOfGirlWeight,
			float avgWeightForBoy, int countOfBoyWeight) {
		// the list's averages are kept for "여" (girls) and "남" (boys), as the adapter tells them apart
		boolean isGirl = "\uc5ec".equals(diary.getSex());
		String msg = String.format(activity.getString(R.string.n_days), diary.getDays()) + "\n"
				+ line(activity, R.string.height, diary.getHeight(), diary.getHeight_unit(),
						isGirl ? avgHeightForGirl : avgHeightForBoy, activity.mHeightUnitInSetting, isGirl ? countOfGirlHeight : countOfBoyHeight)
				+ line(activity, R.string.weight, diary.getWeight(), diary.getWeight_unit(),
						isGirl ? avgWeightForGirl : avgWeightForBoy, activity.mWeightUnitInSetting, isGirl ? countOfGirlWeight : countOfBoyWeight)
				+ ((diary.getDesc() == null) ? "" : "\n" + diary.getDesc());
		mDialog = new AlertDialog.Builder(activity)
				.setTitle(diary.getName() + " (" + diary.getSex() + ")")
				.setMessage(msg)
				.setPositiveButton(R.string.ok, null)
				.create();
	}

	private static String line(GrowthShared activity, int titleResId, float value, String unit, float average, String averageUnit, int count) {
		return String.format("%s: %.2f %s (%s %.2f %s, %s)\n", activity.getString(titleResId), value, unit,
				activity.getString(R.string.average_value), average, averageUnit, String.format(activity.getString(R.string.n_each), count));
	}

	public void show() {
		mDialog.show();
	}
}
