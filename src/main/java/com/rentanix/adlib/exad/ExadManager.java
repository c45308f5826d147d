/*
 * Holds the state shared by interstitial requests and turns ad server replies into listener
 * callbacks. ExadAdLoader stores the Context here and checks the cache before sending. A
 * ResponseHandler is created per request with its params, product code and cache key. It parses
 * the JSON reply and rewrites the ad markup with buildHtml, then either calls onAdsLoaded or
 * records the failure with storeResult, so that the loader can repeat that status for a while.
 * Only failures are written to the cache.
 */
package com.rentanix.adlib.exad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.jsoup.nodes.e;
import com.rentanix.adlib.platform.AdlibConstants;
import com.rentanix.adlib.util.LogUtil;

import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 전면광고(Exad) 요청 결과를 캐시하고, 응답 HTML을 가공하는 클래스
 */
public final class ExadManager{
	
	public static ExadManager instance = null;
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static ExadManager getInstance() {

		if(instance == null) {
			instance = new ExadManager();			
		}
		return instance;
	}
	
	/**
	 * Set by the loader constructor and used to create each request's URI builder; it stays null
	 * until a loader is built with a non-null Context.
	 */
	Context 												context = null;
	/**
	 * Maps a key derived from the request URL to the last failure for that request. The loader
	 * reads and removes entries; storeResult adds them.
	 */
	public Hashtable<String, CacheEntry> 	cache = new Hashtable<String, CacheEntry>();
	
	public Queue<JSONObject> queue = new LinkedList<JSONObject>();		

	/**
	 * Records a failed request under url with the failure time, replacing any earlier entry for
	 * it.
	 */
	private void storeResult(String url, int status, int interval) {

		try {
			
			if(cache == null)
				cache = new Hashtable<String, CacheEntry>();
			
			CacheEntry entry		= new CacheEntry();
			entry.success 			= false;
			entry.status 			= status;
			entry.data 				= null;
			entry.timestamp 		= new Date();

			// Only a positive interval is written, so callers pass -1 to leave the field as the
			// new entry holds it.
			if(interval > 0)
				entry.interval = interval;
			
			// 네트워크 오류가 반복되면 재시도 간격 단계를 올린다
			if(status == 300) {
				
				CacheEntry oldentry = cache.get(url);

				if (oldentry != null) {
					
					// Consecutive network failures step through NETWORK_INTERVAL and wrap around.
					// With a three-step table the index goes 0, 1, 2 and then back to 0.
					if(oldentry.index < AdlibConstants.NETWORK_INTERVAL.length - 1) {
						entry.index = oldentry.index + 1;
					}
					else {
						entry.index = 0;
					}	
				}
			}

			cache.put(url, entry);
		} catch (Exception e) {
			LogUtil.getInstance().printException(getClass(), e);
		}
	}
	
	/**
	 * With isDemo true the markup is returned unchanged. Otherwise the result is doc.j() after the
	 * meta, script and style text gathered below has been passed to doc.b().b. The handler passes
	 * the product code as adType.
	 */
	public final String buildHtml(String adhtml, boolean isDemo, int adType) {

		if(isDemo == false) {

			e doc = new com.rentanix.adlib.jsoup.parser.b().a(
					adhtml, "", com.rentanix.adlib.jsoup.parser.e.b());

			String strMetaInfo = "";
			com.rentanix.adlib.jsoup.select.c lContentType = doc.a("head", doc)
					.a("meta[http-equiv=Content-Type]");
			com.rentanix.adlib.jsoup.select.c lCharSet = doc.a("head", doc)
					.a("meta[charset]");

			// The UTF-8 Content-Type meta is added only when the lookups for both a Content-Type
			// meta and a charset meta come back empty.
			if (lContentType.isEmpty() && lCharSet.isEmpty()) {
				strMetaInfo += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />";
			}

			com.rentanix.adlib.jsoup.select.c lMetaCache = doc.b()
					.a("meta[http-equiv=Cache-Control]");
			// Each no-cache meta below is added only when the markup lacks one of its own, so
			// values supplied by the server are kept.
			if (lMetaCache.isEmpty()) {
				strMetaInfo += "<meta http-equiv='Cache-Control' content='no-cache, no-store, must-revalidate'>";
			}

			lMetaCache = doc.b().a("meta[http-equiv=Pragma]");
			if (lMetaCache.isEmpty()) {
				strMetaInfo += "<meta http-equiv='Pragma' content='no-cache'>";
			}

			lMetaCache = doc.b().a("meta[http-equiv=Expires]");
			if (lMetaCache.isEmpty()) {
				strMetaInfo += "<meta http-equiv='Expires' content='-1'>";
			}		
			
			// Product 1 gets a device-width viewport. Product 2 also gets a script that zooms the
			// body to the window: 720 px of content in a 360 px window gives a zoom of 0.5.
			if(adType == 1) {
				strMetaInfo += "<meta name='viewport' content='width=device-width, initial-scale=1'>";						
			}
			else if(adType == 2) {

				strMetaInfo += "<meta name='viewport' content='width=device-width, initial-scale=1'>";
				strMetaInfo += "<script>function customScaleThisScreen() { " +
						"var contentWidth = document.body.scrollWidth," +
						" windowWidth = window.innerWidth," +
						" newScale = windowWidth / contentWidth;" +
						" document.body.style.zoom = newScale;" +
						" } window.onload=customScaleThisScreen;</script>";						
			}
			
			strMetaInfo += "<style> *,body{margin:0;padding:0;} body{text-align:center;overflow-x:hidden; overflow-y:hidden;} </style>";

			doc.b().b(strMetaInfo);

			LogUtil.getInstance().debug(getClass(), "html:" + doc.j());

			adhtml = doc.j(); 
		}
		
		return adhtml;
	}

	/** 광고 서버 응답을 처리하는 핸들러 */
	final class ResponseHandler extends Handler {

		private final JSONObject params;
		private final int prod;
		private final String cacheKey;

		ResponseHandler(JSONObject params, int prod, String cacheKey) {
			this.params = params;
			this.prod = prod;
			this.cacheKey = cacheKey;
		}

		@Override
		public final void handleMessage(Message message) {

			String bgColor = null;
			boolean noAd = false;
			AdListener listener = null;

			try {
				listener = (AdListener) params.get("adListener");
			} catch (JSONException e) {}

			// Code 1 is the connection-error path and code 2 carries the body as a String; any
			// other code is ignored.
			switch (message.what) {
				case 1:
					LogUtil.getInstance().info(getClass(),
							"HTTP Connection : Error - " + (message.obj != null ? message.obj.toString() : ""));
					// Stored as status 300, so the loader's stepped network delay applies to the
					// same request.
					storeResult(cacheKey, 300, -1);
					if(listener != null) {
						listener.onError(300);
					}
					break;

				case 2: {
					LogUtil.getInstance().info(getClass(), "HTTP Connection : Success");
					String body = (String) message.obj;
					try {
						JSONObject result = new JSONObject(body);
						int interval;

						if(result.getString("result").equals("0")) {
							JSONObject data = result.getJSONObject("data");
							interval = data.getInt("interval");

							// An ad is shown only when count is exactly 1. Otherwise status 200 is
							// stored with the server interval, so interval 60 makes the loader
							// answer the same request with onError(200) for 60 seconds.
							if(data.isNull("count") || data.getInt("count") != 1) {
								noAd = true;
							}
							else {
								boolean convert;
								try {
									// A missing or non-Y convert sends isDemo true to buildHtml,
									// which returns the adm markup unchanged.
									convert = data.getString("convert").equals("Y");
								} catch (Exception e) {
									convert = false;
								}

								try {
									// bgcolor is optional and stays null when it is absent.
									bgColor = data.getJSONObject("ad").getString("bgcolor");
								} catch (Exception e) {}

								try {
									String html = buildHtml(data.getJSONObject("ad").getString("adm"), !convert, prod);
									if(listener != null) {
										listener.onAdsLoaded(html, bgColor);
									}
								} catch (Exception e) {
									// A missing ad or adm, or any exception from buildHtml or
									// onAdsLoaded, falls back to the no-ad path.
									noAd = true;
								}
							}
						}
						else {
							// A non-zero result is also stored as status 200, but interval -1
							// leaves the entry's interval field as created.
							interval = -1;
							noAd = true;
						}

						if(noAd) {
							storeResult(cacheKey, 200, interval);
							if(listener != null) {
								listener.onError(200);
							}
						}
					} catch (Exception e) {
						LogUtil.getInstance().error(getClass(),
								"[Receive Data Parsing Error] e:" + e.toString() + ", msg:" + e.getMessage());
						// An unparsable body, or a missing result, data or interval field, is
						// stored and reported as status 400.
						storeResult(cacheKey, 400, -1);
						if(listener != null) {
							listener.onError(400);
						}
					}
					break;
				}

				default:
					break;
			}
		}
	}
}
