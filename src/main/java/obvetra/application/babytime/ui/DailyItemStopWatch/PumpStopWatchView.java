/*
 * Shows a pumping stopwatch panel with left and right sides, drives a StopWatchPump from its
 * buttons, and turns each finished run into an updated daily record. The constructors inflate the
 * layout and wire the buttons. init must then run before start, reset, loadStatus or any button
 * press, because it creates the StopWatchPump and registers the status listener. Button presses
 * call into the pump according to its current status, and every status change comes back through
 * mStopWatchPumpStatusChangeListener. That listener shows or hides the panel, starts or stops the
 * external updater, and on status 7 fills in position, minutes and end time and hands the record
 * back. Whoever runs the updater calls updateUi repeatedly, and updateUi posts the new texts and
 * images to the UI thread.
 */
package obvetra.application.babytime.ui.DailyItemStopWatch;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import obvetra.application.babytime.BabyTime;
import obvetra.application.babytime.BabyTimeUtils;
import obvetra.application.babytime.R;
import obvetra.application.babytime.StopWatchManager;
import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.model.StopWatchPump;

public class PumpStopWatchView extends LinearLayout {
	private static final String TAG = "PumpStopWatchView";

	Context mContext;
	
	/**
	 * Stays null until init runs, so start, reset, loadStatus and the click listeners all depend
	 * on init having been called.
	 */
	StopWatchPump mStopWatchPump;
	private StopWatchManager.OnStopWatchUpdaterListener onStopWatchUpdaterListener;
	StopWatchManager.OnStopWatchDataListener onStopWatchDataListener;
	BabyTime.PeriodPageStatus periodPageStatus;
	
	TextView tvMotherMilkStartTime;
	TextView tvTotalSpentTime;
	TextView tvLeftSpentTime;
	TextView tvLeftSpentTimeMsg;
	TextView tvRightSpentTime;
	TextView tvRightSpentTimeMsg;
	ImageView ivLeftControlBackground;
	ImageView ivRightControlBackground;
	/**
	 * Refers to the same view that initView hides, and updateUi makes it visible again.
	 */
	ViewGroup layoutTimeInStopWatchMMP;
	
	public PumpStopWatchView(Context context) {
		super(context);
		
		initView(context);
	}

	public PumpStopWatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}

	public PumpStopWatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}
	
	/**
	 * All three constructors share this setup. Because the layout is inflated with this view as an
	 * attached root, the findViewById calls below search the inflated children.
	 */
	private void initView(Context context) {
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.pump_stopwatch_viewgroup, this, true);
		
		ViewGroup layoutTimeInStopWatch = ((ViewGroup)findViewById(R.id.layoutTimeInStopWatch)); 
		// The start-time row stays hidden until updateUi first runs while the stopwatch is
		// playing.
		layoutTimeInStopWatch.setVisibility(View.INVISIBLE);

		findViewById(R.id.ibtnLeftControl).setOnClickListener(mMotherMilkLeftClickListener);
		findViewById(R.id.ibtnRightControl).setOnClickListener(mMotherMilkRightClickListener);
		findViewById(R.id.ibtnDetail).setOnClickListener(mMotherMilkDetailClickListener);
		findViewById(R.id.ibtnSave).setOnClickListener(mMotherMilkFinishClickListener);
		tvMotherMilkStartTime = ((TextView)findViewById(R.id.tvTime));
		tvTotalSpentTime = ((TextView)findViewById(R.id.tvTotalTimer));
		tvLeftSpentTime = ((TextView)findViewById(R.id.tvLeftTimer));
		tvLeftSpentTimeMsg = ((TextView)findViewById(R.id.tvLeftMsg));
		tvRightSpentTime = ((TextView)findViewById(R.id.tvRightTimer));
		tvRightSpentTimeMsg = ((TextView)findViewById(R.id.tvRightMsg));
		ivLeftControlBackground = ((ImageView)findViewById(R.id.ivLeftState));
		ivRightControlBackground = ((ImageView)findViewById(R.id.ivRightState));
		layoutTimeInStopWatchMMP = ((ViewGroup)findViewById(R.id.layoutTimeInStopWatch));
	}
	
	public void init(BabyTime.PeriodPageStatus pps, StopWatchManager.OnStopWatchUpdaterListener onStopWatchUpdaterListener,
			StopWatchManager.OnStopWatchDataListener listener) {
		periodPageStatus = pps;
		this.onStopWatchUpdaterListener = onStopWatchUpdaterListener;
		onStopWatchDataListener = listener;

		mStopWatchPump = new StopWatchPump(mContext);
		mStopWatchPump.setStatusChangeListener(mStopWatchPumpStatusChangeListener);
		
		// The panel starts out hidden; only a later status change other than 0 or 7 shows it.
		hide();
	}
	
	public void hide() {
		ViewGroup stopWatchLayout = (ViewGroup)findViewById(R.id.pumpStopWatchLayout);
		stopWatchLayout.setVisibility(View.GONE);
	}
	
	public void start(long startTime, long endTime) {
		mStopWatchPump.start(startTime, endTime);
	}
	
	public void reset() {
		mStopWatchPump.reset();
	}
	
	public void loadStatus() {
		mStopWatchPump.loadStatus();
	}
	
	public StopWatchPump getStopWatchPump() {
		return mStopWatchPump;
	}
	
	StopWatchPump.StatusChangeListener mStopWatchPumpStatusChangeListener = new StopWatchPump.StatusChangeListener() {
		@Override
		public void statusChanged(StopWatchPump SWPump) {
			// Status 0, or an enabled period page, hides the panel and stops the updater whatever
			// the previous status was.
			if (SWPump.status == 0 || periodPageStatus.isEnabled) {
				enableQuickPanelForPump(false);
				stopStopWatchUpdater();
			} else {
				// A jump straight from 0 to 7 writes no record; the stopwatch is only reset.
				if (SWPump.prevStatus == 0
					&& SWPump.status == 7) {
					Log.w(TAG, "Unexpected Case! Status change from IDLE to END");
					SWPump.reset();
				}
				else if (SWPump.status == 7) {
					stopStopWatchUpdater();
					enableQuickPanelForPump(false);
					// Only a non-negative keyIdOfDB has a stored record to load. Otherwise nothing
					// is written, but the reset below still runs.
					if (SWPump.keyIdOfDB >= 0) {
						if (onStopWatchDataListener == null) {
							Log.e(TAG, "onStopWatchDataListener is null! Anyway, stopwatch is reset!");
							SWPump.reset();
							return;
						}
						DailyRecordItem dailyRecordItem = onStopWatchDataListener.onLoadData(SWPump.keyIdOfDB);
						if (dailyRecordItem == null) {
							Log.e(TAG, "DailyRecordItem is null! Anyway, stopwatch is reset!");
							SWPump.reset();
							return;
						}
					
						// offsets added to the left & right spent times before converting to minutes
						long leftOffset = 30 * 1000;
						// The default 30-second offsets round each side to the nearest minute. For
						// example, 90,000 ms plus 30,000 ms is 120,000 ms, which toMinutes turns
						// into 2.
						long rightOffset = 30 * 1000;
						
						// When both sides reach a minute, the position label depends on
						// countOfPositionChange. Below two changes, the order of the last resume
						// times decides which side takes its offset from its own resume time and
						// which from startTime.
						if (SWPump.leftSpentTime >= 60000 && SWPump.rightSpentTime >= 60000) {
							if (SWPump.countOfPositionChange >= 2) {
								dailyRecordItem.setPosition("양쪽");
							} else {
								if (SWPump.lastLeftResumeTime > SWPump.lastRightResumeTime) {
									// right first, left last
									dailyRecordItem.setPosition("양쪽RL");
									// The offset is the milliseconds past the minute. A resume at
									// 45 s past gives 45,000, so 100,000 ms becomes 145,000 ms, or
									// 2 minutes.
									leftOffset = SWPump.lastLeftResumeTime % 60000l;
									rightOffset = SWPump.startTime % 60000l;
									
								} else {
									// left first, right last
									dailyRecordItem.setPosition("양쪽LR");
									leftOffset = SWPump.startTime % 60000l;
									rightOffset = SWPump.lastRightResumeTime % 60000l;
								}
							}
						} else if (SWPump.leftSpentTime >= 60000) {
							dailyRecordItem.setPosition("왼쪽");
							
							leftOffset = SWPump.startTime % 60000l;
							
						} else if (SWPump.rightSpentTime >= 60000) {
							dailyRecordItem.setPosition("오른쪽");

							rightOffset = SWPump.startTime % 60000l;
							
						} else {
							// Neither side reached a minute, so both keep the default offsets.
							dailyRecordItem.setPosition("모름");
						}
						
						// spent times are capped at 120 minutes
						if (SWPump.prevStatus == 1) {
							long spendTime = (SWPump.getSpentTime(5, SWPump.endTime)+(SWPump.startTime%60000l));
							int spendMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(spendTime);
							if (spendMinutes > 120) {
								spendMinutes = 120;
							}
							dailyRecordItem.setSpentTime(spendMinutes);
							dailyRecordItem.setSpentTime2(0);
						} else {
							int sT = (int) TimeUnit.MILLISECONDS.toMinutes(SWPump.leftSpentTime+leftOffset);
							int sT2 = (int) TimeUnit.MILLISECONDS.toMinutes(SWPump.rightSpentTime+rightOffset);
							// Each side is capped on its own, so the two together can reach 240
							// minutes.
							if (sT2 > 120) {
								sT2 = 120;
							}
							if (sT > 120) {
								sT = 120;
							}
							dailyRecordItem.setSpentTime(sT);
							dailyRecordItem.setSpentTime2(sT2);
						}
						
						// set EndMillis
						if (dailyRecordItem.getSpentTime()+dailyRecordItem.getSpentTime2() >= 120) {
							dailyRecordItem.setEndMillis(SWPump.startTime +
									(60 * 1000 * (dailyRecordItem.getSpentTime()+dailyRecordItem.getSpentTime2())));
						} else {
							dailyRecordItem.setEndMillis(SWPump.endTime);
						}
						
						// update daily record item via listener
						if (onStopWatchDataListener != null) {
							onStopWatchDataListener.onUpdateData(dailyRecordItem);
						}
					} else {
						Log.e(TAG, "Check this case! abc423423");
					}
					// This reset runs for every status 7 that gets here, whether or not a record
					// was written.
					SWPump.reset();
				} else {
					// Any other status shows the panel and starts the periodic updates that drive
					// updateUi.
					enableQuickPanelForPump(true);
					startStopWatchUpdater();
				}
			}
		}
	};
	
	/**
	 * Both preferences must be true for on_off to matter. The defaults are false and true.
	 * Otherwise the updater is stopped and the panel is hidden even when on_off is true.
	 */
	public void enableQuickPanelForPump(boolean on_off) {
		ViewGroup quickPanel = (ViewGroup)findViewById(R.id.pumpStopWatchLayout);
		
		boolean useStopWatch = mContext.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getBoolean("UseStopWatchFeature", false);
		boolean useStopWatch2 = mContext.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getBoolean("UseStopWatchForMotherMilkPump", true);
		
		if (useStopWatch == false || useStopWatch2 == false) {
			stopStopWatchUpdater();
			quickPanel.setVisibility(View.GONE);
			return;
		}

		if (on_off) {
			quickPanel.setVisibility(View.VISIBLE);
		} else {
			quickPanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both updater calls do nothing when no updater listener was passed to init.
	 */
	final void startStopWatchUpdater() {
		if (onStopWatchUpdaterListener != null)
			onStopWatchUpdaterListener.onStartStopWatchUpdater();
	}
	
	final void stopStopWatchUpdater() {
		if (onStopWatchUpdaterListener != null)
			onStopWatchUpdaterListener.onStopStopWatchUpdater();
	}
	
	/**
	 * Status 1 stops the left side, status 4 pauses, and statuses 2, 3, 5 or any other value start
	 * the left side.
	 */
	OnClickListener mMotherMilkLeftClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (mStopWatchPump.status) {
			case 1:
				mStopWatchPump.leftStop();
				break;
			case 2:
			case 3:
			case 5:
				mStopWatchPump.leftStart();
				break;
			case 4:
				mStopWatchPump.pause();
				break;
			default:
				mStopWatchPump.leftStart();
				break;
			}
		}
	};
	
	/**
	 * Mirrors the left listener with the roles of statuses 4 and 5 swapped.
	 */
	OnClickListener mMotherMilkRightClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (mStopWatchPump.status) {
			case 1:
				mStopWatchPump.rightStop();
				break;
			case 2:
			case 3:
			case 4:
				mStopWatchPump.rightStart();
				break;
			case 5:
				mStopWatchPump.pause();
				break;
			default:
				mStopWatchPump.rightStart();
				break;
			}
		}
	};
	
	OnClickListener mMotherMilkDetailClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onStopWatchDataListener != null) {
				// Passes keyIdOfDB as is, even when it is negative.
				onStopWatchDataListener.onGoToEdit(mStopWatchPump.keyIdOfDB);
			}
		}
	};
	
	OnClickListener mMotherMilkFinishClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mStopWatchPump.finish();
		}
	};
	
	/**
	 * Does nothing unless the pump is playing. The texts and images are worked out on the calling
	 * thread, and only the view changes are posted through runOnUiThread.
	 */
	public void updateUi(Activity activity, final long nowMillsTime, final boolean toggle) {
		// These locals are final because the Runnable below captures them; each branch must assign
		// every one of them.
		final String leftMsg;
		final String rightMsg;
		final String totalTimer;
		final String leftTimer;
		final String rightTimer;
		final int leftState;
		final int rightState;

		if (mStopWatchPump.isPlaying()) {
			totalTimer = mStopWatchPump.getSpentTimeString(5, nowMillsTime);
			leftTimer = mStopWatchPump.getSpentTimeString(1, nowMillsTime);
			String tmpLM = mStopWatchPump.getSpentTimeString(2, nowMillsTime);
			rightTimer = mStopWatchPump.getSpentTimeString(3, nowMillsTime);
			String tmpRM = mStopWatchPump.getSpentTimeString(4, nowMillsTime);
			
			// the toggle flag alternates the image of the side that is not counting
			if (mStopWatchPump.status == 1) {
				if (toggle) {
					leftState = R.drawable.bg_ui_mute; 
					rightState = R.drawable.bg_ui_mute;
				} else {
					leftState = R.drawable.bg_ui_play;
					rightState = R.drawable.bg_ui_play;
				}
				
			} else if (mStopWatchPump.status == 6) {
				leftState = R.drawable.bg_ui_pause;
				rightState = R.drawable.bg_ui_pause;
				
			} else if (mStopWatchPump.status == 3) {
				leftState = R.drawable.bg_ui_play;
				rightState = R.drawable.bg_ui_pause;
				
			} else if (mStopWatchPump.status == 4) {
				// In status 4 the right side shows pause while the left blinks. On toggled ticks
				// the left message becomes the pumping string. Status 5 does the same with the
				// sides swapped.
				rightState = R.drawable.bg_ui_pause;

				if (toggle) {
					leftState = R.drawable.bg_ui_mute;
					tmpLM = mContext.getString(R.string.pumping_mother_milk);
				} else {
					leftState = R.drawable.bg_ui_play;
				}
				
			} else if (mStopWatchPump.status == 2) {
				leftState = R.drawable.bg_ui_pause;
				rightState = R.drawable.bg_ui_play;
				
			} else if (mStopWatchPump.status == 5) {
				leftState = R.drawable.bg_ui_pause;

				if (toggle) {
					rightState = R.drawable.bg_ui_mute;
					tmpRM = mContext.getString(R.string.pumping_mother_milk);
				} else {
					rightState = R.drawable.bg_ui_play;
				}
				
			} else {
				leftState = R.drawable.bg_ui_play;
				rightState = R.drawable.bg_ui_play;
			}
			
			leftMsg = tmpLM;
			rightMsg = tmpRM;
			
			// Used as a sign that initView found the layout's views before any of them are
			// touched.
			if (tvTotalSpentTime != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvMotherMilkStartTime.setText(BabyTimeUtils.getTimeStringFromMillis(mContext, mStopWatchPump.startTime));
						layoutTimeInStopWatchMMP.setVisibility(View.VISIBLE);
						// The total timer blinks in statuses 2, 3 and 6 by being hidden on toggled
						// ticks.
						if ((mStopWatchPump.status == 2
								|| mStopWatchPump.status == 3
								|| mStopWatchPump.status == 6)
								&& toggle) {
							tvTotalSpentTime.setVisibility(View.INVISIBLE);
						} else {
							tvTotalSpentTime.setVisibility(View.VISIBLE);
						}
						tvTotalSpentTime.setText(totalTimer);
						tvLeftSpentTime.setText(leftTimer);
						tvLeftSpentTimeMsg.setText(leftMsg);
						tvRightSpentTime.setText(rightTimer);
						tvRightSpentTimeMsg.setText(rightMsg);
						ivLeftControlBackground.setImageResource(leftState);
						ivRightControlBackground.setImageResource(rightState);
					}
				});
			}
		}
	}
}
