// Stand-in for the ad SDK part: the controller of an MRAID ad view; its options are all off.
package net.daum.adam.publisher.impl.web;

import android.content.Context;

public class MraidViewController {

	public static class CloseOptions {
		public boolean isCloseOnCancel() {
			return false;
		}
	}

	public static class OrientationProperties {
		public boolean isEnabled() {
			return false;
		}
	}

	private final MraidAdView adView;

	public MraidViewController(MraidAdView adView) {
		this.adView = adView;
	}

	public MraidAdView getAdView() {
		return adView;
	}

	public Context getContext() {
		return adView.getContext();
	}

	public CloseOptions getCloseOptions() {
		return new CloseOptions();
	}

	public OrientationProperties getOrientationProperties() {
		return new OrientationProperties();
	}

	public void notifyOrientationChange(int orientation) {
	}
}
