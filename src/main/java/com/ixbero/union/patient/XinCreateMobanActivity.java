/*
 * Builds a new follow-up template from a name, a department chosen in a spinner and an editable
 * list of plan steps, then saves it to the server. On load, init_sp_data fetches the departments
 * in the background, and result_sp_data fills the spinner and a map from each second-level to its
 * first-level department. The add button appends steps with default values. Row widgets post
 * EventBus messages carrying a row index, and each message opens an editor activity. The editor's
 * result is written back into the step at position. Saving runs add_data in the background, and
 * result_data opens the template viewer and finishes this screen. The EventBus registration in
 * viewDidLoad is matched by unregister in onDestroy.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixbero.union.R;
import com.ixbero.union.adapter.TemplateAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.FollowUpPlan;
import com.ixbero.union.bean.Message;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.bean.StandardFollowUpPlan;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.homepage.RemindTextActivity;
import com.ixbero.union.homepage.RemindTimeActivity;
import com.ixbero.union.homepage.SelectTimeActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.InputUtil;
import com.ixbero.union.util.ViewUtil;
import com.ixbero.union.widget.RadioSpinner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.create_moban)
public class XinCreateMobanActivity extends BaseActivity {
	@ViewById(R.id.moban_name)
	EditText moban_name;
	@ViewById(R.id.sp1)
	RadioSpinner sp1;
	@ViewById(R.id.rightBtn)
	TextView rightBtn;
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.listview_zhouqi)
	SwipeMenuListView listview_zhouqi;
	@ViewById(R.id.add)
	LinearLayout add;
	TemplateAdapter adapter;
	LoadingDialog loadingDialog;
	DataCenter dataCenter;
	List<StandardFollowUpPlan> sp;

	/**
	 * position is the row whose field an editor activity is changing. group_index is the row whose
	 * swipe menu was used, and the delete confirmation reads it.
	 */
	int position, group_index;

	PatientInfo patient_info;

	List<StandardFollowUpPlan> list;
	FollowUpPlan fp;
	String time, tixing_time, tixing_text, huanjiao_text;
	/**
	 * Spinner items, one per department entry, in server order.
	 */
	String[] keshi;
	/**
	 * Used at save time to send the first-level department that matches the chosen spinner item.
	 * If the server repeats a second-level name, the later entry wins here, while the spinner
	 * shows both.
	 */
	HashMap<String, String> yiji_keshi;

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		patient_info = (PatientInfo) getIntent().getSerializableExtra(
				"patient_info");
		loadingDialog = new LoadingDialog(this);
		initBoot();
		setAdapter();
		MyExitApp.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
	}

	public void initTitle() {
		setTitle(this, "新建模版");
		bindRightButton(this, "保存");
	}

	public void initBoot() {
		fp = new FollowUpPlan();
		sp = new ArrayList<StandardFollowUpPlan>();
		list = new ArrayList<StandardFollowUpPlan>();
		dataCenter = new DataCenter();
		init_sp_data();
	}

	@Background
	public void init_sp_data() {
		try {
			String statr = dataCenter.GainDepartment(Const.doctorID);
			result_sp_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void result_sp_data(String statr) {
		loadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				JSONArray data = jsonObject.getJSONArray("data");
				List<String> erji_list = new ArrayList<String>();
				yiji_keshi=new HashMap<String, String>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject jsonObject1 = (JSONObject) data.get(i);
					// getString throws for a missing key, which ends the loop, and the spinner
					// items are not rebuilt.
					String TwoSections = jsonObject1.getString("TwoSections");
					String OneSections = jsonObject1.getString("OneSections");
					erji_list.add(TwoSections);
					yiji_keshi.put(TwoSections, OneSections);
				}
				int size = erji_list.size();
				keshi = erji_list.toArray(new String[size]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs whatever ret was, so the spinner is reset from the current keshi array.
		init_sp();
	}

	public void init_sp() {
		sp1.setItems(keshi);
	}

	/**
	 * Called again after each add and delete, so the adapter is rebuilt and the list height is
	 * recomputed for the new row count.
	 */
	public void setAdapter() {

		adapter = new TemplateAdapter(this, list);
		listview_zhouqi.setAdapter(adapter);
		listview_zhouqi.setMenuCreator(creator);
		// Sizes the list view to the total height of its rows, so each change in row count needs
		// this call.
		ViewUtil.setListViewHeightBasedOnChildren(listview_zhouqi);

		listview_zhouqi
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {
						// Only the menu's first item, delete, is handled, and the actual removal
						// waits for the confirmation dialog.
						group_index = position;
						switch (index) {
						case 0:
							delete();
							break;
						}
						return false;
					}
				});

		listview_zhouqi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A plain row tap only records the row index and opens nothing.
				position = arg2;
			}

		});

	}

	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					XinCreateMobanActivity.this);
			deleteItem.setBackground(new ColorDrawable(Color.RED));
			// The 60 dp width is converted to pixels for the current screen density.
			deleteItem.setWidth(dp2px(60));
			deleteItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(deleteItem);
		}
	};

	@UiThread
	public void onEventMainThread(Message msg) {
		if ("layout_time".equals(msg.getFunction())) {
			// Each message carries the row index as an Integer, and the function string selects
			// the editor. Request codes are 0 for interval, 1 for remind time, 2 for text and 3
			// for education.
			position = (Integer) msg.getContent();
			Intent time_intent = new Intent(this, SelectTimeActivity.class);
			// Row 0 never opens the interval picker, so the first step keeps the interval add_info
			// gave it. Row 1 passes "0", and later rows pass the previous row's interval.
			if (position > 0) {
				if (position == 1) {
					time_intent.putExtra("tv_interval", "0");
				} else {
					time_intent.putExtra("tv_interval", list.get(
							position - 1).getTimeInterval());
				}
				startActivityForResult(time_intent, 0);
			}

		}

		if ("layout_text".equals(msg.getFunction())) {
			position = (Integer) msg.getContent();
			Intent tixing_text_intent = new Intent(this,
					RemindTextActivity.class);
			tixing_text_intent.putExtra("tv_content", list.get(position)
					.getContent());
			startActivityForResult(tixing_text_intent, 2);
		}

		if ("layout_tixing".equals(msg.getFunction())) {
			position = (Integer) msg.getContent();
			Intent tixing_intent = new Intent(this, RemindTimeActivity.class);
			startActivityForResult(tixing_intent, 1);
		}

		if ("layout_huanjiao".equals(msg.getFunction())) {
			position = (Integer) msg.getContent();
			Intent huanjiao_intent = new Intent(this, HuanJiaoAcitivty_.class);
			huanjiao_intent.putExtra("huanzhe_text", list.get(position)
					.getPatientEducation());
			startActivityForResult(huanjiao_intent, 3);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void delete() {
		try {
			final TwoButtonDialog dialog = new TwoButtonDialog(this);
			dialog.setTitle("确定要删除本条计划？");
			dialog.setLeftButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setRightButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the row recorded when the swipe menu was tapped, then rebuilds the
					// adapter so the height shrinks too.
					list.remove(group_index);
					setAdapter();
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Example: 60 dp at density 2.0 gives 120 px, and the cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each request code writes one field of the step at position, and the editor's extra key
		// must match the one read here. A cancelled editor changes nothing.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			time = data.getStringExtra("tv_interval");
			update_list_jg();
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			tixing_time = data.getStringExtra("remind_time");
			update_list_tx();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			tixing_text = data.getStringExtra("tv_content");
			update_list_text();
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			huanjiao_text = data.getStringExtra("huanjiao_text");
			update_list_huanjiao();
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			boolean result = data.getBooleanExtra("reuslt", false);
			if (result) {
				finish();
			}
		}

	}

	@UiThread
	public void update_list_jg() {
		list.get(position).setTimeInterval(time);
		// Setting an interval also resets the step's unit to the same fixed unit that add_info
		// uses.
		list.get(position).setCompany("日");
		adapter.notifyDataSetChanged();
	}

	@UiThread 
	public void update_list_tx() {
		list.get(position).setRemindTime(tixing_time);
		adapter.notifyDataSetChanged();
	}

	@UiThread
	public void update_list_text() {
		list.get(position).setContent(tixing_text);
		adapter.notifyDataSetChanged();
	}

	@UiThread
	public void update_list_huanjiao() {
		list.get(position).setPatientEducation(huanjiao_text);
		adapter.notifyDataSetChanged();
	}

	@Click({ R.id.rightBtn, R.id.lyReturn, R.id.add })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			// A save needs at least one step and then a non-blank name, which also ensures that
			// add_data has a record to trim.
			if (list != null && list.size() > 0) {
				if (moban_name.getText().toString().trim() != null
						&& moban_name.getText().toString().trim().length() > 0) {
					add_data();
				} else {
					Toast.makeText(this, "请输入模版名称", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请添加诊后管理", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lyReturn:
			finish();
			break;
		case R.id.add:
			add_info();
			break;
		default:
			break;
		}
	}

	@UiThread
	public void add_info() {
		StandardFollowUpPlan sf1 = new StandardFollowUpPlan();
		// New intervals are 0 for an empty list and 1 when the list has one step. Otherwise the
		// value is the last step's interval plus one, so a last value of "7" gives "8". A
		// non-numeric last interval throws NumberFormatException.
		if (list.size() > 1) {
			int julinum = Integer.parseInt(list.get(list.size() - 1)
					.getTimeInterval()) + 1;
			sf1.setTimeInterval(julinum + "");
		} else if (list.size() == 0) {
			sf1.setTimeInterval("0");
		} else {
			sf1.setTimeInterval("1");
		}

		sf1.setCompany("日");
		// This default remind string is the one add_data maps to flag "1".
		sf1.setRemindTime("提前一天");
		sf1.setContent("无");
		sf1.setPatientEducation("无");
		sf1.setStartTime("");
		list.add(sf1);
		setAdapter();
		adapter.notifyDataSetChanged();
	}

	@Background
	public void add_data() {
		// Each step becomes encoded content, interval, the fixed unit, an empty field, the remind
		// flag and encoded education, joined by "#" and ended with "|". Example: two steps give
		// "c1#0#u##1#e1|c2#1#u##0#e2" once the last "|" is cut.
		StringBuffer str=new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			String tixing="";
			// The flag is "1" only when the remind time equals the default set by add_info; any
			// other value chosen in the editor gives "0".
			if (list.get(i).getRemindTime().equals("提前一天")) {
				tixing="1";
			}else {
				tixing="0";
			}
			 str.append(InputUtil.getEncodeStr(list.get(i).getContent())+"#"+list.get(i).getTimeInterval()+"#"+"日"+"#"+"#"+tixing+"#"+InputUtil.getEncodeStr(list.get(i).getPatientEducation())+"|");
		}
		try {
			// The first two arguments are sent empty. The department pair comes from the spinner's
			// selected item and its mapped first-level name.
			String statr = dataCenter.SaveDoctorsTemplate("", "",
					 yiji_keshi.get(sp1.getSelectedItem()), sp1.getSelectedItem(), moban_name.getText().toString().trim(), Const.doctorID,
					str.toString().substring(0, str.toString().length()-1));
			result_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}

	@UiThread
	public void result_data(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				 // Only ret 0 acts. The same list object goes into the plan passed to the viewer,
				 // with "xincreat" marking it as newly created.
				 Const.Toast_statr(this, "保存成功");
				 Intent intent=new Intent(XinCreateMobanActivity.this,Chakan_mobanActivity_.class);
				 intent.putExtra("patient_info", patient_info);
				 fp.setTemplateName(moban_name.getText().toString().trim());
				 fp.setStandardFollowUpPlan(list);
				 intent.putExtra("moban", fp);
				 intent.putExtra("xincreat", "xincreat");
				 startActivity(intent);
				 finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
}
