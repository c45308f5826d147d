/*
 * Builds and sends gapping ad requests, but only when AdlibConfig enables gapping and a local
 * engine file exists. loadAd chooses the URL from adType and packs the settings into a JSONObject.
 * It reads them back into a query that also carries the count and engine version. It then answers
 * from GappingManager's cache or POSTs through HttpRequest with a GappingManager.ResponseHandler.
 * The constructor must first store a non-null Context on GappingManager, which loadAd uses for the
 * URI builder.
 */
package com.rentanix.adlib.gapping;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.rentanix.adlib.AdlibConfig;
import com.rentanix.adlib.platform.AdlibConstants;
import com.rentanix.adlib.platform.AdlibPlatform;
import com.rentanix.adlib.util.HttpRequest;
import com.rentanix.adlib.util.HttpRequest.HttpMethod;
import com.rentanix.adlib.util.LogUtil;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

/**
 * 
 * Gapping 광고요청을 하기 위한 메인 클래스<br>
 *<br>config 서버에서 받은 설정값을 통해, Ad서버에 광고 요청을 보내는 역할을 한다. 
 */

public final class GappingAdLoader {

	public GappingAdLoader(Context context) {
		if(context == null){
			Log.e("ADLIB_SDK", "Context cannot be null.");
		}else{
			mediaKey = null;
			GappingManager.getInstance().context = context;			
		}		
	}
	
	/** 매체의 고유 키 */	
	public String mediaKey = null;
	
	/** Gapping 이벤트 리스너 */
	public GappingListener adListener;
	
	/** Gapping 광고 종류 */
	public int adType = 0;
	
	/** 자사 광고 여부 */
	public boolean houseAd = false;

	/**
	 * Gapping 광고요청 시작
	 */
	public final void loadAd(int adprod) {

		if(adListener == null) {
			Log.e("ADLIB_SDK", "You must set ad listener before loading an ad.");
		}
		else {
			// With gapping switched off in AdlibConfig, the request stops with onError(502).
			if(AdlibConfig.getInstance().gappingEnabled) {
				try {

					// url starts as the production address, so every adType except 1 keeps it;
					// only 1 selects the demo URL.
					String url = AdlibPlatform.getInstance().adConfig.getGappingUrl();
					
					switch (adType) {
						case 0:
							url = AdlibPlatform.getInstance().adConfig.getGappingUrl();
							break;
							
						case 1:
							url = AdlibPlatform.getInstance().adConfig.getGappingDemoUrl();
							break;
		
						default:
							break;
					}
					
					if(url != null && !url.equals("")) {
						
						JSONObject params = new JSONObject();
						params.put("adListener", adListener);
						params.put("url", url);
						params.put("mediaKey", mediaKey);
						params.put("prod", adprod);
						// Type 4 and count 1 are fixed; count is read back and checked against
						// zero before sending.
						params.put("type", 4);
						
						if(adType == 1)
							params.put("isDemo", true);
						
						params.put("count", 1);
						params.put("isHouseAd", houseAd);
						
						LogUtil.getInstance().info(getClass(),
								"isInitializedConfig() : "
						                + AdlibPlatform.getInstance().configLoaded);

						// Without a loaded config and a device id, the listener gets onError(300)
						// and nothing is sent.
						if(AdlibPlatform.getInstance().configLoaded == true && AdlibPlatform.getInstance().udid != null) {
							
							int version = AdlibPlatform.getInstance().adConfig.getEngineVersion();
							String enginePath = AdlibPlatform.getInstance().adConfig.getEnginePath();
							LogUtil.getInstance().info(getClass(), "enginePath : " + enginePath + ", engineVersion : " + version);							
							
							// A zero version, a null path or an absent engine file each yield
							// onError(500).
							if(version == 0 || enginePath == null) {
								adListener.onError(500);
							}
							else {

								File file = new File(enginePath);								
								
								if(file.exists()) {
									GappingManager manager = GappingManager.getInstance();
									try {
										GappingListener listener = (GappingListener) params.get("adListener");
										String serverUrl = params.getString("url");
										// A null mediaKey is dropped by JSONObject.put, so this
										// read throws and the catch below reports onError(100).
										String key = params.getString("mediaKey");
										int type = params.getInt("type");
										int count = params.getInt("count");
										int prod = params.getInt("prod");

										if(serverUrl != null && key != null && count != 0 && listener != null) {
											Uri.Builder builder = AdlibPlatform.getInstance().createUriBuilder(manager.context);
											builder.appendQueryParameter("key", key);
											builder.appendQueryParameter("type", String.valueOf(type));
											builder.appendQueryParameter("prod", String.valueOf(prod));
											builder.appendQueryParameter("count", String.valueOf(count));

											// The version is sent with a "trid" prefix: version 3
											// gives engine=trid3.
											if(AdlibPlatform.getInstance().adConfig.getEngineVersion() > 0)
												builder.appendQueryParameter("engine",
														"trid" + AdlibPlatform.getInstance().adConfig.getEngineVersion());

											if(!params.isNull("isHouseAd") && params.getBoolean("isHouseAd"))
												builder.appendQueryParameter("house", "Y");

											String requestUrl = serverUrl + "?" + builder.build().getEncodedQuery();
											AdlibPlatform.getInstance();
											// The key is derived from the full URL with its query,
											// so requests that differ in key, prod, count, engine
											// or house flag are cached apart.
											String cacheKey = AdlibPlatform.toCacheKey(requestUrl);
											GappingManager.ResponseHandler handler = manager.new ResponseHandler(params, cacheKey);

											// 캐시된 결과가 아직 유효하면 서버에 다시 요청하지 않는다
											boolean cached = false;
											if(manager.cache.containsKey(cacheKey)) {
												GappingCacheEntry entry = manager.cache.get(cacheKey);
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
													// NETWORK_INTERVAL[entry.index] seconds get
													// onError(300) without a request. With a 30 second
													// step, an entry 10 seconds old blocks the request,
													// while one 40 seconds old lets it through.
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
													// Other failures use their stored interval. With
													// interval 60, a 90 second old entry is removed and
													// the request is sent, while a 30 second old one is
													// answered below with its stored status.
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
												// The reply goes to the handler built above with the
												// same params and cache key.
												new HttpRequest(handler).request(serverUrl, builder, HttpMethod.POST);
											}
										}
									} catch (Exception e) {
										try {
											GappingListener listener = (GappingListener) params.get("adListener");
											if(listener != null) {
												listener.onError(100);
											}
										} catch (Exception e1) {}
										LogUtil.getInstance().printException(manager.getClass(), e);
									}
								}							 
								else {
									adListener.onError(500);
									LogUtil.getInstance().info(getClass(), "Not Exist Engine");
								}
							}
						}
						else {
							adListener.onError(300);
						}
					}
					else {
						adListener.onError(0);
					}
				} catch (Exception e) {					
					// Exceptions outside the request-building block map to onError(400), unlike
					// the 100 used inside that block.
					adListener.onError(400);
					LogUtil.getInstance().printException(getClass(), e);
				}				
			} else {
				adListener.onError(502);
			}
		}
	}

}
