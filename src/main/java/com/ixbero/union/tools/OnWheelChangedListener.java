package com.ixbero.union.tools;

public interface OnWheelChangedListener {
	/**
	 * Called when a WheelView's value changes, with the previous and new values.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
