/*
 * Builds and sends interstitial ad requests. loadAd picks the server URL from adType, packs the
 * settings into a JSONObject and reads them back into a query. It then either answers from
 * ExadManager's cache or POSTs through HttpRequest with an ExadManager.ResponseHandler that
 * reports to the listener. The constructor must first run with a non-null Context, which it stores
 * on the ExadManager singleton that loadAd uses to create the URI builder. Failures reach
 * AdListener.onError as numeric codes rather than as exceptions.
 */
package com.rentanix.adlib.exad;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.rentanix.adlib.platform.AdlibConstants;
import com.rentanix.adlib.platform.AdlibPlatform;
import com.rentanix.adlib.util.HttpRequest;
import com.rentanix.adlib.util.HttpRequest.HttpMethod;
import com.rentanix.adlib.util.LogUtil;

import java.util.Date;

import org.json.JSONObject;

/**
 * 
 * 애드립 전면광고(Exad) 광고요청을 하기 위한 메인 클래스.<br>
 * config 서버에서 받은 설정값을 통해, Ad서버에 광고 요청을 보낸다.<br>
 * MediaKey 설정, 광고 타입 설정을 하고, 요청한다.<br>
 * 
 */
public final class ExadAdLoader {

	public ExadAdLoader(Context context) {		

		if(context == null){
			Log.e("ADLIB_SDK", "Context cannot be null.");
		}else{
			mediaKey = null;
			ExadManager.getInstance().context = context;			
		}		
	}
	
	/**
	 * Must be set before loadAd. When it is null, JSONObject.put removes the key, the later
	 * getString("mediaKey") throws, and the request ends with onError(100).
	 */
	public String mediaKey = null;
	/** 이벤트 리스너 */
	public AdListener adListener = null;
	/** 광고 종류 */
	public int adType = 0;
	/** 자사 광고 여부 */
	public boolean houseAd = false;

	/**
	 * 전면광고 요청 시작
	 * @param adprod <br>
	 *            광고 상품. <br> 
	 */
	public final void loadAd(int adprod) {

		if(adListener == null) {
			Log.e("ADLIB_SDK", "You must set ad listener before loading an ad.");
		}
		else {

			try {
				
				String url = null;
				
				// Only 0 and 1 select a URL; any other adType leaves url null, which is reported
				// as onError(0).
				switch (adType) {
					case 0:
						url = AdlibPlatform.getInstance().adConfig.getExadUrl();
						break;
						
				    case 1:
				    	url = AdlibPlatform.getInstance().adConfig.getExadDemoUrl();
				        break;
	
					default:
						break;
				}
				
				if(url != null && !url.equals("")) {
					
					JSONObject params = new JSONObject();
					params.put("adListener", adListener);
					params.put("url", url);
					params.put("mediaKey", mediaKey);
					params.put("type", 1);
					params.put("prod", adprod);
					params.put("isHouseAd", houseAd);
					
					if(adType == 2)
						params.put("dsp", "1");
					
					LogUtil.getInstance().info(getClass(),
							"isInitializedConfig() : "
					                + AdlibPlatform.getInstance().configLoaded);
					
					// Sending needs both a loaded config and a device id; without them the
					// listener gets onError(0) and nothing is sent.
					if(AdlibPlatform.getInstance().configLoaded == true && AdlibPlatform.getInstance().udid != null) {
						ExadManager manager = ExadManager.getInstance();
						try {
							AdListener listener = (AdListener) params.get("adListener");
							String serverUrl = params.getString("url");
							String key = params.getString("mediaKey");
							int type = params.getInt("type");
							int prod = params.getInt("prod");

							if(serverUrl != null && key != null && listener != null) {
								Uri.Builder builder = AdlibPlatform.getInstance().createUriBuilder(manager.context);
								builder.appendQueryParameter("key", key);
								builder.appendQueryParameter("type", String.valueOf(type));
								builder.appendQueryParameter("prod", String.valueOf(prod));

								if(!params.isNull("dsp"))
									builder.appendQueryParameter("dsp", params.getString("dsp"));

								if(!params.isNull("isHouseAd") && params.getBoolean("isHouseAd"))
									builder.appendQueryParameter("house", "Y");

								// The cache key comes from the full URL with its encoded query, so
								// requests that differ in key, prod or house flag get separate
								// entries.
								String requestUrl = serverUrl + "?" + builder.build().getEncodedQuery();
								AdlibPlatform.getInstance();
								String cacheKey = AdlibPlatform.toCacheKey(requestUrl);
								ExadManager.ResponseHandler handler = manager.new ResponseHandler(params, prod, cacheKey);

								// 캐시된 결과가 아직 유효하면 서버에 다시 요청하지 않는다
								boolean cached = false;
								if(manager.cache.containsKey(cacheKey)) {
									CacheEntry entry = manager.cache.get(cacheKey);
									Date now = new Date();

									if(entry.success) {
										if(entry.timestamp.getTime() < now.getTime() - entry.successInterval * 1000) {
											manager.cache.remove(cacheKey);
											cached = false;
										}
										else {
											manager.cache.remove(cacheKey);
											cached = false;
										}
									}
									else if(entry.status == 300) {
										// After a network failure, repeats within
										// NETWORK_INTERVAL[entry.index] seconds get onError(300)
										// without a request. With a 30 second step, an entry 10
										// seconds old blocks the request. One 40 seconds old lets
										// it through and stays until storeResult replaces it.
										if(entry.timestamp.getTime() >= now.getTime()
												- AdlibConstants.NETWORK_INTERVAL[entry.index] * 1000) {
											cached = true;
											if(listener != null) {
												listener.onError(entry.status);
												cached = true;
											}
										}
									}
									else if(entry.timestamp.getTime() < now.getTime() - entry.interval * 1000) {
										// Other failures use their stored interval. With interval
										// 60, an entry 90 seconds old is removed and the request
										// goes out, while one 30 seconds old is answered below
										// with its stored status.
										manager.cache.remove(cacheKey);
										cached = false;
									}
									else {
										cached = true;
										if(listener != null) {
											listener.onError(entry.status);
										}
									}
								}

								if(!cached) {
									// The reply goes to handler, which writes failures to the
									// cache and calls the listener.
									new HttpRequest(handler).request(serverUrl, builder, HttpMethod.POST);
								}
							}
						} catch (Exception e) {
							// Any exception while building the request, including a missing
							// mediaKey, becomes onError(100).
							try {
								AdListener listener = (AdListener) params.get("adListener");
								if(listener != null) {
									listener.onError(100);
								}
							} catch (Exception e1) {}
							LogUtil.getInstance().error(manager.getClass(),
									"[send] e:" + e.toString() + ", msg:" + e.getMessage());
						}
					}				
					else {
						adListener.onError(0);
					}
				}
				else {
					adListener.onError(0);
				}
			} catch (Exception e) {
				// Exceptions before that block, such as from the config getters or JSONObject.put,
				// also map to onError(100).
				adListener.onError(100);
				LogUtil.getInstance().printException(getClass(), e);
			}
		}
	}

}
