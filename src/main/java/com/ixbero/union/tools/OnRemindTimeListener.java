/*
 * Callback for a ChoosRemindTimeView whose value changes from oldValue to newValue.
 */
package com.ixbero.union.tools;

public interface OnRemindTimeListener {
    void onChanged(ChoosRemindTimeView wheel, int oldValue, int newValue);
}
