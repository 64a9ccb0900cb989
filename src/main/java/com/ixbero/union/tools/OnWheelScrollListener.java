/*
 * Receives notice when a WheelView starts and stops scrolling.
 */
package com.ixbero.union.tools;

import lhw.base.widget.time.WheelView;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
