package com.rentanix.adlib.gapping;

import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.util.LogUtil;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GappingManagerAdResponseHandler extends Handler {
    private final JSONObject adData;
    private final String url;
    final GappingManager outer;

    GappingManagerAdResponseHandler(GappingManager outer, JSONObject jsonObject, String url) {
        super();
        this.outer = outer;
        this.adData = jsonObject;
        this.url = url;
    }

    @Override
    public final void handleMessage(Message msg) {
        GappingListener adListener = null;
        try {
            adListener = (GappingListener)adData.get("adListener");
        } catch (JSONException e) {
        }

        switch (msg.what) {
            case 1: // failed
                LogUtil.getInstance().error(this.getClass(), (new StringBuilder("HTTP Connection : Error - ")).append(msg.obj != null ? msg.obj.toString() : "").toString());
                outer.putRequestState(url, 300, -1);
                if (adListener != null) {
                    adListener.onError(300);
                }
                break;
            case 2: // success
                LogUtil.getInstance().debug(this.getClass(), "HTTP Connection : Success");

                boolean blankAd = false;
                int cacheTimeout = -1;
                String buffer = (String) msg.obj;
                try {
                    JSONObject jo = new JSONObject(buffer);
                    if (jo.getString("result").equals("0")) {
                        JSONObject data = jo.getJSONObject("data");
                        cacheTimeout = data.getInt("interval");
                        boolean isDemo = (!adData.isNull("isDemo")) ? adData.getBoolean("isDemo") : false;
                        int placementType = adData.getInt("prod");
                        JSONArray jarr = data.getJSONArray("ads");
                        if (jarr != null && jarr.length() != 0) {
                            JSONObject ad = jarr.getJSONObject(isDemo ? new Random().nextInt(jarr.length()) : 0);
                            GappingManager.parseContents(outer, ad, adListener, placementType);
                        } else {
                            blankAd = true;
                        }
                    } else {
                        blankAd = true;
                    }
                    if(blankAd) {
                        outer.putRequestState(url, 200, cacheTimeout);
                        if(adListener != null) adListener.onError(200);
                    }

                } catch (Exception e) {
                    LogUtil.getInstance().error(this.getClass(), "[Receive Data Parsing Error] e:" + e.toString() + ", msg:" + e.getMessage());

                    outer.putRequestState(url, 400, -1);

                    if(adListener != null) adListener.onError(400);
                }
                break;
        }
    }
}
