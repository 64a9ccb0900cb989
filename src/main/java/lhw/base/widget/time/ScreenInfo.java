package lhw.base.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen height in pixels of the given activity's display.
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
