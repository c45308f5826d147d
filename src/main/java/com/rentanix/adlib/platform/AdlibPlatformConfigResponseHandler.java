package com.rentanix.adlib.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentanix.adlib.AdlibConfig;
import com.rentanix.adlib.AdlibManagerCore;
import com.rentanix.adlib.gapping.GappingManager;
import com.rentanix.adlib.util.LogUtil;

import org.json.JSONObject;

final class AdlibPlatformConfigResponseHandler extends  Handler {

	final AdlibPlatform adlibPlatform;
	private final Context context;
	private final String cacheKey;
	private final Handler callback;
	private final boolean silent;
	private final AdlibManagerCore manager;

	AdlibPlatformConfigResponseHandler(AdlibPlatform adlibPlatform, Looper instance, Context context, String cacheKey, AdlibManagerCore manager, Handler handler, boolean silent) {
		super(instance);
		this.adlibPlatform = adlibPlatform;
		this.context = context;
		this.cacheKey = cacheKey;
		this.manager = manager;
		this.callback = handler;
		this.silent = silent;
	}

	public final void handleMessage(final Message msg) {

		switch (msg.what) {
		case 2:


			LogUtil.getInstance().debug(getClass(),"HTTP Connection : Success");

			String buf = (String) msg.obj;

			try {

				JSONObject json = new JSONObject(buf);

				if (json.getString("result").equals("0")) {

					if (!json.isNull("data")) {
						JSONObject data = json.getJSONObject("data");
						this.adlibPlatform.parseConfig(data);

						int interval = 600;
						try {
							interval = data.getInt("interval");
						} catch (Exception ae) {
						}

						LogUtil.getInstance().debug(getClass(),"adConfig.updateDate : " + this.adlibPlatform.adConfig.updateDate);
						this.adlibPlatform.savePrefString(context, "config_data", cacheKey, json.getString("data"));
						this.adlibPlatform.savePrefString(context, "config_data_utime", cacheKey,
								this.adlibPlatform.adConfig.updateDate);
						this.adlibPlatform.savePrefLong(context, "config_data_interval", cacheKey, interval);

						if (this.manager != null && callback != null) {
							if (!data.isNull("xschedule")) {
								// 제스톤 스케쥴 저장
								this.manager.saveXSchedule(data.getString("xschedule"));
							}

							Message amsg = Message.obtain(callback, 2,
									json.getString("data"));
							callback.sendMessage(amsg);

						}

						if (this.adlibPlatform.adConfig.xschedule != null && !this.adlibPlatform.adConfig.xschedule.equals("")) {
							this.adlibPlatform.reqXSTAGER(context, cacheKey);
						}

						if (AdlibConfig.getInstance().gappingEnabled) {
							GappingManager.getInstance().setGappingSource(
									context);
						}

					} else {
						if (callback != null && !silent)
							callback.sendEmptyMessage(-1);
					}
				} else {
					if (callback != null && !silent)
						callback.sendEmptyMessage(-1);
				}

			} catch (Exception e) {
				LogUtil.getInstance().error(getClass(), "[Receive Data Parsing Error] e:"+ e.toString()+ ", msg:" + e.getMessage());
				if (callback != null && !silent)
					callback.sendEmptyMessage(-1);
			}

			break;

		case 1:


			LogUtil.getInstance().debug(getClass(),"HTTP Connection : Error - "+ (msg.obj != null ? msg.obj.toString() : ""));
			if (callback != null && !silent)
				callback.sendEmptyMessage(-1);

			break;

		}

	}
}
