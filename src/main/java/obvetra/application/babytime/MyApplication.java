/*
 * Starts crash reporting and Answers through Fabric when the process starts, creates the no-media
 * file through Util and installs an HTTP response cache in the app's cache directory. getTracker
 * builds one Google Analytics tracker per TrackerName on first request. It configures that tracker
 * from the matching XML resource and keeps it in a map, so later calls for the same name return
 * the same instance. The method is synchronized on the application object, so two threads asking
 * at once cannot create two trackers for one name.
 */
package obvetra.application.babytime;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class MyApplication extends Application {

	//ログ出力用のタグ
	private static final String TAG = "Application";

	public enum TrackerName {
		APP_TRACKER, 			// Tracker used only in this app.
		GLOBAL_TRACKER, 	// Tracker used by all the apps from a company. eg: roll-up tracking.
		ECOMMERCE_TRACKER, 	// Tracker used by all ecommerce transactions from a company.
	}

	public static int GENERAL_TRACKER = 0;
	/**
	 * Filled only by getTracker and read only while holding the same monitor; it lives as long as
	 * the application object.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate(){
        super.onCreate();
        Fabric.with(this, new Crashlytics(), new Answers());
        Util.createNoMediaFile();
        // The size is in bytes: 1024 * 1024 * 3 = 3,145,728.
        Util.installHttpResponseCache(getCacheDir(), 1024 * 1024 * 3);	//キャッシュ容量は3MBに設定
    }
    
    /**
     * A HashMap accepts a null key, so a null trackerId falls through to the last branch and is
     * cached under null.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
    	if (!mTrackers.containsKey(trackerId)) {

          GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
          //※ setLogLevel()は開発完了・公開前に必須で取り除くこと！！！
          analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
          
          Tracker t;
          if (trackerId == TrackerName.APP_TRACKER) {
            t = analytics.newTracker(R.xml.app_tracker);
          } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
            t = analytics.newTracker(R.xml.global_tracker);
          } else {
            t = analytics.newTracker(R.xml.ecommerce_tracker);
          }
          
		  // 広告IDの収集を有効にする
		  t.enableAdvertisingIdCollection(true);
		  
		  //トラッカーをマップに保存
          mTrackers.put(trackerId, t);
          
        }
        // Returns the instance cached by this call or an earlier one.
        return mTrackers.get(trackerId);
    }
}
