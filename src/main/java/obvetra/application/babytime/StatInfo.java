/*
 * Collects baby-care statistics from database cursor rows into public counters, then turns them
 * into localized strings with units for display. A caller creates it with a Context, sets isValid
 * to true and positions a cursor on its first row. It then calls initStatInfoByCursor for every
 * record kind, or initStatInfoByCursorForSleep for sleep trimmed to a time window. Both walk the
 * cursor to its end and update totals, counts and running averages row by row. getData maps an
 * integer type constant to one of those fields. The two formatting methods render that value, or
 * its difference from another StatInfo, using unit tables indexed by the same constant.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class StatInfo {
	final static private String TAG = "StatInfo";
	/**
	 * Used for resource strings and for initializing the settings singleton inside the formatting
	 * methods.
	 */
	private Context mContext;

	/* 모유 */
	public long MMTotalLeftTime;
	public long MMTotalRightTime;
	/**
	 * Adds both spent_time and spent_time2 of every breast-milk row, whatever its position, so it
	 * can exceed left plus right when a position matches none of the switch cases.
	 */
	public long MMTotalTime;
	public long MMCount;
	/**
	 * Recomputed after each row with long division, so it truncates: 25 minutes over 2 feedings
	 * gives 12.
	 */
	public long MMAvgTime;
	/* 유축 */
	public float MMBTotalAmount;
	public long MMBCount;
	public float MMBAvgAmount;
	/* 분유 */
	public float DMTotalAmount;
	public long DMCount;
	public float DMAvgAmount;
	/* 이유식 */
	public float FDTotalAmount;
	public long FDCount;
	public float FDAvgAmount;
	/* 기저귀 */
	public long DPTotalCount;
	public long DPSmallCount;
	public long DPLargeCount;
	/**
	 * Rows with both waste kinds; subtracting this once from small plus large gives DPTotalCount
	 * without counting those rows twice.
	 */
	public long DPLargeAndSmallCount;
	/* 수면 */
	public long SLTotalNapTime;
	public long SLNapCount;
	public long SLAvgNapTime;
	public long SLTotalSleepTime;
	public long SLSleepCount;
	public long SLAvgSleepTime;
	/* 유축저장 */
	
	public long MMPTotalLeftTime;
	public long MMPTotalRightTime;
	public long MMPTotalTime;
	public long MMPCount;
	public long MMPAvgTime;
	
	
	/**
	 * Shares MMPCount with the pump-storage time fields, so its average divides by the number of
	 * storage rows.
	 */
	public float MMPTotalAmount;
	public float MMPAvgAmount;
	
	/**
	 * Both cursor loops stop immediately unless this is true, and nothing in this class sets it,
	 * so the caller must set it before either init method.
	 */
	public boolean isValid;
	
	/**
	 * Each constant is an index into the three resource tables below and a case in getData, so all
	 * of them must keep the same order and length of 29.
	 */
	public final static int TOTAL_LEFT_MOTHER_MILK_TIME = 0;
	public final static int TOTAL_RIGHT_MOTHER_MILK_TIME = 1;
	public final static int TOTAL_MOTHER_MILK_TIME = 2;
	public final static int TOTAL_MOTHER_MILK_COUNT = 3;
	public final static int AVG_MOTHER_MILK_TIME = 4;
	public final static int TOTAL_PUMPED_MILK_AMOUNT = 5;
	public final static int TOTAL_PUMPED_MILK_COUNT = 6;
	public final static int AVG_PUMPED_MILK_AMOUNT = 7;
	public final static int TOTAL_DRY_MILK_AMOUNT = 8;
	public final static int TOTAL_DRY_MILK_COUNT = 9;
	public final static int AVG_DRY_MILK_AMOUNT = 10;
	public final static int TOTAL_FOOD_AMOUNT = 11;
	public final static int TOTAL_FOOD_COUNT = 12;
	public final static int AVG_FOOD_AMOUNT = 13;
	public final static int TOTAL_DIAPER_SWAP_COUNT = 14;
	public final static int URINE_SWAP = 15;
	public final static int FECES_SWAP = 16;
	public final static int TOTAL_DAY_SLEEP_TIME = 17;
	public final static int DAY_SLEEP_COUNT = 18;
	public final static int AVG_DAY_SLEEP_TIME = 19;
	public final static int TOTAL_NIGHT_SLEEP_TIME = 20;
	public final static int NIGHT_SLEEP_COUNT = 21;
	public final static int TOTAL_LEFT_MOTHER_MILK_PUMP_TIME = 22;
	public final static int TOTAL_RIGHT_MOTHER_MILK_PUMP_TIME = 23;
	public final static int TOTAL_MOTHER_MILK_PUMP_TIME = 24;
	public final static int TOTAL_MOTHER_MILK_PUMP_COUNT = 25;
	public final static int AVG_MOTHER_MILK_PUMP_TIME = 26;
	public final static int TOTAL_MOTHER_MILK_PUMP_AMOUNT = 27;
	public final static int AVG_MOTHER_MILK_PUMP_AMOUNT = 28;
	/**
	 * Range of valid type indexes; values outside it throw in the table lookups and return 0 from
	 * getData.
	 */
	public final static int TYPE_MIN = TOTAL_LEFT_MOTHER_MILK_TIME;
	public final static int TYPE_MAX = AVG_MOTHER_MILK_PUMP_AMOUNT;
	
	/**
	 * Title string per type constant, read by getInfoTitle.
	 */
	private static final int[] STAT_TITLE_RES_ID = {
		R.string.total_left_mother_milk_time,
		R.string.total_right_mother_milk_time,
		R.string.total_mother_milk_time,
		R.string.total_mother_milk_count,
		R.string.avg_mother_milk_time,
		R.string.total_pumped_milk_amount,
		R.string.total_pumped_milk_count,
		R.string.avg_pumped_milk_amount,
		R.string.total_dry_milk_amount,
		R.string.total_dry_milk_count,
		R.string.avg_dry_milk_amount,
		R.string.total_food_amount,
		R.string.total_food_count,
		R.string.avg_food_amount,
		R.string.total_diaper_swap_count,
		R.string.urine_swap,
		R.string.feces_swap,
		R.string.total_day_sleep_time,
		R.string.day_sleep_count,
		R.string.avg_day_sleep_time,
		R.string.total_night_sleep_time,
		R.string.nisht_sleep_cnt,
		R.string.total_left_mother_milk_storge_time,
		R.string.total_right_mother_milk_storge_time,
		R.string.total_mother_milk_storge_time,
		R.string.total_mother_milk_storge_count,
		R.string.avg_mother_milk_storge_time,
		R.string.total_mother_milk_storge_amount,
		R.string.avg_mother_milk_storge_amount,
	};
	
	/**
	 * Unit label per type constant, used when the standard volume unit is selected in settings.
	 */
	private static final int[] STAT_STANDARD_UNIT_RES_ID = {
		R.string.minute,
		R.string.minute,
		R.string.minute,
		R.string.count,
		R.string.minute,
		R.string.milliliter,
		R.string.count,
		R.string.milliliter,
		R.string.milliliter,
		R.string.count,
		R.string.milliliter,
		R.string.milliliter,
		R.string.count,
		R.string.milliliter,
		R.string.count,
		R.string.count,
		R.string.count,
		R.string.time,
		R.string.count,
		R.string.time,
		R.string.time,
		R.string.count,
		R.string.minute,
		R.string.minute,
		R.string.minute,
		R.string.count,
		R.string.minute,
		R.string.milliliter,
		R.string.milliliter,
	};
	
	/**
	 * Unit label per type constant, used when the standard volume unit is not selected; it differs
	 * from the standard table only in volume entries.
	 */
	private static final int[] STAT_USA_UNIT_RES_ID = {
		R.string.minute,
		R.string.minute,
		R.string.minute,
		R.string.count,
		R.string.minute,
		R.string.ounce,
		R.string.count,
		R.string.ounce,
		R.string.ounce,
		R.string.count,
		R.string.ounce,
		R.string.ounce,
	    R.string.count,
		R.string.ounce,
		R.string.count,
		R.string.count,
		R.string.count,
		R.string.time,
		R.string.count,
		R.string.time,
		R.string.time,
		R.string.count,
		R.string.minute,
		R.string.minute,
		R.string.minute,
		R.string.count,
		R.string.minute,
		R.string.ounce,
		R.string.ounce,

	};
	
	public StatInfo(Context context) {
		this.mContext = context;
	}
	
	/**
	 * type must lie in TYPE_MIN..TYPE_MAX, or the array index throws.
	 */
	public String getInfoTitle(int type) {
		return mContext.getResources().getString(STAT_TITLE_RES_ID[type]);
	}
	
	/**
	 * Resets only the sleep fields, then adds each sleep row's minutes to either nap or night
	 * totals. When isAfterClipNeeded is false, a row crossing timeMillisFrom or timeMillisTo
	 * counts only the minutes inside the window.
	 */
	public void initStatInfoByCursorForSleep(Cursor cursor, long timeMillisFrom, long timeMillisTo, boolean isAfterClipNeeded) {
		SLTotalNapTime = 0;
 		SLNapCount = 0;
 		SLAvgNapTime = 0;
 		SLTotalSleepTime = 0;
 		SLSleepCount = 0;
 		SLAvgSleepTime = 0;
        // The sleep fields were zeroed above, so a null cursor leaves getData reporting zeros for
        // sleep.
        if (cursor == null) {
        	Log.w(TAG, "initStatInfoByCursorForSleep: cursor error?");
        	return;
        }
        
        // Starts from wherever the cursor currently points; the caller must move it to the first
        // row.
        while ((cursor.isAfterLast() == false) && isValid == true) {
            // Columns
            long millis = cursor.getLong(cursor.getColumnIndex("millis"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String secondInfo = cursor.getString(cursor.getColumnIndex("second_info"));
            int spentTime = cursor.getInt(cursor.getColumnIndex("spent_time"));
            String reserved1 = cursor.getString(cursor.getColumnIndex("reserved1"));
            StringBuilder sb = new StringBuilder();
            sb.append(type).append(": ").append(secondInfo);
            
            // spent_time is in minutes, so it is scaled to milliseconds to find when the record
            // ended.
            long endMillis = millis + (spentTime * 60 * 1000);
            sb = new StringBuilder();
            sb.append("startMillis: ").append(
            		BabyTimeUtils.getDateTimeNumberStringFromMillis(millis));
            sb = new StringBuilder();
            sb.append("endMillis: ").append(
            		BabyTimeUtils.getDateTimeNumberStringFromMillis(endMillis));
            
            // 조회 구간 이전에 끝난 기록은 건너뜀
            if (endMillis < timeMillisFrom) {
            	// Advancing before continue is needed; otherwise the loop would reread the same
            	// row forever.
            	cursor.moveToNext();
            	continue;
            }

            // 조회 구간 경계에 걸친 기록은 구간 안쪽 시간만 계산
            boolean clippedAtStart = false;
            // Clipping happens only when the flag is false; with true, every row that ends inside
            // or after the window keeps its full spent_time.
            if (!isAfterClipNeeded) {
            	if (millis < timeMillisFrom && endMillis >= timeMillisFrom) {
            		// Adding 30 seconds before integer division rounds to the nearest minute. A
            		// record starting 20 minutes before the window and lasting 50 gives 1,800,000
            		// + 30,000 = 1,830,000 ms, so 30 minutes.
            		spentTime = (int) (endMillis - timeMillisFrom + 1000*30)/(1000*60);
            		clippedAtStart = true;
            	}
            	// Math.max handles a record spanning both bounds: with a 24-hour window and a
            	// record from 1 hour before to 1 hour after, the result is 1440 minutes, replacing
            	// the value set above.
            	if (millis < timeMillisTo && endMillis >= timeMillisTo) {
            		spentTime = (int) (timeMillisTo - Math.max(millis, timeMillisFrom) + 1000*30)/(1000*60);
            	}
            }

            if (type.equals("수면")) {
            	 // A nap clipped at the start skips this branch and the next, falling into the
            	 // else branch, so it is added to the night-sleep totals.
            	 if (reserved1.equals("낮잠") && !clippedAtStart) {
                	SLTotalNapTime = spentTime + SLTotalNapTime;
                	SLNapCount++;
                	SLAvgNapTime = SLTotalNapTime/SLNapCount;
                	sb = new StringBuilder();
                	sb.append("TotalNap:").append(SLTotalNapTime).append(", NapCount:").append(SLNapCount)
                	.append(", NapAvgTime:").append(SLAvgNapTime);
            	 } else if (!reserved1.equals("수면") && !clippedAtStart) {
            		Log.e(TAG, "Unknown sleep type");
            	 } else {
                	// Reached by rows whose reserved1 is the night-sleep value, and by any row
                	// clipped at the start whatever its reserved1.
                	SLTotalSleepTime = spentTime + SLTotalSleepTime;
                	SLSleepCount++;
                	SLAvgSleepTime = SLTotalSleepTime/SLSleepCount;
                	sb = new StringBuilder();
                	sb.append("TotalSleep:").append(SLTotalSleepTime).append(", SleepCount:").append(SLSleepCount)
                	.append(", SleepAvgTime:").append(SLAvgNapTime);
                }
            }
            
            cursor.moveToNext();
        }	
	}
	
	/**
	 * Resets nothing and adds onto current field values, so each query needs a fresh instance or
	 * one already zeroed. Unlike the formatting methods, it calls getInstance without
	 * initializeInstance, so settings must already be initialized.
	 */
	public void initStatInfoByCursor(Cursor cursor) {
		String volumeUnit = SettingsUtil.getInstance().getVolumeUnit();
		boolean isStandardUnit = SettingsUtil.getInstance().getStandardVolumeUnitUsed();
		
        while ((cursor.isAfterLast() == false) && isValid == true) {
        	String type = cursor.getString(cursor.getColumnIndex("type"));
            String secondInfo = cursor.getString(cursor.getColumnIndex("second_info"));
            int spentTime = cursor.getInt(cursor.getColumnIndex("spent_time"));
            int spentTime2 = cursor.getInt(cursor.getColumnIndex("spent_time2"));

            String position = cursor.getString(cursor.getColumnIndex("position"));
            float amount = cursor.getFloat(cursor.getColumnIndex("amount"));
            String waste = cursor.getString(cursor.getColumnIndex("waste"));
            String reserved1 = cursor.getString(cursor.getColumnIndex("reserved1"));
            
            String tempUnit = cursor.getString(cursor.getColumnIndex("volume_unit"));
            // Rows without a stored unit are treated as millilitres.
            if (tempUnit == null) {
            	tempUnit = "ml";
            }
            
            // Converts only when the row's unit differs from the settings unit, and the standard
            // flag picks the direction. A row stored as ml, while the setting is not ml and the
            // standard flag is false, goes through convertMltoOz.
            if (!volumeUnit.equals(tempUnit)) {
            	if (isStandardUnit) {
            		amount = Util.convertOztoMl(amount);
            	} else {
            		amount = Util.convertMltoOz(amount);
            	}
            }
            // Update
            StringBuilder sb = new StringBuilder();
            sb.append(type).append(": ").append(secondInfo);
            
            // Amount is ignored for breast-milk rows; only the two side times are used.
            if (type.equals("모유")) {
            	MMTotalTime = MMTotalTime + spentTime + spentTime2;
            	MMCount++;
            	MMAvgTime = MMTotalTime/MMCount;
            	
                // Left-only rows add spent_time and right-only rows add spent_time2; every
                // both-sides variant adds each to its own side.
                switch (position) {
                    case "왼쪽": {
                    	MMTotalLeftTime = MMTotalLeftTime + spentTime;
                        break;
                    }
                    case "오른쪽": {
                    	MMTotalRightTime = MMTotalRightTime + spentTime2;
                        break;
                    }
                    case "양쪽":
                    case "양쪽LR":
                    case "양쪽RL":{
                    	MMTotalLeftTime = MMTotalLeftTime + spentTime;
                    	MMTotalRightTime = MMTotalRightTime + spentTime2;
                        break;
                    }
                }
            	sb = new StringBuilder();
            	sb.append("Total:").append(MMTotalTime).append(", Count:").append(MMCount)
            	.append(", AvgTime:").append(MMAvgTime);

            } else if (type.equals("유축")) {
            	// Clamping keeps a negative stored amount from lowering the total.
            	MMBTotalAmount = MMBTotalAmount + (amount < 0 ? 0 : amount);
            	MMBCount++;
            	MMBAvgAmount = MMBTotalAmount/MMBCount;
            	
            	sb = new StringBuilder();
            	sb.append("Total:").append(MMBTotalAmount).append(", Count:").append(MMBCount)
            	.append(", AvgAmount:").append(MMBAvgAmount);
                
            } else if (type.equals("분유")) {
            	DMTotalAmount = DMTotalAmount + (amount < 0 ? 0 : amount);
            	DMCount++;
            	DMAvgAmount = DMTotalAmount/DMCount;
            	
            	sb = new StringBuilder();
            	sb.append("Total:").append(DMTotalAmount).append(", Count:").append(DMCount)
            	.append(", AvgAmount:").append(DMAvgAmount);
                
            } else if (type.equals("이유식")) {
            	FDTotalAmount = FDTotalAmount + (amount < 0 ? 0 : amount);
            	FDCount++;
            	FDAvgAmount = FDTotalAmount/FDCount;
            	
            	sb = new StringBuilder();
            	sb.append("Total:").append(FDTotalAmount).append(", Count:").append(FDCount)
            	.append(", AvgAmount:").append(FDAvgAmount);
               
            } else if (type.equals("기저귀")) {
                // For example, 2 urine rows, 1 feces row and 1 both-kinds row give small 3, large
                // 2, both 1.
                if (waste.equals("소변")) {
                	DPSmallCount++;
                } else if (waste.equals("대변")) {
                	DPLargeCount++;
                } else if (waste.equals("양변")) {
                	// 양변은 소변/대변 양쪽에 세고, 전체 횟수에서는 한 번만 셈
                	DPLargeAndSmallCount++;
                    DPSmallCount++;
                    DPLargeCount++;
                    
                } else {
                	Log.e(TAG, "Unknown waste type");
                }
                // With the example above: 3 + 2 - 1 = 4 diaper changes, matching the 4 rows.
                // Unknown waste rows change no counter, so the total is unchanged.
                DPTotalCount = DPSmallCount + DPLargeCount - DPLargeAndSmallCount; 

                sb = new StringBuilder();
            	sb.append("Total:").append(DPTotalCount).append(", Small:").append(DPSmallCount)
            	.append(", Large:").append(DPLargeCount);

            } else if (type.equals("수면")) {
            	// Unlike the windowed sleep method, no clipping applies here, and a reserved1
            	// value other than nap or sleep is only logged.
            	if (reserved1.equals("낮잠")) {
                	SLTotalNapTime = spentTime + SLTotalNapTime;
                	SLNapCount++;
                	SLAvgNapTime = SLTotalNapTime/SLNapCount;
                	sb = new StringBuilder();
                    sb.append("TotalNap:").append(SLTotalNapTime).append(", NapCount:").append(SLNapCount)
                	.append(", NapAvgTime:").append(SLAvgNapTime);
            	} else if (reserved1.equals("수면")) {
                    SLTotalSleepTime = spentTime + SLTotalSleepTime;
                    SLSleepCount++;
                    SLAvgSleepTime = SLTotalSleepTime/SLSleepCount;
                    sb = new StringBuilder();
                    sb.append("TotalSleep:").append(SLTotalSleepTime).append(", SleepCount:").append(SLSleepCount)
                	.append(", SleepAvgTime:").append(SLAvgNapTime);
                } else {
                	Log.e(TAG, "Unknown sleep type");
                }
            }
            else if (type.equals("유축저장")) { 
            	// Same per-side logic as the breast-milk branch, kept in separate fields for
            	// pump-storage rows.
            	MMPTotalTime = MMPTotalTime + spentTime + spentTime2;
            	MMPCount++;
            	MMPAvgTime = MMPTotalTime/MMPCount;
            	
                switch (position) {
                    case "왼쪽": {
                    	MMPTotalLeftTime = MMPTotalLeftTime + spentTime;
                        break;
                    }
                    case "오른쪽": {
                    	MMPTotalRightTime = MMPTotalRightTime + spentTime2;
                        break;
                    }
                    case "양쪽":
                    case "양쪽LR":
                    case "양쪽RL":{
                    	MMPTotalLeftTime = MMPTotalLeftTime + spentTime;
                    	MMPTotalRightTime = MMPTotalRightTime + spentTime2;
                        break;
                    }
            	}
            	sb = new StringBuilder();
            	sb.append("Total:").append(MMPTotalTime).append(", Count:").append(MMPCount)
        	    .append(", AvgTime:").append(MMPAvgTime);
            	
            	// The amount uses the already converted value and the count raised above for the
            	// time fields.
            	MMPTotalAmount = MMPTotalAmount + (amount < 0 ? 0 : amount);
            	MMPAvgAmount = MMPTotalAmount/MMPCount;
            	sb = new StringBuilder();
            	sb.append("Total:").append(MMPTotalAmount).append(", Count:").append(MMPCount)
        	    .append(", AvgAmount:").append(MMPAvgAmount);
            	
            } else if (!type.equals("기타")) {
            	// Rows of the 기타 type are skipped silently; any other unmatched type is logged and
            	// changes no field.
            	Log.e(TAG, "Unknown Type!");
            }
            // Must run on every path, or isAfterLast never turns true.
            cursor.moveToNext();
      }
	}
	
	/**
	 * Widens long counters to float so one return type covers counts, minutes and amounts; an
	 * unmatched type returns 0.
	 */
	public float getData(int type) {
		float ret = 0;
		
		switch (type) {
		case TOTAL_LEFT_MOTHER_MILK_TIME: {
			ret = MMTotalLeftTime;
			break;
		}
		case TOTAL_RIGHT_MOTHER_MILK_TIME: {
			ret = MMTotalRightTime;
			break;
		}
		case TOTAL_MOTHER_MILK_TIME: {
			ret = MMTotalTime;
			break;
		}
		case TOTAL_MOTHER_MILK_COUNT: {
			ret = MMCount;
			break;
		}
		case AVG_MOTHER_MILK_TIME: {
			ret = MMAvgTime;
			break;
		}
		case TOTAL_PUMPED_MILK_AMOUNT: {
			ret = MMBTotalAmount;
			break;
		}
		case TOTAL_PUMPED_MILK_COUNT: {
			ret = MMBCount;
			break;
		}
		case AVG_PUMPED_MILK_AMOUNT: {
			ret = MMBAvgAmount;
			break;
		}
		case TOTAL_DRY_MILK_AMOUNT: {
			ret = DMTotalAmount;
			break;
		}
		case TOTAL_DRY_MILK_COUNT: {
			ret = DMCount;
			break;
		}
		case AVG_DRY_MILK_AMOUNT: {
			ret = DMAvgAmount;
			break;
		}
		case TOTAL_FOOD_AMOUNT: {
			ret = FDTotalAmount;
			break;
		}
		case TOTAL_FOOD_COUNT: {
			ret = FDCount;
			break;
		}
		case AVG_FOOD_AMOUNT: {
			ret = FDAvgAmount;
			break;
		}
		case TOTAL_DIAPER_SWAP_COUNT: {
			ret = DPTotalCount;
			break;
		}
		case URINE_SWAP: {
			ret = DPSmallCount;
			break;
		}
		case FECES_SWAP: {
			ret = DPLargeCount;
			break;
		}
		case TOTAL_DAY_SLEEP_TIME: {
			ret = SLTotalNapTime;
			break;
		}
		case DAY_SLEEP_COUNT: {
			ret = SLNapCount;
			break;
		}
		case AVG_DAY_SLEEP_TIME: {
			ret = SLAvgNapTime;
			break;
		}
		case TOTAL_NIGHT_SLEEP_TIME: {
			ret = SLTotalSleepTime;
			break;
		}
		case NIGHT_SLEEP_COUNT: {
			ret = SLSleepCount;
			break;
		}
		case TOTAL_LEFT_MOTHER_MILK_PUMP_TIME: {
			ret = MMPTotalLeftTime;
			break;
		}
		case TOTAL_RIGHT_MOTHER_MILK_PUMP_TIME: {
			ret = MMPTotalRightTime;
			break;
		}
		case TOTAL_MOTHER_MILK_PUMP_TIME: {
			ret = MMPTotalTime;
			break;
		}
		case TOTAL_MOTHER_MILK_PUMP_COUNT: {
			ret = MMPCount;
			break;
		}
		case AVG_MOTHER_MILK_PUMP_TIME: {
			ret = MMPAvgTime;
			break;
		}
		case TOTAL_MOTHER_MILK_PUMP_AMOUNT: {
			ret = MMPTotalAmount;
			break;
		}
		case AVG_MOTHER_MILK_PUMP_AMOUNT: {
			ret = MMPAvgAmount;
			break;
		}
		} 
		
		return ret;
	}
	
	/**
	 * Sleep time totals and the nap average become hours and minutes. All other types get a number
	 * plus a unit label from the table matching the current volume-unit setting.
	 */
	public String getDataStringWithUnit(int type) {
		String ret;
        float data = getData(type);
		int unitResId = 0;
		
		switch (type) {
		case TOTAL_DAY_SLEEP_TIME:
		case TOTAL_NIGHT_SLEEP_TIME:
		case AVG_DAY_SLEEP_TIME: {
			// Minutes split into hours and remainder: 135 gives 2 and 15 for the hour_min format.
			int hour = (int) (data / 60);
			int min = (int) (data % 60);
			ret = String.format(mContext.getResources().getString(R.string.hour_min), hour, min);
			break;
		}
		default: {
			// Initializes the settings singleton here so the unit flag can be read even if no
			// cursor method ran first.
			SettingsUtil.initializeInstance(mContext);
			boolean isStandardUnit = SettingsUtil.getInstance().getStandardVolumeUnitUsed();
			
			if (isStandardUnit) {
				unitResId = STAT_STANDARD_UNIT_RES_ID[type];
			} else {
				unitResId = STAT_USA_UNIT_RES_ID[type];
			}
			
			// Fractions under 0.099 print with no decimals and others with one: 120.05 prints as
			// 120, 4.36 as 4.4.
			float fraction = (float) (data - (int) data);
			if (fraction < 0.099f) {
				ret = String.format("%.0f", data) + mContext.getResources().getString(unitResId);
			
			} else {
				ret = String.format("%.1f", data) + mContext.getResources().getString(unitResId);
			}
			break;
		}
			
		} 

		return ret;
	}
	
	/**
	 * Formats this instance's value minus diffInfo's. The sign is set apart and the magnitude is
	 * formatted with the same rules as getDataStringWithUnit, so a zero difference shows no sign.
	 */
	public String getDiffDataStringWithUnit(int type, StatInfo diffInfo) {
		String ret;
        float dataL = getData(type) - diffInfo.getData(type);
		int unitResId = 0;
		String sign;
		
		if (dataL > 0) {
			sign = "+";
		} else if (dataL < 0) {
			sign = "-";
		} else {
			sign = "";
		}
		
		switch (type) {
		case TOTAL_DAY_SLEEP_TIME:
		case TOTAL_NIGHT_SLEEP_TIME:
		case AVG_DAY_SLEEP_TIME: {
			// Both parts use absolute values, so -75 minutes gives hour 1 and min 15 after the
			// minus sign.
			int hour = (int) Math.abs((dataL / 60));
			int min = (int) Math.abs((dataL % 60));
			ret = sign + String.format(mContext.getResources().getString(R.string.hour_min), hour, min);
			break;
		}
		default: {
			SettingsUtil.initializeInstance(mContext);
			boolean isStandardUnit = SettingsUtil.getInstance().getStandardVolumeUnitUsed();
			
			if (isStandardUnit) {
				unitResId = STAT_STANDARD_UNIT_RES_ID[type];
			} else {
				unitResId = STAT_USA_UNIT_RES_ID[type];
			}
			
			// Using the absolute value keeps the fraction test valid for negative differences:
			// -1.5 prints as "-1.5" plus the unit.
			float fraction = (float) (Math.abs(dataL) - (int) Math.abs(dataL));
			if (fraction < 0.099f) {
				ret = sign + String.format("%.0f", Math.abs(dataL)) + mContext.getResources().getString(unitResId);
			
			} else {
				ret = sign + String.format("%.1f", Math.abs(dataL)) + mContext.getResources().getString(unitResId);
			}
			break;
		}
			
		} 

		return ret;	
	}
}
