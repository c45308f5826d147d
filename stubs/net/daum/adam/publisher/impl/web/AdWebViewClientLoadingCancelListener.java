// Stand-in for the ad SDK part: the cancel listener of the web view client's loading dialog.
package net.daum.adam.publisher.impl.web;

import android.content.DialogInterface;

class AdWebViewClientLoadingCancelListener implements DialogInterface.OnCancelListener {
	AdWebViewClientLoadingCancelListener(AdWebViewClient client, AdWebView view) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
