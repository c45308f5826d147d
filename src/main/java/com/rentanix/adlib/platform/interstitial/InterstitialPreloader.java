/*
 * Fetches an interstitial ad ahead of display and hands the result to the caller's handler instead
 * of launching an activity. query sets the media key, makes sure an ad order exists and requests
 * entries in turn through the native, exchange or gapping loader. The Preload listeners call
 * nextAd on failure or onAdLoaded on success. onAdLoaded wraps the mode code, the data and a
 * timestamp in a JSONObject sent as what=1, and failures send what=-1. The requesting flag rejects
 * overlapping queries until one of these ends the request.
 */
package com.rentanix.adlib.platform.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibManagerCore;
import com.rentanix.adlib.exad.ExadAdLoader;
import com.rentanix.adlib.gapping.GappingAdLoader;
import com.rentanix.adlib.nativead.NativeAdLoader;
import com.rentanix.adlib.platform.AdlibConstants;
import com.rentanix.adlib.platform.AdlibPlatform;
import com.rentanix.adlib.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public final class InterstitialPreloader extends InterstitialBase {
	private Context context = null;
	private AdlibManagerCore adlibManager = null;
	private NativeAdLoader nativeAdLoader;
	private ExadAdLoader exadLoader;
	private GappingAdLoader gappingAd;
	private String adlibKey =null;
	private int currentIndex =0;
	private ArrayList<String> adList = new ArrayList<String>();
	private boolean requesting = false;
	private Handler handler = null;
	/**
	 * When true, code 31 is left out of the order, so the gapping loader is not asked.
	 */
	private boolean skipGapping = false;
	private int adMode = 0;

	public InterstitialPreloader(Context context, AdlibManagerCore manager, boolean skipGapping) {
		this.context = context;
		this.adlibManager = manager;
		this.skipGapping = skipGapping;
		currentIndex = 0;
		buildAdList();

		nativeAdLoader = new NativeAdLoader(this.context);
		nativeAdLoader.houseAd = false;
		if (adlibManager.testMode)
			nativeAdLoader.adType = 1;
		else
			nativeAdLoader.adType = AdlibConstants.SDK_NATIVE_AD_MODE;
		nativeAdLoader.nativeAdListener = new PreloadNativeListener(this);


		exadLoader = new ExadAdLoader(this.context);
		exadLoader.houseAd = false;
		exadLoader.adType = AdlibConstants.SDK_EXCHANGE_AD_MODE;
		exadLoader.adListener = new PreloadExchangeListener(this);

		gappingAd = new GappingAdLoader(this.context);
		gappingAd.houseAd = false;
		if (adlibManager.testMode)
			gappingAd.adType = 1;
		else
			gappingAd.adType = AdlibConstants.SDK_GAPPING_AD_MODE;
		gappingAd.adListener = new PreloadGappingListener(this);
	}

	private void buildAdList() {
		adList = new ArrayList<String>();
		if(skipGapping) {
			// Test mode without gapping tries code 11 alone.
			if (adlibManager.testMode) {
				adList.add("11");
			} else {
				// ArrayList.remove(Object) drops only the first entry equal to "31".
				adList = AdlibPlatform.getInstance().getIntersOrder();
				//Remove Gapping Ad!!
				if (adList != null)
					adList.remove("31");
			}
		} else {
			if (adlibManager.testMode) {
				adList.add("31");
				adList.add("11");
			} else {
				adList = AdlibPlatform.getInstance().getIntersOrder();
			}
		}
		if (adList!=null && adList.size()!=0) {
			LogUtil.getInstance().debug(getClass(),"InterstitialPreRequest adlibAdList:"+adList.size());
			for(int i=0; i<adList.size(); i++)
				LogUtil.getInstance().debug(getClass(),"InterstitialPreRequest adlibAdList["+i+"]:"+adList.get(i));
		}
	}

	public void query(Handler handler) {
		// A call made during a request is dropped, and the handler passed with it is not kept.
		if (!requesting) {
			requesting = true;
			this.handler = handler;

			LogUtil.getInstance().debug(getClass(), "------------query (Interstitial View) -----------");

			if (adlibManager != null)
				this.adlibKey = adlibManager.getAdlibKey();
			if (adlibKey == null) {
				onFailed();
				return;
			}
			nativeAdLoader.mediaKey = adlibKey;
			exadLoader.mediaKey = adlibKey;
			gappingAd.mediaKey = adlibKey;

			// Covers an order that was null or empty when the constructor built it.
			if (adList == null || adList.size() == 0) {
				buildAdList();
			}

			if (adList == null || adList.size() == 0) {
				onFailed();
				return;
			}

			currentIndex = 0;
			requestAd(currentIndex);
		}
	}

	private void requestAd(int curIdx){
		try {
			adMode = Integer.parseInt(adList.get(curIdx));
			// Any code other than 11, 21 or 31 ends the query with -1 rather than moving to the
			// next entry.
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
					break;
			}

		} catch (Exception e) {
			LogUtil.getInstance().error(getClass(), e);
			onFailed();
		}
	}


	public void nextAd(){
		// Example: with order [21, 11], a failure at index 0 requests index 1, and a failure at
		// index 1 reports -1.
		if (currentIndex < (adList.size() - 1)) {
			currentIndex++;
			requestAd(currentIndex);
		} else {
			onFailed();
		}
	}

	/**
	 * adData is whatever the listener passed: a String from the exchange listener, or a JSONObject
	 * from the other two. adDate is epoch milliseconds at the moment of success. If building the
	 * JSON throws, the exception is swallowed and no message is sent.
	 */
	public void onAdLoaded(Object data) {
		requesting = false;
		try {
			if (handler != null) {
				JSONObject _jobject = new JSONObject();
				_jobject.put("adMode", adMode);
				_jobject.put("adData", data);
				_jobject.put("adDate", new Date().getTime());

				Message msg = Message.obtain(handler, 1, _jobject);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
	}
	
	private void onFailed() {
		requesting = false;
		if (handler != null) {
			Message msg = Message.obtain(handler, -1, "ADLIBr");
			handler.sendMessage(msg);
		}
	}
}
