/*
 * Lets the user pick a date and/or time and broadcasts the choice over EventBus as a Message whose
 * key depends on the "flag" extra, then closes. viewDidLoad runs initBoot to read the flag and
 * hide pickers, then initData to seed the date picker with today and install listeners. The
 * listeners keep phonedate, phonetime, strdate and strtime up to date. onClick fills any value
 * still empty from the current time, builds the string for the flag, posts it and finishes.
 */
package com.ixbero.union.hospital;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DateTimeUtils;
import com.ixbero.union.tools.Message;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.choosedatetimexml)
public class ChooseDateActivity extends Activity {

	@ViewById(R.id.datePicker)
	DatePicker datePicker;
	@ViewById(R.id.timePicker)
	TimePicker timePicker;
	@ViewById(R.id.okbtn)
	Button okbtn;

	/**
	 * An empty string means that picker was never moved; onClick then substitutes the current
	 * time.
	 */
	String strdate = "";
	String strtime = "";
	String phonedate = "";// 输出到电话界面上的数据
	String phonetime = "";// 输出到电话界面上的时间
	long xingqi = 0;
	String zhou = "";

	/**
	 * Flags 3 to 7 are also handled in onClick; any other value posts nothing and only closes.
	 */
	int flag = -1; // 1 为开始时间 0为结束时间 2 为电话回访的时间
	int position = 0;
	Intent myintent;

	@Click({ R.id.okbtn })
	void onClick(View view) {
		String data;
		switch (view.getId()) {
		case R.id.okbtn:
			if (strdate.equals("")) {
				strdate = DateTimeUtils.getLong(System.currentTimeMillis());
			}
			if (strtime.equals("")) {
				strtime = DateTimeUtils.getShort(System.currentTimeMillis());
			}
			if (phonedate.equals("")) {
				phonedate = DateTimeUtils.getShort_1(System.currentTimeMillis());
			}
			if (phonetime.equals("")) {
				phonetime = DateTimeUtils.getShortTime_1(System
						.currentTimeMillis());
			}

			// xingqi is recomputed here from strdate, and zhou is derived from it; only flag 5
			// uses zhou.
			xingqi = DateTimeUtils.getStringToDate(strdate);
			zhou = DateTimeUtils.getWeek(xingqi);
			// Flags 1 and 0 send only phonetime; 2 and 3 send phonedate, a space and phonetime; 4,
			// 6 and 7 send phonedate alone; 5 appends a space and zhou to the date and time.
			if (flag == 1) {
				data = phonetime;
				Message msg = new Message("begindatetime", data);
				EventBus.getDefault().post(msg);
			} else if (flag == 0) {
				data = phonetime;
				Message msg = new Message("enddatetime", data);
				EventBus.getDefault().post(msg);
			} else if (flag == 2) {
				data = phonedate + " " + phonetime;
				Message msg = new Message("phonedatetime", data);
				EventBus.getDefault().post(msg);
			} else if (flag == 3) {
				data = phonedate + " " + phonetime;
				Message msg = new Message("binglitime", data);
				EventBus.getDefault().post(msg);
			} else if (flag == 4) {
				data = phonedate;
				Message msg = new Message("selecttime", data);
				EventBus.getDefault().post(msg);
			} else if (flag == 5) {
				data = phonedate + " " + phonetime + " " + zhou;
				Message msg = new Message("kaitongphonetime", data);
				EventBus.getDefault().post(msg);
			} else if (flag == 6) {
				data = phonedate;
				Message msg = new Message("yizhentime", data);
				EventBus.getDefault().post(msg);
			} else if(flag == 7){
				data = phonedate ;
				Message msg = new Message("chushengdata", data);
				EventBus.getDefault().post(msg);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@AfterViews
	public void viewDidLoad() {
		initBoot();
		initData();
		MyExitApp.getInstance().addActivity(this);
	}

	public void initBoot() {
		myintent = getIntent();
		// Bundle.getInt returns 0 for a missing key, so an intent without "flag" behaves as the
		// end-time case.
		flag = myintent.getExtras().getInt("flag");
		boolean tf = myintent.getBooleanExtra("tf", false);
		boolean tf_1 = myintent.getBooleanExtra("tf_1", false);
		// A hidden picker never fires its listener, so its value always falls back to the current
		// time in onClick.
		if (tf) {
			datePicker.setVisibility(View.GONE);
		} 
		if(tf_1) {
			timePicker.setVisibility(View.GONE);
		}
		refreshbeginView();
	}

	@UiThread
	public void refreshbeginView() {
		// Flag 4 posts only the date, so the time picker is hidden whatever tf_1 says.
		if (flag == 4) {
			timePicker.setVisibility(View.GONE);
		}
	}

	public void initData() {
		// 取得系统时间。
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		// The listener fires only on a change, so leaving today's date untouched keeps strdate and
		// phonedate empty until onClick fills them.
		datePicker.init(year, monthOfYear, dayOfMonth,
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						int mWay = calendar.get(Calendar.DAY_OF_WEEK);
						// This value is replaced in onClick from strdate before it is read.
						xingqi = mWay;
						phonedate = year + "-"
								+ Const.formatTime(monthOfYear + 1) + "-"
								+ Const.formatTime(dayOfMonth);
						strdate = year + "年"
								+ Const.formatTime(monthOfYear + 1) + "月"
								+ Const.formatTime(dayOfMonth) + "日 ";
					}
				});

		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// phonetime keeps the 24-hour value, while strtime uses a 12-hour value marked
				// "上午" (morning) or "下午" (afternoon). For example, 14:30 gives hour 2 with "下午",
				// 12 gives 0 with "下午", and 0 stays 0 with "上午".
				phonetime = Const.formatTime(hourOfDay) + ":"
						+ Const.formatTime(minute);
				if (hourOfDay >= 12) {
					hourOfDay = hourOfDay - 12;
					strtime = "下午 " + Const.formatTime(hourOfDay) + "时:"
							+ Const.formatTime(minute) + "分";
				} else {
					strtime = "上午 " + Const.formatTime(hourOfDay) + "时:"
							+ Const.formatTime(minute) + "分";
				}

			}
		});
	}

}
