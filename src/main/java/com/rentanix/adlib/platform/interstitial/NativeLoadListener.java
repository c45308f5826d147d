/*
 * Checks a native ad reported to an InterstitialActivityLoader and shows it only if its media is
 * available locally. The JSON is parsed into an ad item. A detail item needs a video URL whose
 * cached file exists and which a MediaPlayer accepts as a data source; any other item needs its
 * image cached by AdlibPlatform. A valid ad goes to startDialog with the original JSON, while
 * invalid ones, exceptions and onError move the owner to its next ad. The remaining callbacks do
 * nothing.
 */
package com.rentanix.adlib.platform.interstitial;

import android.media.MediaPlayer;

import com.rentanix.adlib.nativead.NativeAdListener;
import com.rentanix.adlib.nativead.NativeAdManager;
import com.rentanix.adlib.nativead.aditem.AdItemBase;
import com.rentanix.adlib.nativead.aditem.AdItemDetail;
import com.rentanix.adlib.nativead.aditem.AdItemValue;
import com.rentanix.adlib.platform.AdlibPlatform;
import com.rentanix.adlib.util.LogUtil;

import java.io.FileInputStream;

import org.json.JSONObject;

final class NativeLoadListener implements NativeAdListener {
	final InterstitialActivityLoader owner;

	NativeLoadListener(InterstitialActivityLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int code) {
		LogUtil.getInstance().info(getClass(), "NI-onError:"+code);
		owner.nextAd();
	}

	@Override
	public void onAdsLoaded(JSONObject jo) {
		boolean valid = false;

		try {
			LogUtil.getInstance().info(getClass(),"NI-onAdsLoaded:"+jo.toString());
			AdItemBase adItem = NativeAdManager.getInstance().parseAdItem(jo);
			if (adItem instanceof AdItemDetail) {
				String videoUrl = ((AdItemDetail) adItem).videoUrl;
				// With no video URL or no cached path, valid stays false and the next ad is tried.
				if (videoUrl != null && NativeAdManager.getInstance().getFilePath(videoUrl) != null) {
					// The ad is valid only if the player accepts the cached file
					try {
						MediaPlayer mPlayer = new MediaPlayer();
						NativeAdManager.getInstance().attachPlayer(mPlayer);
						FileInputStream fis = null;
						try {
							String src = NativeAdManager.getInstance().getFilePath(videoUrl);
							fis = new FileInputStream(src);
							// The player reads through the file descriptor, so the stream stays
							// open until this call returns; finally closes it in every case.
							mPlayer.setDataSource(fis.getFD());
							valid = true;
						} catch (Exception e) {
							valid = false;
							LogUtil.getInstance().error(getClass(), e);
						} finally {
							if (fis != null) {
								try {
									fis.close();
								} catch (Exception e) {
								}
							}
						}

						// Reached after both success and failure of setDataSource, so the player
						// is released either way.
						NativeAdManager.getInstance().releasePlayer(mPlayer);
					} catch (Exception e) {
						LogUtil.getInstance().error(getClass(), e);
					}
				}
			} else {
				// A null item, or one that is neither detail nor value, fails here and is caught
				// below with valid still false.
				String strImg = ((AdItemValue)adItem).imageUrl;
				if(AdlibPlatform.getInstance().hasCachedImage(strImg)) {
					valid = true;
				} else {
					LogUtil.getInstance().debug(getClass(),"NI : The image file is not saved. -> " + strImg);
				}
			}

		} catch (Exception e) {
			LogUtil.getInstance().error(getClass(), e);
		}

		if (valid) {
			owner.startDialog(jo);
		} else {
			owner.nextAd();
		}
	}

	@Override
	public void onAdListLoaded(JSONObject jo) {}

	@Override
	public void onAjsSuccess() {}

	@Override
	public void onAjsFailed(int i) {}

	@Override
	public void onStart() {}
}
