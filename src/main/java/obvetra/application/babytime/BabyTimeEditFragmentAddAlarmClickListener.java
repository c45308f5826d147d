package obvetra.application.babytime;

import android.content.Intent;
import android.view.View;

class BabyTimeEditFragmentAddAlarmClickListener
    implements View.OnClickListener
{

    final BabyTimeEditFragment fragment;

    public void onClick(View view)
    {
        Util.sendGAEvent(fragment.getActivity().getApplication(), "BabyTimeEditFragment", "Click Button", "Add Alarm");
        int widgetInterval = SettingsUtil.getInstance().getWidgetIntervalInt();
        long recommendedTime = System.currentTimeMillis();
        long recordMillis = fragment.mDailyRecordItem.getMillis();
        long interval;
        // A configured interval in minutes wins, otherwise the feed interval for the baby's age
        if (widgetInterval > 0 && widgetInterval <= 360)
            interval = 0L + 60000L * (long)widgetInterval;
        else
            interval = 0L + (long)BabyTimeUtils.getFeedIntervalByAge(fragment.days);
        // Recommend the next record time plus five minutes, or shift by the interval if the record is over six hours old
        if (recordMillis + interval + 300000L > recommendedTime)
            recommendedTime = recordMillis + interval + 300000L;
        else
        if (recordMillis + 21600000L < recommendedTime)
            recommendedTime += interval;
        Intent intent = new Intent(fragment.getActivity(), AlarmMain.class);
        intent.putExtra("extra_key_recommended_time", recommendedTime);
        fragment.startActivity(intent);
    }

    BabyTimeEditFragmentAddAlarmClickListener(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
