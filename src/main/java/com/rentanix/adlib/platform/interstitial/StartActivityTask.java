/*
 * Runnable that InterstitialActivityLoader.startDialog posts with a short delay; when run, it
 * starts the prepared dialog intent from the loader's context.
 */
package com.rentanix.adlib.platform.interstitial;

import android.content.Intent;

final class StartActivityTask implements Runnable {
	final InterstitialActivityLoader owner;
	private final Intent intent;

	StartActivityTask(
			InterstitialActivityLoader owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public void run() {
		owner.context.startActivity(intent);
	}
}
