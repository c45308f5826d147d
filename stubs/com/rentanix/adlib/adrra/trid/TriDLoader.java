// Stand-in for the ad SDK part: the 3D engine loader; there is no engine to load, so it is never ready.
package com.rentanix.adlib.adrra.trid;

import android.content.Context;
import android.os.Handler;

public class TriDLoader {

	private final String enginePath;

	public TriDLoader(Context context, Handler handler, String engineVersion, String enginePath, Handler stateHandler,
			boolean is64Bit) {
		this.enginePath = enginePath;
	}

	public String getEnginePath() {
		return enginePath;
	}

	public boolean isLocalEngine() {
		return false;
	}

	/** -1: no engine */
	public int getState() {
		return -1;
	}

	public boolean ready() {
		return false;
	}
}
