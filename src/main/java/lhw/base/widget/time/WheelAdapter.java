/*
 * Supplies the count and string of each item a wheel shows, plus a maximum length.
 */
package lhw.base.widget.time;

public interface WheelAdapter {
	int getItemsCount();
	int getMaximumLength();
	String getItem(int index);
}
