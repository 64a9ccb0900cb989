package lhw.base.widget.time;

import android.view.View;

import java.util.Calendar;

import lhw.base.R;

/**
 * Drives the year, month, day, hour and minute wheels of the choose_dialog layout.
 * iTime picks what is chosen and what getTime returns:
 * 1 = date ("yyyy-MM-dd"), 3 = time of day ("HH:mm"), anything else = date and time
 * ("yyyy-MM-dd HH:mm").
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private View view;
	private int iTime;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	/**
	 * Set before initDateTimePicker: the wheels' text size follows it.
	 */
	public int screenheight;

	public WheelMain(View view, int iTime) {
		this.view = view;
		this.iTime = iTime;
	}

	/**
	 * month is zero-based, as Calendar.MONTH.
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);

		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		updateDays(year, month);
		wv_day.setCurrentItem(day - 1);

		wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(h);

		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(m);

		// The day wheel follows the chosen year and month (28 to 31 days).
		OnWheelChangedListener dateListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem());
			}
		};
		wv_year.addChangingListener(dateListener);
		wv_month.addChangingListener(dateListener);

		if (iTime == 1) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		} else if (iTime == 3) {
			wv_year.setVisibility(View.GONE);
			wv_month.setVisibility(View.GONE);
			wv_day.setVisibility(View.GONE);
		}

		int textSize = screenheight / 100 * 3;
		wv_year.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
		wv_mins.TEXT_SIZE = textSize;
	}

	private void updateDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// A day past the new month's end moves to its last day.
		wv_day.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
	}

	public String getTime() {
		String date = (wv_year.getCurrentItem() + START_YEAR) + "-"
				+ wv_month.getAdapter().getItem(wv_month.getCurrentItem()) + "-"
				+ wv_day.getAdapter().getItem(wv_day.getCurrentItem());
		String time = wv_hours.getAdapter().getItem(wv_hours.getCurrentItem()) + ":"
				+ wv_mins.getAdapter().getItem(wv_mins.getCurrentItem());
		if (iTime == 1) {
			return date;
		} else if (iTime == 3) {
			return time;
		}
		return date + " " + time;
	}
}
