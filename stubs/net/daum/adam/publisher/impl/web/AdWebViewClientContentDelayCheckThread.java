// Stand-in for the ad SDK part: the web view client's content-timeout check thread; it checks nothing.
package net.daum.adam.publisher.impl.web;

class AdWebViewClientContentDelayCheckThread extends Thread {
	AdWebViewClientContentDelayCheckThread(AdWebViewClient client, String name, AdWebView view) {
		super(name);
	}
}
