/*
 * Loads one interstitial by walking an ordered list of mode codes and, on success, launches
 * AdlibDialogActivity with the ad data. query stores the caller's handler and display options,
 * then calls load, which gives all three loaders the media key and starts at index 0. requestAd
 * sends the current code to the native, exchange or gapping loader, whose listener calls back
 * nextAd to try the following code or startDialog to show the result. The loading flag rejects
 * overlapping queries until startDialog or onFailed clears it. The handler gets what=1 on success
 * and -1 on failure.
 */
package com.rentanix.adlib.platform.interstitial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibDialogActivity;
import com.rentanix.adlib.AdlibManagerCore;
import com.rentanix.adlib.exad.ExadAdLoader;
import com.rentanix.adlib.gapping.GappingAdLoader;
import com.rentanix.adlib.nativead.NativeAdLoader;
import com.rentanix.adlib.platform.AdlibConstants;
import com.rentanix.adlib.platform.AdlibPlatform;
import com.rentanix.adlib.unity.AdlibUnityPlugin;
import com.rentanix.adlib.util.LogUtil;

import java.util.ArrayList;

public final class InterstitialActivityLoader extends InterstitialBase {
	Context context = null;
	private AdlibManagerCore adlibManager = null;
	private NativeAdLoader nativeAdLoader;
	private ExadAdLoader exadLoader;
	private GappingAdLoader gappingAd;
	private String adlibKey =null;
	private int currentIndex =0;
	/**
	 * Mode codes as strings, in try order. It comes from AdlibPlatform's interstitial order, or
	 * from a fixed pair in test mode, and it may be null when the platform returns none.
	 */
	private ArrayList<String> adList = new ArrayList<String>();
	public boolean loading = false;
	private Handler handler = null;
	public boolean fullScreen = false;
	public boolean backSecDisabled = false;
	public String position = null;
	/**
	 * Code of the entry being requested, parsed from adList; startDialog copies it into the extras
	 * under adMode.
	 */
	private int adMode = 0;
	private boolean preload = false;

	public InterstitialActivityLoader(Context context, AdlibManagerCore manager, boolean preload) {
		this.context = context;
		this.adlibManager = manager;
		this.preload = preload;
		currentIndex = 0;
		buildAdList();

		nativeAdLoader = new NativeAdLoader(this.context);
		nativeAdLoader.houseAd = this.preload;
		if (adlibManager.testMode)
			nativeAdLoader.adType = 1;
		else
			nativeAdLoader.adType = AdlibConstants.SDK_NATIVE_AD_MODE;
		nativeAdLoader.nativeAdListener = new NativeLoadListener(this);

		exadLoader = new ExadAdLoader(this.context);
		exadLoader.adType = AdlibConstants.SDK_EXCHANGE_AD_MODE;
		exadLoader.houseAd = this.preload;
		exadLoader.adListener = new ExchangeLoadListener(this);

		gappingAd = new GappingAdLoader(this.context);
		gappingAd.adType = AdlibConstants.SDK_GAPPING_AD_MODE;
		gappingAd.houseAd = this.preload;
		if (adlibManager.testMode)
			gappingAd.adType = 1;
		else
			gappingAd.adType = AdlibConstants.SDK_GAPPING_AD_MODE;
		gappingAd.adListener = new GappingLoadListener(this);
	}

	/**
	 * In test mode the order is code 31 (gapping loader) first, then 11 (native loader).
	 */
	private void buildAdList() {
		adList = new ArrayList<String>();
		if (adlibManager.testMode) {
			adList.add("31");
			adList.add("11");
		} else {
			adList = AdlibPlatform.getInstance().getIntersOrder();
		}
		if (adList!=null && adList.size()!=0) {
			LogUtil.getInstance().debug(getClass(),"InterstitialRequest adlibAdList:"+adList.size());
			for(int i=0; i<adList.size(); i++)
				LogUtil.getInstance().debug(getClass(),"InterstitialRequest adlibAdList["+i+"]:"+ adList.get(i));
		}
	}

	/**
	 * A call made while a request is in flight returns at once, and its handler and options are
	 * not stored. position is reset to null on every accepted query.
	 */
	public void query(Handler handler, boolean fullScreen, boolean backSecDisabled) {
		if (loading) return;
		loading = true;
		this.handler = handler;
		this.fullScreen = fullScreen;
		this.backSecDisabled = backSecDisabled;
		this.position = null;
		load();
	}

	public void load() {
		if(adlibManager != null)
			adlibKey = adlibManager.getAdlibKey();
		// Without a key no loader is asked and the handler gets -1 straight away.
		if(adlibKey== null) {
			onFailed();
			return;
		}
		nativeAdLoader.mediaKey = adlibKey;
		exadLoader.mediaKey = adlibKey;
		gappingAd.mediaKey = adlibKey;

		// The list is first built in the constructor; rebuilding here covers an order that was
		// null or empty at that time.
		if (adList == null || adList.size() == 0) {
			buildAdList();
		}

		if (adList == null || adList.size() == 0) {
			onFailed();
			return;
		}

		LogUtil.getInstance().debug(getClass(), "------------query (Interstitial Activity) -----------");

		// Every load restarts from the head of the order.
		currentIndex = 0;
		requestAd(currentIndex);
	}

	private void requestAd(int curIdx){
		try {
			adMode = Integer.parseInt(adList.get(curIdx));

			// An unknown code fails the whole query at once instead of skipping to the next entry;
			// a non-numeric entry does the same through the catch.
			switch (adMode) {
				case 11 :
					nativeAdLoader.query();
					break;
				case 21 :
					exadLoader.loadAd(2);
					break;
				case 31 :
					gappingAd.loadAd(2);
					break;
				default :
					onFailed();
			}

		} catch (Exception e) {
			LogUtil.getInstance().error(getClass(), e);
			onFailed();
		}
	}

	public void nextAd(){
		// Example: with order [31, 11], a failure at index 0 requests index 1, and a failure at
		// index 1 sends -1 to the handler.
		if (currentIndex < (adList.size() - 1)) {
			currentIndex++;
			requestAd(currentIndex);
		} else {
			onFailed();
		}
	}

	public void startDialog(Object data) {
		// Cleared first so that a new query is accepted even if building the extras or starting
		// the activity throws below.
		loading = false;

		try {
			// 호출 성공 이벤트 전달
			if(handler != null) {
				Message msg = Message.obtain(handler, 1, "ADLIBr");
				handler.sendMessage(msg);
			}

			Bundle bundle = new Bundle();
			bundle.putString("type", "interstitial");
			bundle.putBoolean("isFull", fullScreen);
			// backSec is written only when backSecDisabled is false; otherwise the key is left out
			// of the extras.
			if(backSecDisabled == false) {
				bundle.putInt("backSec", 2500);
			}

			bundle.putInt("adMode", adMode);
			// The manager travels only as its toString() text. The ad data also travels as a
			// string, so a JSONObject arrives as its JSON text.
			bundle.putString("amc", adlibManager.toString());
			bundle.putString("mediaKey", adlibKey);
			bundle.putString("position", this.position);
			bundle.putBoolean("preload", false);
			bundle.putString("data", data.toString());

			Intent intent = new Intent(context, AdlibDialogActivity.class);
			intent.putExtras(bundle);

			// In a Unity player the activity is started after a short delay.
			if(AdlibUnityPlugin.instance().isUnityPlayer() == true) {
				// new Handler() binds to the calling thread's Looper. StartActivityTask later uses
				// this loader's package-visible context field.
				Handler Ahandler = new Handler();
				Ahandler.postDelayed(new StartActivityTask(this, intent), 100);
			} else {
				context.startActivity(intent);
			}

		} catch(Exception e) {
			LogUtil.getInstance().error(getClass(),e);
			if(handler != null) {
				Message msg = Message.obtain(handler, -1, "ADLIBr");
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Ends the current query and reports what=-1, if a handler was given.
	 */
	private void onFailed() {
		loading = false;
		if (handler != null) {
			Message msg = Message.obtain(handler, -1, "ADLIBr");
			handler.sendMessage(msg);
		}
	}
}
