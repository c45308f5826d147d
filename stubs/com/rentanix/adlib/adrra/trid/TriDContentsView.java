// Stand-in for the ad SDK part: the 3D engine's view; it renders nothing.
package com.rentanix.adlib.adrra.trid;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class TriDContentsView extends GLSurfaceView {

	public TriDContentsView(Context context, Object a, Object b, Object c, OnNotifyListener listener,
			String enginePath, boolean zOrderOnTop, boolean localEngine) {
		super(context);
	}

	public void notify(String key, String value) {
	}

	public void goToApp(String path, Object extra) {
	}

	public void release() {
	}
}
