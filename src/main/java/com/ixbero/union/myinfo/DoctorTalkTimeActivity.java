/*
 * Lets the user edit a weekly schedule of phone consultation times and hand it back to the calling
 * screen. initData parses the incoming "json" extra into weeklist, with one DoctorTalkTime per day
 * that has times, ordered 周一 to 周日. weeklist is the one model that every part of the screen
 * shares. The week grid adds times to it through a time picker, the nested time grids remove times
 * from it, and the day list redraws from it. save turns it into SPCycles entries, one per time,
 * and returns them with result code 22.
 */
package com.ixbero.union.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import lhw.base.dialog.TimeSelectDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.bean.DoctorTalkTime;
import com.ixbero.union.entity.SPCycles;
import com.ixbero.union.util.StringUtil;
import com.ixbero.union.util.WindowUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间选择界面
 */
public class DoctorTalkTimeActivity extends BaseActivity {
	DoctorTalkTime doctorTalkTime = new DoctorTalkTime();
	private GridView gv_weeks;// 选择时间的GridView
	/**
	 * Fixed day labels. Their order sets the week grid's cells and the order in which initData
	 * builds days, and the same strings are matched against JSON "Week" values and in save.
	 */
	private String[] weeks = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };// 根据循环GridView子条目
	/**
	 * The model shared by all three adapters. Each entry is one day label with its list of times.
	 */
	LinkedList<DoctorTalkTime> weeklist = new LinkedList<DoctorTalkTime>();// 根据循环最大的ListView子条目
	private ListView lv_talkTime;// 时间选择的ListView
	private BaseAdapter talkTimeAdapter;// 时间适配器
	private ImageView iv_back;// 返回
	/**
	 * The delete handler in TimeAdapter sets this to the weeklist position to drop when a day
	 * loses its last time.
	 */
	int removeIndex = 0;
	/**
	 * save assigns weeklist itself to this field, so it refers to the same list.
	 */
	List<DoctorTalkTime> doctorTalkTime_list = new ArrayList<DoctorTalkTime>();
	ArrayList<String> list_time = new ArrayList<String>();
	/**
	 * save fills this with SPCycles, and it is the list returned to the caller.
	 */
	ArrayList<SPCycles> list = new ArrayList<SPCycles>();
	String str_week = null;
	/**
	 * Raw JSON array string from the "json" extra. When it is null, initData skips parsing and the
	 * schedule starts empty.
	 */
	private String talkTime;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_doctor_talktime);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(this, "电话咨询时间");
		// The title-bar save returns the schedule straight away, with no confirmation.
		bindRightButton(this, "保存", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				save();
			}
		});
		// This must be read before initView, which calls initData to parse it into weeklist.
		talkTime = getIntent().getStringExtra("json");
		initView();
		talkTimeAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initView() {
		super.initView();
		lv_talkTime = (ListView) findViewById(R.id.lv_list);
		gv_weeks = (GridView) findViewById(R.id.gv_weekSelect);
		iv_back = (ImageView) findViewById(R.id.lyReturn);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back asks whether to save. 确定 saves and closes, while 取消 only dismisses the
				// dialog and leaves the screen open.
				final TwoButtonDialog dialog = new TwoButtonDialog(
						DoctorTalkTimeActivity.this);
				dialog.setTitle("通话时间未保存，是否保存");
				dialog.setLeftButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setRightButton("确定", new OnClickListener() {
					public void onClick(View v) {
						save();
						finish();
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		// weeklist is filled before the adapters are attached, so the first layout already shows
		// the parsed days.
		initData();
		WeekSelectAdapter adapter = new WeekSelectAdapter();
		gv_weeks.setAdapter(adapter);
		talkTimeAdapter = new TalkTimeAdapter();
		lv_talkTime.setAdapter(talkTimeAdapter);
	}

	/**
	 * Turns weeklist into one SPCycles per time slot. For example, weeklist [周一: 08:00, 09:00; 周三:
	 * 10:00] gives three entries: two with week 周一 and one with 周三, each with its day's code and
	 * an empty date. The entries are added to list, which is put as Serializable under "list" in a
	 * Bundle. That Bundle is stored as the "bundle" extra of the starting intent and returned with
	 * result code 22.
	 */
	private void save() {
		doctorTalkTime_list = weeklist;
		for (int k = 0; k < doctorTalkTime_list.size(); k++) {
			list_time = (ArrayList<String>) doctorTalkTime_list.get(k)
					.getTimes();
			if (doctorTalkTime_list.get(k).getTimes().toString() == null
					|| doctorTalkTime_list.get(k).getTimes().toString() == "") {
			} else {
				str_week = doctorTalkTime_list.get(k).getDay();
				SPCycles spCycles = new SPCycles();
				for (int i = 0; i < list_time.size(); i++) {
					String str_times = list_time.get(i);
					spCycles.setWeek((String) str_week);
					spCycles.setTime(str_times);
					// Each of the seven day labels maps to its own fixed code. A week value that
					// matches none of them leaves code and date unset.
					if ("周一".equals(spCycles.getWeek())) {
						spCycles.setCode("500100");
						spCycles.setDate("");
					} else if ("周二".equals(spCycles.getWeek())) {
						spCycles.setCode("500200");
						spCycles.setDate("");
					} else if ("周三".equals(spCycles.getWeek())) {
						spCycles.setCode("500300");
						spCycles.setDate("");
					} else if ("周四".equals(spCycles.getWeek())) {
						spCycles.setCode("500400");
						spCycles.setDate("");
					} else if ("周五".equals(spCycles.getWeek())) {
						spCycles.setCode("500500");
						spCycles.setDate("");
					} else if ("周六".equals(spCycles.getWeek())) {
						spCycles.setCode("500600");
						spCycles.setDate("");
					} else if ("周日".equals(spCycles.getWeek())) {
						spCycles.setCode("500700");
						spCycles.setDate("");
					}
					list.add(spCycles);
					// A fresh object is needed for each time because list keeps references.
					// Reusing one object would make every entry hold the last time written.
					spCycles = new SPCycles();
				}
			}
		}
		Intent intent = this.getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", list);
		intent.putExtra("bundle", bundle);
		this.setResult(22, intent);
		finish();

	}

	/**
	 * Groups the "Time" values of the JSON array by their "Week" label, making one pass per day,
	 * so weeklist comes out ordered 周一 to 周日 whatever the input order. For example,
	 * [{Week:周三,Time:10:00},{Week:周一,Time:08:00},{Week:周三,Time:14:00}] gives 周一 [08:00] then 周三
	 * [10:00, 14:00]. Days without times and unknown Week labels are left out. The first pass
	 * already reads every element, so malformed text or any element lacking "Time" or "Week"
	 * throws there and weeklist stays empty.
	 */
	private void initData() {
		try {
			if(talkTime!=null){
			JSONArray jsonArray = new JSONArray((String) talkTime);
			List<String> list1 = new ArrayList<String>();
			List<String> list2 = new ArrayList<String>();
			List<String> list3 = new ArrayList<String>();
			List<String> list4 = new ArrayList<String>();
			List<String> list5 = new ArrayList<String>();
			List<String> list6 = new ArrayList<String>();
			List<String> list7 = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String time = jsonObject.getString("Time");
				String week = jsonObject.getString("Week");
				// 获取周一的Array
				if ("周一".equals(week)) {
					list1.add(time);
				}
			}
			if (list1.size() > 0) {
				weeklist.add(new DoctorTalkTime("周一", list1));
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String time = jsonObject.getString("Time");
				String week = jsonObject.getString("Week");
				// 获取周二的Array
				if ("周二".equals(week)) {
					list2.add(time);
				}
			}
			if (list2.size() > 0) {
				weeklist.add(new DoctorTalkTime("周二", list2));
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String time = jsonObject.getString("Time");
				String week = jsonObject.getString("Week");
				// 获取周三的Array
				if ("周三".equals(week)) {
					list3.add(time);
				}
			}
			if (list3.size() > 0) {
				weeklist.add(new DoctorTalkTime("周三", list3));
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String time = jsonObject.getString("Time");
				String week = jsonObject.getString("Week");
				// 获取周四的Array
				if ("周四".equals(week)) {
					list4.add(time);
				}
			}
			if (list4.size() > 0) {
				weeklist.add(new DoctorTalkTime("周四", list4));
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String time = jsonObject.getString("Time");
				String week = jsonObject.getString("Week");
				// 获取周五的Array
				if ("周五".equals(week)) {
					list5.add(time);
				}
			}
			if (list5.size() > 0) {
				weeklist.add(new DoctorTalkTime("周五", list5));
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String time = jsonObject.getString("Time");
				String week = jsonObject.getString("Week");
				// 获取周六的Array
				if ("周六".equals(week)) {
					list6.add(time);
				}
			}
			if (list6.size() > 0) {
				weeklist.add(new DoctorTalkTime("周六", list6));
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String time = jsonObject.getString("Time");
				String week = jsonObject.getString("Week");
				// 获取周日的Array
				if ("周日".equals(week)) {
					list7.add(time);
				}
			}
			if (list7.size() > 0) {
				weeklist.add(new DoctorTalkTime("周日", list7));
			}
			
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one row per weeklist day: the day label plus a nested grid of its times, driven by a
	 * TimeAdapter over the list from that day's getTimes(). Rows are inflated fresh on each call
	 * rather than reused, so each refresh also builds new nested adapters.
	 */
	private class TalkTimeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return weeklist.size();
		}

		@Override
		public Object getItem(int position) {
			return weeklist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(DoctorTalkTimeActivity.this)
					.inflate(R.layout.item_talktime, null);
			DoctorTalkTime talkTime = weeklist.get(position);
			TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			GridView gv_time = (GridView) convertView.findViewById(R.id.gv_time);
			tv_day.setText(talkTime.getDay());
			gv_time.setAdapter(new TimeAdapter(talkTime.getTimes()));
			return convertView;
		}

	}

	/**
	 * Shows one day's times. Deletions act directly on the list passed to the constructor.
	 */
	private class TimeAdapter extends BaseAdapter {
		private List<String> times;

		public TimeAdapter(List<String> t) {
			this.times = t;
		}

		@Override
		public int getCount() {
			return times.size();
		}

		@Override
		public Object getItem(int position) {
			return times.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			convertView = LayoutInflater.from(DoctorTalkTimeActivity.this)
					.inflate(R.layout.item_talktime_time, null);
			final LinearLayout ll_click = (LinearLayout) convertView
					.findViewById(R.id.click_linearlayout);
			final TextView tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			tv_time.setText(times.get(position));
			ImageView view = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			// Tapping a time asks for confirmation. On 确定, the time at this position is removed
			// from times and the grid is refreshed.
			ll_click.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final TwoButtonDialog dialog = new TwoButtonDialog(
							DoctorTalkTimeActivity.this);
					dialog.setTitle("是否删除？");
					dialog.setLeftButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setRightButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							times.remove(position);
							TimeAdapter.this.notifyDataSetChanged();
							// When the removed time was the day's last, this loop records the last
							// weeklist position whose times list is empty. That day is then
							// removed so its row disappears.
							for (int i = 0; i < weeklist.size(); i++) {
								if (times.size() <= 0
										&& weeklist.get(i).getTimes().size() <= 0) {
									removeIndex = i;
								}
							}
							if (times.size() <= 0) {
								weeklist.remove(removeIndex);
								talkTimeAdapter.notifyDataSetChanged();
							}
							talkTimeAdapter.notifyDataSetChanged();
						}
					});
					dialog.show();
				}
			});
			return convertView;
		}
	}

	/**
	 * The week picker grid. state holds at most one entry, the last tapped position, and that cell
	 * gets the pressed background.
	 */
	@SuppressLint("UseSparseArrays")
	class WeekSelectAdapter extends BaseAdapter {

		HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

		@Override
		public int getCount() {
			return weeks.length;
		}

		@Override
		public Object getItem(int position) {
			return weeks[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final TextView tv = new TextView(DoctorTalkTimeActivity.this);
			// Cells are built in code at 60 by 30 dip, converted to pixels by WindowUtil.dip2px.
			tv.setLayoutParams(new AbsListView.LayoutParams(WindowUtil.dip2px(
					DoctorTalkTimeActivity.this, 60), WindowUtil
					.dip2px(DoctorTalkTimeActivity.this, 30)));
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setBackgroundResource(state.get(position) == null ? R.drawable.bg_week_rectangle
					: R.drawable.bg_week_rectangle_pressed);
			tv.setText(weeks[position]);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped cell is highlighted at once. Clearing state and refreshing moves
					// the highlight off any earlier cell.
					tv.setBackgroundResource(R.drawable.bg_week_rectangle_pressed);
					state.clear();
					state.put(position, true);
					WeekSelectAdapter.this.notifyDataSetChanged();
					// 点击某个时间后在进行循环的时候需要进行选择的时间
					final TimeSelectDialog d = new TimeSelectDialog(
							DoctorTalkTimeActivity.this, 3);
					// The picker is shown at the bottom of the screen with the bottom_dialog_style
					// animation, and its chosen time comes back through onTimeSelect.
					Window window = d.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setWindowAnimations(R.style.bottom_dialog_style);
					d.setDialogDismissListener(new TimeSelectDialog.DialogDismissListener() {
						@Override
						public void onTimeSelect(String time) {
							// If the tapped day already exists, the time is added only when that
							// day lacks it, so duplicates are ignored. If the day does not exist,
							// a new day holding just this time is appended.
							boolean hasWeek = false;
							for (int i = 0; i < weeklist.size(); i++) {
								String day = weeklist.get(i).getDay();
								if (day.equals(weeks[position])) {
									boolean exit = weeklist.get(i).getTimes()
											.contains(time);
									if (!exit) {
										weeklist.get(i).getTimes().add(time);
									}
									hasWeek = true;
								}
							}
							if (!hasWeek) {
								DoctorTalkTime talkTime = new DoctorTalkTime();
								talkTime.setDay(weeks[position]);
								List<String> times = new ArrayList<String>();
								times.add(time);
								talkTime.setTimes(times);
								weeklist.add(talkTime);
							}
							// Sorting restores week order after a new day is appended. The
							// comparator takes each label's second character, for example 三 from
							// 周三, converts it with StringUtil.formateCapitalNumber and orders by
							// those ints.
							Collections.sort(weeklist,
									new Comparator<DoctorTalkTime>() {
										@Override
										public int compare(
												DoctorTalkTime arg0,
												DoctorTalkTime arg1) {
											String day1 = arg0.getDay();
											String day2 = arg1.getDay();
											int n1 = StringUtil
													.formateCapitalNumber(day1
															.substring(1, 2));
											int n2 = StringUtil
													.formateCapitalNumber(day2
															.substring(1, 2));
											return n1 <= n2 ? -1 : 1;
										}
									});
							talkTimeAdapter.notifyDataSetChanged();
						}
					});
					d.show();

				}
			});
			return tv;
		}
	}
}
