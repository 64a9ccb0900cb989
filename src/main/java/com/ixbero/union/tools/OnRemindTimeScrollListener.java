/*
 * Receives notice when a ChoosRemindTimeView starts and stops scrolling.
 */
package com.ixbero.union.tools;

public interface OnRemindTimeScrollListener {
    void onScrollingStarted(ChoosRemindTimeView wheel);
    
    void onScrollingFinished(ChoosRemindTimeView wheel);
}
