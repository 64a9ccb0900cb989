/*
 * Shows a Sunday-first month calendar in a GridView and the selected day's entries in a ListView.
 * The shared state is month, selectDay, markDays, richeng_list and firstCell, all changed on the
 * UI thread. loadMonth clears the marks, redraws the grid, fetches the marked days and calls
 * loadDay. Both fetches run on plain threads. Each keeps its result only if the month or day it
 * asked for is still the one shown. onResume calls loadMonth, so the first load and every return
 * from AddNewMsgActivity_ refresh both.
 */
package com.ixbero.union.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.MonthDate;
import com.ixbero.union.bean.RiCheng;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 日程管理: a month calendar whose marked days come from GetWholeMonthStatus, the chosen day's
 * schedule entries from GetDoctorSchedule, delete by SetdoctorScheduleDel, new entries in
 * AddNewMsgActivity_.
 */
public class ScheduleManagementActivity extends BaseActivity {
	TextView month_title;
	GridView gv_month;
	ListView lv_richeng;
	TextView tv_day;

	DataCenter dataCenter;
	Calendar month = Calendar.getInstance();
	/**
	 * Starts at today's day of the month. Paging sets it to 1, and grid taps are range-checked, so
	 * it always exists in the shown month.
	 */
	int selectDay = month.get(Calendar.DAY_OF_MONTH);
	/**
	 * Day numbers of the shown month that have entries. The list is replaced whole rather than
	 * changed in place, so the worker's list is never edited during a redraw.
	 */
	List<Integer> markDays = new ArrayList<Integer>();
	List<RiCheng> richeng_list = new ArrayList<RiCheng>();
	List<String> cells = new ArrayList<String>();
	/**
	 * This is the grid index of day 1: seven header cells plus the blank cells before the month's
	 * first weekday. For a month starting on Wednesday, 4 − 1 = 3 blanks plus 7 gives index 10.
	 */
	int firstCell;
	TwoButtonDialog dialog;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.schedule_management);
		initView();
	}

	@Override
	public void initView() {
		dataCenter = new DataCenter();
		setTitle(this, "日程管理");
		bindBackClick(this);
		bindRightButton(this, "新建", new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ScheduleManagementActivity.this, AddNewMsgActivity_.class));
			}
		});
		month_title = (TextView) findViewById(R.id.month_title);
		gv_month = (GridView) findViewById(R.id.gv_month);
		lv_richeng = (ListView) findViewById(R.id.lv_richeng);
		tv_day = (TextView) findViewById(R.id.tv_day);
		findViewById(R.id.last_month).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, -1);
				// Day 1 exists in every month, whereas keeping, say, 31 would point past the end
				// of a 30-day month.
				selectDay = 1;
				loadMonth();
			}
		});
		findViewById(R.id.next_month).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				selectDay = 1;
				loadMonth();
			}
		});
		gv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This reverses showMonth's layout: with firstCell 10, position 10 is day 1.
				// Header and blank cells give 0 or less, and positions past the last day exceed
				// the maximum, so both are ignored.
				int day = position - firstCell + 1;
				if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
					selectDay = day;
					showMonth();
					loadDay();
				}
			}
		});
		lv_richeng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap asks to delete that entry. richeng_list is set together with the rows, so
				// the positions match.
				delete(richeng_list.get(position));
			}
		});
		MyExitApp.getInstance().addActivity(this);
	}

	// 新建日程返回后重新加载
	@Override
	protected void onResume() {
		super.onResume();
		// initView starts no load; because onResume follows creation, this is also where the first
		// load happens.
		loadMonth();
	}

	String monthText() {
		// Calendar months count from 0, so index 2 becomes "03". The result, such as year-03, is
		// both the request value and the staleness key.
		return String.format("%04d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
	}

	String dayText() {
		// Appends the zero-padded day, for example selectDay 5 gives "-05". loadDay uses it both
		// as the request value and as the check that a result is still current.
		return monthText() + String.format("-%02d", selectDay);
	}

	public void loadMonth() {
		// The previous month's marks are dropped before the redraw, so they never appear on the
		// new month while its fetch is running.
		markDays = new ArrayList<Integer>();
		showMonth();
		// This is captured before the thread starts, so the reply can be compared with the month
		// on screen when it arrives.
		final String asked = monthText();
		new Thread() {
			public void run() {
				try {
					String statr = dataCenter.GetWholeMonthStatus(Const.uid, asked);
					JSONObject jsonObject = new JSONObject(statr);
					final List<Integer> days = new ArrayList<Integer>();
					if (jsonObject.getInt("ret") == 0) {
						List<MonthDate> dates = new Gson().fromJson(jsonObject.getString("data"),
								new TypeToken<List<MonthDate>>() {
								}.getType());
						for (MonthDate d : dates) {
							// Entries with a null dateNum are skipped; the day numbers of all
							// other entries are merged into one list.
							if (d.getDateNum() != null) {
								days.addAll(d.getDateNum());
							}
						}
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// A month paged past while this one loaded keeps its own marks.
							if (asked.equals(monthText())) {
								markDays = days;
								showMonth();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// The day fetch starts right after the month fetch, and the two threads finish in no fixed
		// order.
		loadDay();
	}

	/** 月历：周日开头，有日程的日子带圆点，选中的日子加括号 */
	public void showMonth() {
		month_title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		Calendar first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK is 1 for Sunday, so this gives the number of blank cells before day 1 in a
		// Sunday-first week, from 0 to 6.
		firstCell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		cells.clear();
		String[] weeks = { "日", "一", "二", "三", "四", "五", "六" };
		for (String w : weeks) {
			cells.add(w);
		}
		// This moves past the header row, so firstCell becomes the grid index of day 1.
		firstCell += weeks.length;
		// Pads from index 7 up to firstCell, which puts day 1 exactly at firstCell.
		for (int i = weeks.length; i < firstCell; i++) {
			cells.add("");
		}
		int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= max; day++) {
			String cell = String.valueOf(day);
			if (markDays.contains(day)) {
				cell = cell + "•";
			}
			if (day == selectDay) {
				// A day that is both marked and selected shows as, for example, "[12•]".
				cell = "[" + cell + "]";
			}
			cells.add(cell);
		}
		// A new adapter over the same cells list is set on every redraw.
		gv_month.setAdapter(new ArrayAdapter<String>(this, R.layout.schedule_cell, R.id.day, cells));
	}

	public void loadDay() {
		final String asked = dayText();
		// The date label changes at once; the entries appear only when the fetch returns.
		tv_day.setText(asked);
		new Thread() {
			public void run() {
				try {
					String statr = dataCenter.GetDoctorSchedule(Const.uid, asked);
					JSONObject jsonObject = new JSONObject(statr);
					final List<RiCheng> list = new ArrayList<RiCheng>();
					if (jsonObject.getInt("ret") == 0) {
						list.addAll(new Gson().<List<RiCheng>>fromJson(jsonObject.getString("data"),
								new TypeToken<List<RiCheng>>() {
								}.getType()));
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// The reply is dropped if another day or month was chosen meanwhile,
							// so the list never shows entries for a date other than the one in
							// tv_day.
							if (!asked.equals(dayText())) {
								return;
							}
							// richeng_list is set together with the rows, so list positions line
							// up for delete.
							richeng_list = list;
							List<String> rows = new ArrayList<String>();
							for (RiCheng r : list) {
								rows.add(r.getRemindTime() + "  " + r.getName());
							}
							lv_richeng.setAdapter(new ArrayAdapter<String>(ScheduleManagementActivity.this,
									R.layout.schedule_day, R.id.day, rows));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Confirms with a two-button dialog, then deletes on a worker thread. On ret 0 it calls
	 * loadMonth, which refreshes both the marks and the day's list. A non-zero ret or an exception
	 * shows 删除失败.
	 */
	public void delete(final RiCheng richeng) {
		// The field is reassigned on each call, and both listeners dismiss through the field,
		// which holds the latest dialog.
		dialog = new TwoButtonDialog(this);
		dialog.setTitle("删除日程“" + richeng.getName() + "”？");
		dialog.setLeftButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightButton("删除", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request starts, so it is not left open during the
				// network call.
				dialog.dismiss();
				new Thread() {
					public void run() {
						try {
							String statr = dataCenter.SetdoctorScheduleDel(richeng.getID());
							final int ret = new JSONObject(statr).getInt("ret");
							runOnUiThread(new Runnable() {
								public void run() {
									if (ret == 0) {
										Toast.makeText(ScheduleManagementActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
										loadMonth();
									} else {
										Toast.makeText(ScheduleManagementActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(ScheduleManagementActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}.start();
			}
		});
		dialog.show();
	}
}
