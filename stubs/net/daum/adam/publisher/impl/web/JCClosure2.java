// Stand-in for the ad SDK part: the cancel listener of the web view client's loading dialog.
package net.daum.adam.publisher.impl.web;

import android.content.DialogInterface;

class JCClosure2 implements DialogInterface.OnCancelListener {
	JCClosure2(AdWebViewClient client, AdWebView view) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
