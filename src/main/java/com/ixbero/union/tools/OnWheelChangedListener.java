/*
 * Callback for a WheelView whose value changes from oldValue to newValue.
 */
package com.ixbero.union.tools;

import lhw.base.widget.time.WheelView;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
