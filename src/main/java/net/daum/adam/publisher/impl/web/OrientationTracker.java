/*
 * Keeps one shared orientation sensor listener and a list of views to refresh when the screen
 * rotates. The sensor is enabled when the first view registers and disabled when the last one
 * leaves. On each sensor event it reads the display rotation and converts it to degrees. Only when
 * that angle differs from the last recorded one does it re-layout every registered view and post a
 * delayed task per view that reports the angle to MRAID views.
 */
package net.daum.adam.publisher.impl.web;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

final class OrientationTracker extends OrientationEventListener {
	static final String TAG = OrientationTracker.class.getSimpleName();
	
	private final Display display;
	private final List<View> views;
  /**
   * Starts at ORIENTATION_UNKNOWN, so the first event with a mapped rotation always counts as a
   * change; it is package-private because the delayed task reads it when it runs.
   */
  int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
  private static OrientationTracker instance = null;

	private OrientationTracker(Context context) {
		super(context, SensorManager.SENSOR_DELAY_UI);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		views = new ArrayList<View>();
	}

  /**
   * Creates the instance on the first call only; later calls ignore their context, so the display
   * always comes from the first caller's context.
   */
  public static OrientationTracker getInstance(Context context)
  {
    if (instance == null)
      instance = new OrientationTracker(context);
    return instance;
  }

  /**
	 * Starts tracking orientation changes for this view.
	 * 
	 * @param view the view to notify on orientation changes
	 */
	public final synchronized void register(View view) {
		// The sensor is enabled only when the list goes from empty to non-empty, and registering a
		// view twice does not add it twice.
		if (views.isEmpty() == true)
			super.enable();

		if (views.contains(view) == false)
			views.add(view);
	}

  /**
	 * Stops tracking orientation changes for this view.
	 * 
	 * @param view the view to stop notifying
	 */
	public final synchronized void unregister(View view) {
		views.remove(view);

		// Removing a view that was never registered leaves the list unchanged, and the sensor
		// stays on while any view remains.
		if (views.isEmpty() == true)
			super.disable();
	}

	public final void unregisterAll() {
		// The sensor is disabled first; each unregister call then removes one view and disables
		// again once the list becomes empty.
		super.disable();

		if (views.isEmpty() == false) {
			// Iterate over a copy, since unregister() removes from the list
			for (View view : new ArrayList<View>(views)) {
				unregister(view);
			}
		}
	}

	/**
	 * When screen rotates, process the orientation change.
	 */
	@Override
	public final void onOrientationChanged(final int orientation) {
    if(views == null) {
      unregisterAll();
      return;
    }
    synchronized (this)
    {
      // Unknown rotation values are kept as they are
      int rotation = display.getOrientation();
      // Surface constants become degrees, with ROTATION_270 mapped to -90 rather than 270; for
      // example ROTATION_90 becomes 90.
      switch (rotation) {
        case Surface.ROTATION_0:
          rotation = 0;
          break;
        case Surface.ROTATION_90:
          rotation = 90;
          break;
        case Surface.ROTATION_180:
          rotation = 180;
          break;
        case Surface.ROTATION_270:
          rotation = -90;
          break;
        default:
          break;
      }
      // The sensor fires many times while the device is held still, and this comparison keeps
      // those repeated events from re-notifying the views.
      if (rotation != lastOrientation)
      {
        lastOrientation = rotation;
        // Notify the orientation change
          for (View view : views) {
            if(view != null) {
              view.requestLayout();
              view.postInvalidate();
              // The task runs 300 ms later on the view's thread and reads lastOrientation at that
              // moment, so a rotation in between makes it report the newer angle.
              view.postDelayed(new OrientationTrackerMraidNotifier(this, view), 300);
            }
          }
        }
    }
	}
}
