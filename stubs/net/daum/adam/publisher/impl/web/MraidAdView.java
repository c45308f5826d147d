// Stand-in for the ad SDK part: an MRAID ad view with its controller.
package net.daum.adam.publisher.impl.web;

import android.content.Context;
import android.widget.FrameLayout;

public class MraidAdView extends FrameLayout {

	private final MraidViewController viewController = new MraidViewController(this);

	public MraidAdView(Context context) {
		super(context);
	}

	public MraidViewController getViewController() {
		return viewController;
	}

	/** no listener is set on the stand-in */
	public CloseListener getOnCloseListener() {
		return null;
	}
}
