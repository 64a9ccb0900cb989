/*
 * Configures a ChoosRemindTimeView found inside a given view and reads back its selected item. The
 * iTime mode set at construction decides, in initDateTimePicker, whether the wheel gets a
 * year-range adapter or is hidden, and how large its text is. initDateTimePicker must run before
 * getTime, because it looks up the wheel that getTime reads; screenheight must be set before that
 * call, because the text size is derived from it.
 */
package com.ixbero.union.tools;

import android.view.View;

import com.ixbero.union.R;

public class RemindTimeMain {
	/**
	 * These are static, so setSTART_YEAR and setEND_YEAR change the range for every instance that
	 * initializes afterwards.
	 */
	private static String START_YEAR = "2080";
	private static String END_YEAR = "2100";
	private View view;
	private ChoosRemindTimeView choosremindtime;
	/**
	 * getTime resolves the selected index against this adapter, which initDateTimePicker also
	 * installs on the wheel.
	 */
	NumbericRemindTimeAdapter nrta = new NumbericRemindTimeAdapter(0,
			6,null);
	private int iTime;
	public int screenheight;
	public RemindTimeMain(View view) {
		super();
		this.view = view;
		iTime = 0;
		setView(view);
	}

	public RemindTimeMain(View view, int iTime) {
		super();
		this.view = view;
		this.iTime = iTime;
		setView(view);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public static String getSTART_YEAR() {
		return START_YEAR;
	}

	public static void setSTART_YEAR(String sTART_YEAR) {
		START_YEAR = sTART_YEAR;
	}

	public static String getEND_YEAR() {
		return END_YEAR;
	}

	public static void setEND_YEAR(String eND_YEAR) {
		END_YEAR = eND_YEAR;
	}

	public void initDateTimePicker(int year) {
		choosremindtime = (ChoosRemindTimeView) view
				.findViewById(R.id.choosremindtime);
		OnRemindTimeListener remindtime = new OnRemindTimeListener() {

			@Override
			public void onChanged(ChoosRemindTimeView choosremindtime, int oldValue,
					int newValue) {

			}
		};
		// Modes 0 and 1 match mode 2 except for the label spacing and the registered change
		// listener. Mode 3 hides the wheel and leaves nrta as its initial adapter, and any other
		// mode leaves the wheel unconfigured with a text size of 0.
		if (iTime == 2) {
			nrta = new NumbericRemindTimeAdapter(START_YEAR, END_YEAR);
			choosremindtime.setAdapter(nrta);
			choosremindtime.setCyclic(true);
			choosremindtime.setLabel("   ");
			choosremindtime.setCurrentItem(-1);
		} else if (iTime == 3) {
			choosremindtime.setVisibility(View.GONE);
		} else if (iTime == 0) {
			nrta = new NumbericRemindTimeAdapter(START_YEAR, END_YEAR);
			choosremindtime.setAdapter(nrta);
			choosremindtime.setCyclic(true);
			choosremindtime.setLabel("  ");
			choosremindtime.setCurrentItem(-1);
			choosremindtime.addChangingListener(remindtime);
		} else if (iTime == 1) {
			nrta = new NumbericRemindTimeAdapter(START_YEAR, END_YEAR);
			choosremindtime.setAdapter(nrta);
			choosremindtime.setCyclic(true);
			choosremindtime.setLabel("  ");
			choosremindtime.setCurrentItem(-1);
			choosremindtime.addChangingListener(remindtime);
		}
		int textSize = 0;
		if (iTime == 0) {
			// The integer division runs first: a screenheight of 1920 gives 19 * 3 = 57, and an
			// unset screenheight gives 0.
			textSize = screenheight / 100 * 3;
		} else if (iTime == 1) {
			textSize = screenheight / 100 * 4;
		} else if (iTime == 2) {
			textSize = screenheight / 100 * 4;
		} else if (iTime == 3) {
			textSize = screenheight / 100 * 3;
		}

		choosremindtime.TEXT_SIZE = textSize;
	}

	public String getTime() {
		String str = nrta.getItem(choosremindtime.getCurrentItem());
		return str;
	}
}
