/*
 * Posts an ad impression report to a configured server through one shared instance. A server URL
 * from setServerUrl and a context given to getInstance are both needed before anything is sent.
 * Errors are logged, not thrown.
 */
package com.rentanix.adlib.report;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibConfig$Type;
import com.rentanix.adlib.platform.AdlibPlatform;
import com.rentanix.adlib.util.HttpMethod;
import com.rentanix.adlib.util.HttpRequest;
import com.rentanix.adlib.util.LogUtil;

public final class ImpressionReporter {

	private static ImpressionReporter instance = null;
	private static String serverUrl = null;
	private static Context appContext = null;

	private ImpressionReporter(Context context) {
		appContext = context;		
	}

	/**
	 * Only the first context is kept; contexts passed to later calls are ignored.
	 */
	public static synchronized ImpressionReporter getInstance(Context context) {
		if (instance == null) {
			instance = new ImpressionReporter(context);
		}
		return instance;
	}	

	public static void setServerUrl(String serUrl) {
		serverUrl = serUrl;
	}	

	public final void reportImpression(final String pubid, final AdlibConfig$Type type, final String actionId) {

		try{
			// Nothing is sent without a non-empty server URL, a non-empty pubid and a context; a
			// null pubid throws here and ends in the failure log.
			if (serverUrl != null && !serverUrl.equals("") && !pubid.equals("") && appContext != null) {
				final String method = "imp";
				String adsType = "";

				if(method.equals("imp")) {
					// Any other ad type is sent with an empty type value.
					if(type == AdlibConfig$Type.BANNER) {
						adsType = "1"; // banner
					}
					else if(type == AdlibConfig$Type.INTERSTITIAL) {
						adsType = "3"; // fullscreen
					}
				}
				else if(method.equals("clk")) {
					if(type == AdlibConfig$Type.BANNER) {
						adsType = "2";
					}
					else if(type == AdlibConfig$Type.INTERSTITIAL) {
						adsType = "4";
					}
				}

				// Common parameters come first, then key, type and aid are appended.
				Uri.Builder uri = AdlibPlatform.getInstance().buildCommonParams(appContext);
				uri.appendQueryParameter("key", pubid)
						.appendQueryParameter("type", adsType)
						.appendQueryParameter("aid", actionId);

				Handler h = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						switch(msg.what){
						}
					}
				};
				new HttpRequest(h).send(serverUrl, uri, HttpMethod.POST);
			}
			// Logged whether or not a request went out; a null type throws here and ends in the
			// failure log instead.
			LogUtil.getInstance().log(this.getClass(), "imp" +" - ty:"+ type.toString() +", aid:"+ actionId);
		} catch(Exception e){
			LogUtil.getInstance().log(this.getClass(), "imp failed - " + e.toString());
		}
	}
}
