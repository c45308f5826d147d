package obvetra.application.babytime;

import android.util.Log;

class BabyTimeTimeCheckerRunnable
  implements Runnable
{
  final BabyTime activity;

  BabyTimeTimeCheckerRunnable(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    BabyTimeDBOpenHelper dbHelper = BabyTimeDBOpenHelper.getInstance(this.activity.getApplicationContext());
    while ((!this.activity.doStopTimeChecker) && (!Thread.currentThread().isInterrupted())) {
      try
      {
        long now = System.currentTimeMillis();
        this.activity.updateAgeText();
        dbHelper.getTotalAmountOfTodayNursingBottle();
        int daysFromBirth = (int)BabyTimeUtils.getDaysFromBirth(this.activity.getApplicationContext());
        BabyTimeUtils.getFeedFullPeriodByAge(this.activity.getApplicationContext(), daysFromBirth);
        this.activity.updateLastNursingTime(dbHelper);

        BabyTimeDBOpenHelper.LastEventInfo lastFeedInfo = dbHelper.getLastFeedTime();
        if ((lastFeedInfo != null) && (lastFeedInfo.errorCode < 0)) {
          Util.showToast(this.activity, this.activity.getString(R.string.error_while_reading_last_item));
        }
        String feedTypeString = this.activity.getString(R.string.general_feed);
        String feedTimeText;
        if ((lastFeedInfo != null) && (lastFeedInfo.millis > 0L))
        {
          long basisMillis = lastFeedInfo.millis;
          // Count from the end of the feeding when that basis is selected
          if ((this.activity.basisTimeType == 1) && (lastFeedInfo.spentTime > 0)) {
            basisMillis = lastFeedInfo.endMillis;
          }
          long timeAfterFeed = now - basisMillis;
          if (timeAfterFeed < 0L) {
            timeAfterFeed = 0L;
          }
          long hours = timeAfterFeed / 1000L / 3600L;
          long minutes = timeAfterFeed / 1000L / 60L - 60L * hours;
          feedTypeString = Util.getStringByKey(this.activity, lastFeedInfo.type);
          if ((minutes < 1L) && (hours == 0L)) {
            feedTimeText = this.activity.getString(R.string.fed_right_ago);
          } else if (hours > 0L)
          {
            if (minutes < 1L) {
              feedTimeText = String.format(this.activity.getString(R.string.fed_n_hours_ago), Long.valueOf(hours));
            } else {
              feedTimeText = String.format(this.activity.getString(R.string.fed_n_hours_n_minutes_ago), Long.valueOf(hours), Long.valueOf(minutes));
            }
          }
          else {
            feedTimeText = "" + String.format(this.activity.getString(R.string.fed_n_minutes_ago), Long.valueOf(minutes));
          }
          if (hours > 48L) {
            feedTimeText = this.activity.getString(R.string.fed_long_time_ago);
          }
        }
        else
        {
          Log.w("BabyTime TimeChecker", "feed data error!");
          feedTimeText = this.activity.getString(R.string.no_info_for_feeding);
        }

        BabyTimeDBOpenHelper.LastEventInfo lastWasteInfo = dbHelper.getLastWasteTime();
        if ((lastWasteInfo != null) && (lastWasteInfo.errorCode < 0)) {
          Util.showToast(this.activity, this.activity.getString(R.string.error_while_reading_last_item));
        }
        String wasteTypeString = this.activity.getString(R.string.diaper);
        String wasteTimeText;
        if ((lastWasteInfo != null) && (lastWasteInfo.millis > 0L))
        {
          long timeAfterWaste = now - lastWasteInfo.millis;
          long hours = timeAfterWaste / 1000L / 3600L;
          long minutes = timeAfterWaste / 1000L / 60L - 60L * hours;
          wasteTypeString = Util.getStringByKey(this.activity, lastWasteInfo.type);
          if ((minutes < 1L) && (hours == 0L)) {
            wasteTimeText = this.activity.getString(R.string.last_item_right_ago);
          } else if (hours > 0L)
          {
            if (minutes < 1L) {
              wasteTimeText = String.format(this.activity.getString(R.string.last_item_n_hours_ago), Long.valueOf(hours));
            } else {
              wasteTimeText = String.format(this.activity.getString(R.string.last_item_n_hours_n_minutes_ago), Long.valueOf(hours), Long.valueOf(minutes));
            }
          }
          else {
            wasteTimeText = "" + String.format(this.activity.getString(R.string.last_item_n_minutes_ago), Long.valueOf(minutes));
          }
          if (hours > 500L) {
            wasteTimeText = this.activity.getString(R.string.last_item_long_time_ago);
          }
        }
        else
        {
          Log.w("BabyTime TimeChecker", "waste data error!");
          wasteTimeText = this.activity.getString(R.string.no_info_for_diaper);
        }

        BabyTimeDBOpenHelper.LastEventInfo lastSleepInfo = dbHelper.getLastSleepTime();
        if ((lastSleepInfo != null) && (lastSleepInfo.errorCode < 0)) {
          Util.showToast(this.activity, this.activity.getString(R.string.error_while_reading_last_item));
        }
        String sleepTypeString = this.activity.getString(R.string.sleep);
        String sleepTimeText;
        if ((lastSleepInfo != null) && (lastSleepInfo.millis > 0L))
        {
          long timeAfterSleep = now - lastSleepInfo.endMillis;
          if (timeAfterSleep < 0L) {
            timeAfterSleep = 0L;
          }
          long hours = timeAfterSleep / 1000L / 3600L;
          long minutes = timeAfterSleep / 1000L / 60L - 60L * hours;
          sleepTypeString = Util.getStringByKey(this.activity, lastSleepInfo.type);
          if (lastSleepInfo.spentTime > 0) {
            sleepTypeString = this.activity.getString(R.string.awake);
          }
          if ((minutes < 1L) && (hours == 0L)) {
            sleepTimeText = this.activity.getString(R.string.last_item_right_ago);
          } else if (hours > 0L)
          {
            if (minutes < 1L) {
              sleepTimeText = String.format(this.activity.getString(R.string.last_item_n_hours_ago), Long.valueOf(hours));
            } else {
              sleepTimeText = String.format(this.activity.getString(R.string.last_item_n_hours_n_minutes_ago), Long.valueOf(hours), Long.valueOf(minutes));
            }
          }
          else {
            sleepTimeText = "" + String.format(this.activity.getString(R.string.last_item_n_minutes_ago), Long.valueOf(minutes));
          }
          if (hours > 48L) {
            sleepTimeText = this.activity.getString(R.string.last_item_long_time_ago);
          }
        }
        else
        {
          Log.w("BabyTime TimeChecker", "waste data error!");
          sleepTimeText = this.activity.getString(R.string.no_info_for_sleep);
        }

        final String finalFeedTypeString = feedTypeString;
        final String finalFeedTimeText = feedTimeText;
        final String finalWasteTypeString = wasteTypeString;
        final String finalWasteTimeText = wasteTimeText;
        final String finalSleepTypeString = sleepTypeString;
        final String finalSleepTimeText = sleepTimeText;
        this.activity.runOnUiThread(new Runnable()
        {
          public void run()
          {
            BabyTimeTimeCheckerRunnable.this.activity.tvLastFeedType.setText(finalFeedTypeString);
            BabyTimeTimeCheckerRunnable.this.activity.tvTimeAfterFeed.setText(finalFeedTimeText);
            BabyTimeTimeCheckerRunnable.this.activity.tvLastDiaperType.setText(finalWasteTypeString);
            BabyTimeTimeCheckerRunnable.this.activity.tvTimeAfterWaste.setText(finalWasteTimeText);
            BabyTimeTimeCheckerRunnable.this.activity.tvLastSleepType.setText(finalSleepTypeString);
            BabyTimeTimeCheckerRunnable.this.activity.tvTimeAfterSleep.setText(finalSleepTimeText);
          }
        });
        Thread.sleep(55000L);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
    }
  }
}
