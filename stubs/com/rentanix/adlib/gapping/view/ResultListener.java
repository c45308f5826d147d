// Stand-in for the ad SDK part: the gapping view's result listener.
package com.rentanix.adlib.gapping.view;

public interface ResultListener {
	void onResult(int method, String info);
}
