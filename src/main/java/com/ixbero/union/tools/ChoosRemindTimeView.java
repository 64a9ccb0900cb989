/*
 * Adapts the generic wheel widget to the reminder-time types. setAdapter wraps a RemindTimeAdapter
 * in a WheelAdapter that forwards item count, maximum length and item text. addChangingListener
 * wraps an OnRemindTimeListener so it receives this view instead of the base WheelView.
 */
package com.ixbero.union.tools;

import android.content.Context;
import android.util.AttributeSet;

import lhw.base.widget.time.OnWheelChangedListener;
import lhw.base.widget.time.WheelAdapter;
import lhw.base.widget.time.WheelView;

/**
 * The reminder-time wheel: the one WheelView, fed by a RemindTimeAdapter and reporting to
 * OnRemindTimeListener.
 */
public class ChoosRemindTimeView extends WheelView {

	public ChoosRemindTimeView(Context context) {
		super(context);
	}

	public ChoosRemindTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call forwards to the given adapter at the moment it runs, so the wheel follows that
	 * adapter's current values.
	 */
	public void setAdapter(final RemindTimeAdapter adapter) {
		setAdapter(new WheelAdapter() {
			@Override
			public int getItemsCount() {
				return adapter.getItemsCount();
			}

			@Override
			public int getMaximumLength() {
				return adapter.getMaximumLength();
			}

			@Override
			public String getItem(int index) {
				return adapter.getItem(index);
			}
		});
	}

	public void addChangingListener(final OnRemindTimeListener listener) {
		addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Passes the wheel's old and new item indexes through unchanged.
				listener.onChanged(ChoosRemindTimeView.this, oldValue, newValue);
			}
		});
	}
}
