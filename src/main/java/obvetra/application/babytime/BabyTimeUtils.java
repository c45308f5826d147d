/*
 * Static helpers that turn epoch milliseconds into display strings, find day boundaries and day
 * counts, express a baby's age in one of three forms, and estimate when the next feed is due.
 * Every Calendar comes from Calendar.getInstance(), so dates follow the device's default time zone
 * and locale. Day counting rests on getStartMillisFromDayMillis, which moves a moment to its local
 * midnight before any comparison. getFeedFullPeriodByAge reads the interval setting, asks the
 * database helper for the latest feed of each of four kinds, and builds a FullnessPeriod. It
 * stores that period's end time in shared preferences and also returns it. Each method here that
 * uses SettingsUtil calls initializeInstance before getInstance.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import obvetra.application.babytime.BabyTimeDBOpenHelper.LastEventInfo;
import obvetra.application.babytime.model.FullnessPeriod;
import obvetra.application.babytime.model.FullnessPeriod.Builder;

public class BabyTimeUtils {
	
	static private final String TAG = "BabyTimeUtils";
	
	/**
	 * Builds a sortable 24-hour local stamp with zero padding, e.g. 3 Feb 2016 14:05:09 becomes
	 * "20160203_140509".
	 */
	static public String getDateTimeNumberStringFromMillis(long millis) {
		Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(millis);
		int year, month, day, hour, min, sec;
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1; // 0 부터 시작합니다.
		day = cal.get(Calendar.DATE);    
		hour = cal.get(Calendar.HOUR_OF_DAY);    
		min = cal.get(Calendar.MINUTE);    
		sec = cal.get(Calendar.SECOND);
		return  String.format("%04d%02d%02d_%02d%02d%02d", year, month, day, hour, min, sec);
	}
	
	/**
	 * Converts to a 12-hour clock by hand. Hours 13 to 23 drop by 12, noon stays 12 because the
	 * check is strictly greater than 12, and AM keeps HOUR_OF_DAY, so midnight prints as 0. The am
	 * and pm marker is passed before hour and minute, so the format resource must take its
	 * arguments in that order.
	 */
	static public String getTimeStringFromMillis(Context context, long millis) {
    	Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(millis);
		int month, day, hour, min;
		month = cal.get(Calendar.MONTH) + 1; // 0 부터 시작합니다.
		day = cal.get(Calendar.DATE);
		String apm;
		hour = cal.get(Calendar.HOUR_OF_DAY);
		int amOrPm = cal.get(Calendar.AM_PM);
		if (amOrPm == Calendar.AM) { // am
			apm = context.getString(R.string.am);
		} else { // pm
			apm = context.getString(R.string.pm);
			if (hour > 12) {
				hour = hour - 12;
			}
		}
		min = cal.get(Calendar.MINUTE);
		return String.format("(" + context.getString(R.string.date_format_month_day) + ")", month, day) + " " + String.format(context.getString(R.string.time_format_hour_minute), apm, hour, min);
    } 

	/**
	 * Uses the same 12-hour conversion as getTimeStringFromMillis but shows only the day of the
	 * month, passed as day, marker, hour, minute.
	 */
	static public String getNotificationTimeStringFromMillis(Context context, long millis) {
		Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(millis);
		int day, hour, min;
		day = cal.get(Calendar.DATE);
		String apm;
		hour = cal.get(Calendar.HOUR_OF_DAY);
		int amOrPm = cal.get(Calendar.AM_PM);
		if (amOrPm == Calendar.AM) { // am
			apm = context.getString(R.string.am);
		} else { // pm
			apm = context.getString(R.string.pm);
			if (hour > 12) {
				hour = hour - 12;
			}
		}
		min = cal.get(Calendar.MINUTE);
		return String.format(context.getString(R.string.noti_time_format_day_hour_minute), day, apm, hour, min);
	}

	/**
	 * durationMillis is an absolute end timestamp, not a length. The end part is added only when
	 * it is later than millis, so 0 or any earlier value shows the start alone. The end time never
	 * carries a date, even when it falls on another day. This method uses the am1/pm1 markers and
	 * a format that takes hour, minute, marker in that order.
	 */
	static public String getTimeDigitalClockStringFromMillisAndDuration(Context context, long millis, long durationMillis, boolean bAddDate) {
    	Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(millis);
		int month, day, hour, min;
		month = cal.get(Calendar.MONTH) + 1; // 0 부터 시작합니다.
		day = cal.get(Calendar.DATE);
		String apm;
		hour = cal.get(Calendar.HOUR_OF_DAY);
		int amOrPm = cal.get(Calendar.AM_PM);
		if (amOrPm == Calendar.AM) { // am
			apm = context.getString(R.string.am1);
		} else { // pm
			apm = context.getString(R.string.pm1);
			if (hour > 12) {
				hour = hour - 12;
			}
		}
		min = cal.get(Calendar.MINUTE);
		String dataStr = "";
		if (bAddDate) {
			dataStr = String.format("[" + context.getString(R.string.date_format_month_day) + "]", month, day) + " ";
		}
		String timeStr = dataStr + String.format(context.getString(R.string.time_format_with_am_pm_digital), hour, min, apm);
		// Example: a start at 10:05 and an end at 10:40 gives "start ~ end"; an end equal to the
		// start gives no range.
		if (durationMillis > millis) {
			cal = Calendar.getInstance(); 
			cal.setTimeInMillis(durationMillis);
			hour = cal.get(Calendar.HOUR_OF_DAY);
			amOrPm = cal.get(Calendar.AM_PM);
			if (amOrPm == Calendar.AM) { // am
				apm = context.getString(R.string.am1);
			} else { // pm
				apm = context.getString(R.string.pm1);
				if (hour > 12) {
					hour = hour - 12;
				}
			}
			min = cal.get(Calendar.MINUTE);
			timeStr = timeStr + " ~ " + String.format(context.getString(R.string.time_format_with_am_pm_digital), hour, min, apm);
		}
		return timeStr;
    } 
	
	/**
	 * viewType 1 selects the time-only branch of the helper.
	 */
	static public String getOnlyTimeStringFromMillis(Context context, long millis) {
		return getTimeShortStringFromMillisWithType(context, millis, 1);
	}

	// viewType 0: date and time, otherwise time only
	static private String getTimeShortStringFromMillisWithType(Context context, long millis, int viewType) {
    	Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(millis);
		cal.getTime();
		int year, month, day, hour, min;
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1; // 0 부터 시작합니다.
		day = cal.get(Calendar.DATE);
		String apm;
		hour = cal.get(Calendar.HOUR_OF_DAY);
		int amOrPm = cal.get(Calendar.AM_PM);
		if (amOrPm == Calendar.AM) { // am
			apm = context.getString(R.string.am1);
		} else { // pm
			apm = context.getString(R.string.pm1);
			if (hour > 12) {
				hour = hour - 12;
			}
		}
		min = cal.get(Calendar.MINUTE);
		// Only viewType 0 adds the "(month/day)" prefix; any other value returns the time alone.
		if (viewType == 0) {
			return String.format("(" + context.getString(R.string.date_format_month_day) + ")", month, day) + " " + String.format(context.getString(R.string.time_format_hour_minute1), hour, min, apm);
		} else {
			return String.format(context.getString(R.string.time_format_hour_minute1), hour, min, apm);
		}
    } 

	
	/**
	 * Splits a duration into whole hours and leftover minutes, dropping seconds. Example:
	 * 9,000,000 ms gives 2 hours with 1,800,000 ms left, which is 30 minutes.
	 */
	static public String getTimeIntervalStringFromMillis(Context context, long millis) {
		long hours = (long)((long)millis / (60 * 60 * 1000L));
		long minutes = (long)((long)(millis - (hours * 60 * 60 * 1000)) / (60 * 1000));
		return String.format(context.getString(R.string.hour_minute_form), hours, minutes);
	}
	
	/**
	 * Relies on the sign rules of daysBetween. A negative result means the start date is still
	 * ahead, and its absolute value is the number of days left: a start 3 days after cur gives 1 -
	 * 4 = -3, shown as 3 days later. Otherwise the inclusive count is shown, so the same day reads
	 * as day 1.
	 */
	static public String getDaysNumberString(Context context, long startMillis, long curMillis) {
		String dateStr = null;
		long dayDiff = getDaysBetween(startMillis, curMillis);
		if (dayDiff < 0) { // 출산예정일이 남아있음 
			dateStr = String.format(context.getString(R.string.xxday_later), Math.abs(dayDiff));
		} else { // 출산 예정일 지남 
			dateStr = String.format(context.getString(R.string.day_format), dayDiff);
		}
		return dateStr;
	}
	
	static public long getDaysBetween(long startMillis, long endMillis) {
		long dayDiff = daysBetween(startMillis, endMillis);
		return dayDiff;
	}
	
	/**
	 * Determine how many days are between two given milliseconds, counting both days.
	 */
	public final static long daysBetween(long begindate, long enddate) {
        final Calendar c1 = Calendar.getInstance();
        final Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(BabyTimeUtils.getStartMillisFromDayMillis(begindate));
        c2.setTimeInMillis(BabyTimeUtils.getStartMillisFromDayMillis(enddate));
        // Reversed arguments are mirrored through 1 minus the inclusive count, which equals the
        // negated number of days between them. For different days the result is therefore -1 or
        // below, so this method never returns 0.
        if (c1.after(c2)) {
        	return 1-daysBetween(enddate, begindate);
        }
        // get day difference in long
        final Calendar from = (Calendar) c1.clone();
        
        long dayBetween = 0;
        // Dividing by a fixed 24-hour length can be off by one across daylight-saving days of 23
        // or 25 hours. The estimate is therefore applied in calendar days and then corrected one
        // day at a time until from lands on c2's midnight.
        long dayDiff = (c2.getTimeInMillis() - c1.getTimeInMillis())/86400000;
        from.add(Calendar.DAY_OF_YEAR, (int)dayDiff);
        if (from.before(c2)) {
            while(from.before(c2)) {
                from.add(Calendar.DAY_OF_MONTH, 1);
                dayBetween++;
            }
        } else if (c2.before(from)) {
            while(c2.before(from)) {
                from.add(Calendar.DAY_OF_MONTH, -1);
                dayBetween--;
            }
        }

        dayDiff += dayBetween;

        // The +1 counts both end days. Example: Jan 10 to Jan 12 gives an estimate of 2, no
        // correction, and a result of 3.
        return dayDiff + 1;
	}

	
	// deprecated
	static public long getDaysBetweenDeprecated(long startMillis, long endMillis) {
		// Gives the same results as daysBetween, inclusive forward and a negative exclusive count
		// backward. It steps one day at a time and stops at 9999 steps with a log entry, so larger
		// gaps are capped.
		long dayDiff = 0;
		if (startMillis <= endMillis) {
			Calendar startCal = Calendar.getInstance();
			Calendar endCal = Calendar.getInstance();
			startCal.setTimeInMillis(getStartMillisFromDayMillis(startMillis));
			endCal.setTimeInMillis(getStartMillisFromDayMillis(endMillis));
			while (startCal.before(endCal)) {
				startCal.add (Calendar.DATE, 1);
				dayDiff++;
				if (Math.abs(dayDiff) >= 9999) {
					Log.e(TAG, "Too much difference between two days! : " + dayDiff);
					break;
				}
			}
			return dayDiff + 1;
		} else {
			Calendar startCal = Calendar.getInstance();
			Calendar endCal = Calendar.getInstance();
			startCal.setTimeInMillis(getStartMillisFromDayMillis(startMillis));
			endCal.setTimeInMillis(getStartMillisFromDayMillis(endMillis));
			while (endCal.before(startCal)) {
				endCal.add (Calendar.DATE, 1);
				dayDiff--;
				if (Math.abs(dayDiff) >= 9999) {
					Log.e(TAG, "Too much difference between two days! : " + dayDiff);
					break;
				}
			}
			return dayDiff;
		}
	}
	
	// 태어난날로부터 오늘까지 몇일 경과되었는지...
	static public long getDaysFromBirth(Context context) {
		// Because getDaysBetween never yields 0, a result of 0 here can only mean no birthday is
		// set. The birthday itself counts as day 1.
		SettingsUtil.initializeInstance(context);
		if (SettingsUtil.getInstance().getBirthdayMillisSet()) {
			return getDaysBetween(SettingsUtil.getInstance().getBirthdayMillis(), System.currentTimeMillis());
		} else {
			return 0;
		}
	}	
	
	// 출산예정일로부터 오늘까지 몇일 경과되었는지...
	static public long getDaysFromDueDate(Context context) {
		// As in getDaysFromBirth, 0 is returned only when no due date is set, and the due date
		// itself counts as day 1.
		SettingsUtil.initializeInstance(context);
		if (SettingsUtil.getInstance().getDueDateMillisSet()) {
			return getDaysBetween(SettingsUtil.getInstance().getDueDateMillis(), System.currentTimeMillis());
		} else {
			return 0;
		}
	}	
	
	
	static public String getDaysBasedOnTotalDaysString(Context context, long birthMillis, long curMillis) {
		String dateStr = null;
		// A future birth defers to getDaysNumberString, so it shows days remaining. Otherwise the
		// inclusive total is shown, with the birth date as day 1.
		if (birthMillis > curMillis) { // 출산예정일이 남아있음 
			dateStr = BabyTimeUtils.getDaysNumberString(context, birthMillis, curMillis);
		} else { // 출산 예정일 지남 
			long dayDiff = BabyTimeUtils.getDaysBetween(birthMillis, curMillis);
			dateStr = String.format(context.getString(R.string.day_format), dayDiff);
		}
		return dateStr;
	}
	
	
	// 30일로 나누어서 개월수, 일수를 구한다.
	static public String getDaysBasedOn30DdaysString(Context context, long birthMillis, long curMillis) {
		String dateStr = null; 
		if (birthMillis > curMillis) {
			dateStr = BabyTimeUtils.getDaysNumberString(context, birthMillis, curMillis);
		} else {
			// totalDays is inclusive. Example: 45 gives 1 month and 15 days, and 30 gives 1 month
			// and 0 days. Below 30, only the day text is returned.
			long totalDays = BabyTimeUtils.getDaysBetween(birthMillis, curMillis);
			int month = (int) (totalDays / 30);
			int days = (int) (totalDays - month * 30);
			dateStr = String.format(context.getString(R.string.month_format), month);
			if (month > 0) {
				dateStr = dateStr + String.format(context.getString(R.string.day_format), days);
			} else {
				dateStr = String.format(context.getString(R.string.day_format), days);
			}
		}
		return dateStr;
	}
	
	// 월과 일수를 이용하여 개월수, 일수를 구한다.
	static public String getDaysBasedOnDaysOfMonthString(Context context, long birthMillis, long curMillis) {
		String dateStr = null; 

		Calendar birthCal = Calendar.getInstance();
    	Calendar curCal = Calendar.getInstance();

    	if (birthMillis > curMillis) {
			dateStr = BabyTimeUtils.getDaysNumberString(context, birthMillis, curMillis);
		} else {
			birthCal.setTimeInMillis(birthMillis);
        	curCal.setTimeInMillis(curMillis);
			int year, month, day;
			year = birthCal.get(Calendar.YEAR);
			month = birthCal.get(Calendar.MONTH); // 0 부터 시작 
			day = birthCal.get(Calendar.DATE);
			int curYear = curCal.get(Calendar.YEAR);
			int curMonth = curCal.get(Calendar.MONTH); // 0 부터 시작 
			int curDay = curCal.get(Calendar.DATE);
			// The month gap comes from the year and month fields only. Days count inclusively, so
			// a birth on Jan 10 and a cur date of Mar 15 give 2 months and 6 days.
			month = curMonth - month + (curYear - year) * 12;
			int days = curDay - day + 1;
			// Borrows one month when cur's day falls before the birth day. In the example, days is
			// 3 - 10 + 1 = -6 and the month gap is 1. tempCal becomes Jan 10 at cur's time of day,
			// which is 24 days earlier, so days becomes 25 and the month gap becomes 0.
			if (days < 0) { // e.g., birth 2016/1/10 ~ cur 2016/2/3
				Calendar tempCal = Calendar.getInstance();
				int curMon = curMonth - 1;;
				if (month < 0) {
					curMon = 11;
					curYear -= 1;
				}
				tempCal.setTimeInMillis(curMillis);
				// tempCal keeps cur's time of day, so the difference is whole days. Math.round
				// absorbs daylight-saving hours. Calendar is lenient by default, so a month of -1
				// in January rolls back to December of the previous year.
				tempCal.set(curYear, curMon, day);
				
				long diffMillis = curCal.getTimeInMillis() - tempCal.getTimeInMillis();
				days = (int) (Math.round(diffMillis / 86400000.0) + 1);
				month = month-1;
			}
			
			dateStr = String.format(context.getString(R.string.month_format), month);
			String dayText = String.format(context.getString(R.string.day_format), days);
			if (month > 0) {
				dateStr = dateStr + dayText;
			} else {
				dateStr = dayText;
			}
		}
		return dateStr;
	}
	
	
	/**
	 * Month is shifted to 1-based before formatting, as are the other month outputs here.
	 */
	static public String getFullDateStringFromMillis(Context context, long millis) {
    	Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(millis);
		int year, month, day;
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1; // 0 부터 시작합니다.
		day = cal.get(Calendar.DATE);
		return String.format(context.getString(R.string.fulldate_format), year, month, day);
    } 

	static public String getDateStringFromMillis(Context context, long millis) {
    	Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(millis);
		int month, day;
		month = cal.get(Calendar.MONTH) + 1; // 0 부터 시작합니다.
		day = cal.get(Calendar.DATE);
		return String.format(context.getString(R.string.date_format_month_day) + "", month, day);
    } 

	/**
	 * Gives a two-digit-year key such as "16/02/03" for 3 Feb 2016. Creating a new
	 * SimpleDateFormat on each call avoids sharing that non-thread-safe class.
	 */
	static public String getDateStringForKey(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
		Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(millis);
		return sdf.format(cal.getTime());
	}
	
	// 주어진 시간의 00시 00분 00초 를 구한다.
	static public long getStartMillisFromDayMillis(long date) {
    	Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(date);
    	cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
    	cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
    	cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
    	cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
		return cal.getTimeInMillis();
    }
	
	// 주어진 시간의 23시 59분 59초 를 구한다.
	static public long getEndMillisFromDayMillis(long date) {
		Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(date);
    	cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
    	cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
    	cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));
    	cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND));
		return cal.getTimeInMillis(); 
    }
	

	// 주어진 시간의 이전날짜(-1)의 00시 00분 00초 를 구한다.
	static public long getPrevDayStartMillis(long date) {
    	Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(date);
    	// On Jan 1 it moves to the previous year. The maximum day of that year is read after the
    	// year is set, so a leap year gives day 366.
    	if (cal.get(Calendar.DAY_OF_YEAR) == cal.getActualMinimum(Calendar.DAY_OF_YEAR)) {
    		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
    		cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
    	} else {
    		cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 1);
    	}
		return getStartMillisFromDayMillis(cal.getTimeInMillis()); 
    }

	// 주어진 시간의 다음날짜(+1)의 00시 00분 00초 를 구한다.
	static public long getNextDayStartMillis(long date) {
    	Calendar cal = Calendar.getInstance(); 
		cal.setTimeInMillis(date);
    	// On the last day of the year it moves to Jan 1 of the next year; otherwise it adds one
    	// day-of-year and then cuts to midnight.
    	if (cal.get(Calendar.DAY_OF_YEAR) == cal.getActualMaximum(Calendar.DAY_OF_YEAR)) {
    		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
    		cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
    	} else {
    		cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 1);
    	}
		return getStartMillisFromDayMillis(cal.getTimeInMillis());
    }


	// 일자별로 calendar를 설정함 
	static public Calendar setDaysBefore(Calendar calendar, int n) {
		while (n > 0) {
			if (calendar.get(Calendar.DAY_OF_YEAR) == calendar.getActualMinimum(Calendar.DAY_OF_YEAR)) {
				calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
				calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
			} else {
				calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
			}
			n--;
		}
		return calendar;
	}
	
	/**
	 * Same contract as setDaysBefore, but forward, wrapping past the last day of the year into the
	 * next year.
	 */
	static public Calendar setDaysAfter(Calendar calendar, int n) {
		while (n > 0) {
	    	if (calendar.get(Calendar.DAY_OF_YEAR) == calendar.getActualMaximum(Calendar.DAY_OF_YEAR)) {
	    		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
	    		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
	    	} else {
	    		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
	    	}
			n--;
		}
		return calendar;
	}
	
	/**
	 * Changes the argument in place to its local midnight and returns that moment.
	 */
	static public long getStartOfDay(Calendar calendar) {
    	calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
    	calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
    	calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
    	calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
    	return calendar.getTimeInMillis();
	}
	
	/**
	 * Changes the argument in place to 23:59:59.999 of its day.
	 */
	static public long getEndOfDay(Calendar calendar) {
    	calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
    	calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
    	calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
    	calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
    	return calendar.getTimeInMillis();
	}





	static public long getFeedIntervalByAge(int babyAge) {
		// Gives 75 minutes plus 1.5 per day of age, truncated by the int cast. Example: age 30
		// gives 120 minutes, or 7,200,000 ms. From age 124 the value is capped at 260 minutes.
		long widgetIntervalMin = (int) (75 + ((float)1.5 * babyAge));
		if (widgetIntervalMin > 260) {
			widgetIntervalMin = 260;
		}
		long widgetIntervalMillis = widgetIntervalMin * 60 * 1000;
		return widgetIntervalMillis;
	}
	
	static public float getAmountValueInStandardUnit(float amount, String amountUnit) {
		float amountValue;
		// Only the exact string "ml" is kept as is. Any other unit, including null or "ML", is
		// converted from ounces to millilitres.
		if (!"ml".equals(amountUnit)) {
			amountValue = Util.convertOztoMl(amount);
		} else {
			amountValue = amount;
		}
		return amountValue;
	}
	
	static public long getFeedFullPeriodByAge(final Context context, int babyAge) {
		long curMillis = System.currentTimeMillis();

		// A negative age is clamped to 0 so the age-based interval never drops below 75 minutes.
		if (babyAge < 0) babyAge = 0;
		SettingsUtil.initializeInstance(context);
		long widgetIntervalMin =  SettingsUtil.getInstance().getWidgetIntervalInt();
		long widgetIntervalMillis = widgetIntervalMin;
		// The setting is in minutes and is used only between 30 and 360. Any other value falls
		// back to the age-based interval, so both branches give milliseconds.
		if (widgetIntervalMin >= 30 && widgetIntervalMin <= 360) {
			widgetIntervalMillis = widgetIntervalMin * 60 * 1000;
		} else {
			widgetIntervalMillis = getFeedIntervalByAge(babyAge);
		}
        FullnessPeriod.Builder builder = new Builder(babyAge, widgetIntervalMillis);
        builder.curMillis(curMillis);
        
        BabyTimeDBOpenHelper dbHelper = BabyTimeDBOpenHelper.getInstance(context);
        
        // 모유
        LastEventInfo lastWidgetMilk = dbHelper.getLastFeedTime(new String[] {"모유"});
        // A feed counts only when the lookup returns a record with errorCode 0 and a positive
        // time. Otherwise the builder keeps its own default for that kind.
        if (lastWidgetMilk != null && lastWidgetMilk.errorCode == 0) {
            if (lastWidgetMilk.millis > 0) {
                // Mother-milk feeds pass their spent time, while the three kinds below pass an
                // amount converted to ml.
                builder.lastMotherMilkMillis(lastWidgetMilk.millis).lastMotherMilkSpentTime(lastWidgetMilk.spentTime);
            }
        }
        
        // 이유식
        LastEventInfo lastWidgetFood = dbHelper.getLastFeedTime(new String[] {"이유식"});
        if (lastWidgetFood != null && lastWidgetFood.errorCode == 0) {
            if (lastWidgetFood.millis > 0) {
            	float amountValue = getAmountValueInStandardUnit(lastWidgetFood.amount, lastWidgetFood.amountUnit);
                builder.lastFoodMillis(lastWidgetFood.millis).lastFoodAmount(amountValue);
            }
        }
        
        // 유축
        LastEventInfo lastWidgetBottle = dbHelper.getLastFeedTime(new String[] {"유축"});
        if (lastWidgetBottle != null && lastWidgetBottle.errorCode == 0) {
            if (lastWidgetBottle.millis > 0) {
            	float amountValue = getAmountValueInStandardUnit(lastWidgetBottle.amount, lastWidgetBottle.amountUnit);
            	builder.lastMotherMilkBottleMillis(lastWidgetBottle.millis).lastMotherMilkBottleAmount(amountValue);
            }
        }
        
        // 분유
        LastEventInfo lastWidgetDryMilk = dbHelper.getLastFeedTime(new String[] {"분유"});
        if (lastWidgetDryMilk != null && lastWidgetDryMilk.errorCode == 0) {
            if (lastWidgetDryMilk.millis > 0) {
            	float amountValue = getAmountValueInStandardUnit(lastWidgetDryMilk.amount, lastWidgetDryMilk.amountUnit);
                builder.lastDryMilkMillis(lastWidgetDryMilk.millis).lastDryMilkAmount(amountValue);
            }
        }
        
        FullnessPeriod fp = builder.build();
		long fullMillis = fp.getFullnessEndTime();
		
		// Mode 0 is private. apply() writes the value in the background, so the method returns
		// without waiting for the disk.
		SharedPreferences sharedPrefs = context.getSharedPreferences("babytime_pref", 0); 
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putLong("last_feed_full_millis", fullMillis);
		prefsEditor.apply();

		
		return fullMillis;
	}

	

	/**
	 * A fixed 24-hour length that ignores daylight-saving days.
	 */
	static public final long MILLIS_OF_ONE_DAY = 86400000L;

	/**
	 * Compares local midnights, so two moments count as the same day only under the device's
	 * current time zone.
	 */
	static public boolean isSameDay(long millis1, long millis2) {
		return getStartMillisFromDayMillis(millis1) == getStartMillisFromDayMillis(millis2);
	}

	// n minutes as "n min" or "n h n min"
	static public String getIntervalText(Context context, int minutes) {
		// Example: 125 minutes gives 2 hours and 5 minutes. Anything under 60, including negative
		// values, uses the minutes-only text.
		if (minutes < 60) {
			return String.format(context.getString(R.string.n_min), minutes);
		}
		return String.format(context.getString(R.string.n_hours_and_n_minutes), minutes / 60, minutes % 60);
	}

	// time from the given moment until now, e.g. "2 h 5 min"
	static public String getShortTimeIntervalStringFromMillis(Context context, long millis) {
		// Passing 0 as the end means the start time is always the one used.
		return getShortTimeIntervalStringFromMillis(context, millis, 0);
	}

	// an event with an end counts from its end
	static public String getShortTimeIntervalStringFromMillis(Context context, long millis, long millisEnd) {
		// Counts from whichever is later, start or end. The result is truncated to whole minutes,
		// and a moment in the future is shown as 0.
		long from = (millisEnd > millis) ? millisEnd : millis;
		long minutes = (System.currentTimeMillis() - from) / (60 * 1000L);
		if (minutes < 0) minutes = 0;
		return getIntervalText(context, (int) minutes);
	}

	// elapsed time of a record, e.g. "3 hours 20 minutes ago"
	static public String getElapsedTimeStringFromMillis(Context context, long diffMillis) {
		long minutes = diffMillis / (60 * 1000L);
		// The checks run in order: under one minute, including negative input, reads as just now;
		// a full day or more shows whole days; then minutes alone or hours and minutes. Example:
		// 12,000,000 ms is 200 minutes, shown as 3 hours 20 minutes ago.
		if (minutes < 1) {
			return context.getString(R.string.just_before_format);
		}
		if (diffMillis >= MILLIS_OF_ONE_DAY) {
			return String.format(context.getString(R.string.day_before_format), diffMillis / MILLIS_OF_ONE_DAY);
		}
		if (minutes < 60) {
			return String.format(context.getString(R.string.last_item_n_minutes_ago), minutes);
		}
		return String.format(context.getString(R.string.last_item_n_hours_n_minutes_ago), minutes / 60, minutes % 60);
	}

	// start and end time of a record, e.g. "10:05 AM ~ 10:40 AM"
	static public String getDateString(Context context, long startMillis, long endMillis) {
		// Shows no date, and shows the end only when it is after the start.
		return getTimeDigitalClockStringFromMillisAndDuration(context, startMillis, endMillis, false);
	}

	static public String getDateString(Context context, long startMillis, int spentMinutes) {
		// Multiplying by 1000L makes the product a long. A zero spentMinutes makes the end equal
		// the start, so only the start is shown.
		return getDateString(context, startMillis, startMillis + spentMinutes * 60 * 1000L);
	}

	// the date with the baby's age on that day, in the age expression of the settings
	static public String getFullDateAndDateDiffStringFromMillis(Context context, long millis) {
		SettingsUtil.initializeInstance(context);
		long birthMillis = SettingsUtil.getInstance().getBirthdayMillis();
		String age;
		// Any expression type other than the two named constants uses the days-of-month form.
		// Example output: the full date followed by "(age)".
		switch (SettingsUtil.getInstance().getTypeOfAgeExpressionInt()) {
			case SettingsUtil.TYPE_OF_AGE_EXPRESSION_BASED_ON_30_DAYS:
				age = getDaysBasedOn30DdaysString(context, birthMillis, millis);
				break;
			case SettingsUtil.TYPE_OF_AGE_EXPRESSION_BASED_ON_TOTAL_DAYS:
				age = getDaysBasedOnTotalDaysString(context, birthMillis, millis);
				break;
			default:
				age = getDaysBasedOnDaysOfMonthString(context, birthMillis, millis);
				break;
		}
		return getFullDateStringFromMillis(context, millis) + " (" + age + ")";
	}

}
