package com.ixbero.union.tools;

/**
 * Reminder wheel items: the whole numbers from minValue to maxValue, optionally formatted
 * (e.g. "%02d").
 */
public class NumbericRemindTimeAdapter implements RemindTimeAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumbericRemindTimeAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * The bounds given as text, e.g. "2080" and "2100".
	 */
	public NumbericRemindTimeAdapter(String minValue, String maxValue) {
		this(Integer.parseInt(minValue), Integer.parseInt(maxValue), null);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
