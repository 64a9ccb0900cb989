/*
 * Lets a doctor pick patients from grouped lists and send them a typed greeting. viewDidLoad sets
 * the title and creates the helpers and the empty lists, then starts a background fetch of
 * patients by group. The reply is parsed on the UI thread into two parallel lists, one of groups
 * and one of each group's patients. Those lists are reordered and pruned, then shown in an
 * ExpandableListView where a child tap toggles selection. Pressing ok joins the selected patients
 * into a single string, sends it in the background, and the reply handler closes the screen on
 * success.
 */
package com.ixbero.union.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.HelloPatientAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.GroupName;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import java.util.ArrayList;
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

@EActivity(R.layout.doctor_hello_patient)
public class DoctorHelloPatientActivity extends BaseActivity {
	@ViewById
	ImageView lyReturn;
	@ViewById
	TextView ok;
	@ViewById(R.id.wenhouyu_text)
	EditText wenhouyu;
	@ViewById
	ExpandableListView listview_1;

	PreferenceHelper preferenceHelper;
	DataCenter dataCenter;
	HelloPatientAdapter adapter;

	/**
	 * Index i of group_list and index i of chile_list describe the same group; every add, remove
	 * and reorder below keeps the two lists aligned.
	 */
	List<GroupName> group_list;
	List<List<PatientInfo>> chile_list;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		initList();
		// Runs off the UI thread, so initList must already have created the lists that
		// initList_data will fill.
		init_patientdata();
		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle() {
		setTitle(this, "问候患者");
	}

	public void initList() {
		group_list = new ArrayList<GroupName>();
		chile_list = new ArrayList<List<PatientInfo>>();
	}

	@Background
	public void init_patientdata() {
		try {
			// A failed request is only printed, which leaves the list empty and unset.
			String result = dataCenter.GetPatientInGroup(Const.doctorID);
			initList_data(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void initList_data(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			// Any ret other than 0 adds nothing, but the reorder and setAdapter below still run
			// with the lists as they are.
			if (ret == 0) {
				JSONArray data = jsonObject.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject json = data.getJSONObject(i);
					String GroupID = json.getString("GroupID");
					String GroupName1 = json.getString("GroupName");

					GroupName groupname = new GroupName();
					groupname.setID(GroupID);
					groupname.setName(GroupName1);
					group_list.add(groupname);

					List<PatientInfo> list1 = new ArrayList<PatientInfo>();
					String json_object = json.getString("ListPatients");
					// A missing list arrives as the text "null", and the group then keeps an empty
					// patient list, which sortNotGroupedToLast later drops.
					if (json_object != null && !json_object.equals("null")) {
						Gson gson = new Gson();
						list1 = gson.fromJson(json_object, new TypeToken<List<PatientInfo>>() {
						}.getType());
					}
					chile_list.add(list1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A group is added before its patients are parsed, so a failure in between leaves one
			// extra group; removing it restores equal lengths.
			if (group_list.size() > chile_list.size()) {
				group_list.remove(group_list.size() - 1);
			}
		}
		
		sortNotGroupedToLast();
		
		setAdapter();
	}

	public void setAdapter() {
		adapter = new HelloPatientAdapter(this, group_list, chile_list);
		listview_1.setAdapter(adapter);
		listview_1.setGroupIndicator(null);
		listview_1.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Scans every group and child but toggles only the tapped one, flipping its
				// is_select flag, which the adapter redraws after notifyDataSetChanged.
				for (int i = 0; i < group_list.size(); i++) {
					for (int j = 0; j < chile_list.get(i).size(); j++) {
						if (i == groupPosition && j == childPosition) {
							if (chile_list.get(i).get(j).isIs_select()) {
								chile_list.get(i).get(j).setIs_select(false);
							} else {
								chile_list.get(i).get(j).setIs_select(true);
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
				// Returning false leaves the tap unconsumed for other handling.
				return false;
			}
		});

		adapter.notifyDataSetChanged();

	}
	
	private void sortNotGroupedToLast() {
		// With at least two groups, the first group and its patient list move to the end. For
		// example, [A,B,C] becomes [B,C,A]; a single group is left in place.
		if (group_list != null && 1 < group_list.size()) {
			GroupName tempGn = group_list.get(0);
			group_list.remove(0);
			group_list.add(tempGn);
			if (0 < chile_list.size()) {
				List<PatientInfo> tempPi = chile_list.get(0);
				chile_list.remove(0);
				chile_list.add(tempPi);
			}
		}
		
		// Drop groups that have no patients
		if (null != chile_list && 0 < chile_list.size()) {
     		// Walks backwards so each removal does not shift the indices still to be checked, and
     		// removes from both lists at once to keep them aligned.
     		for (int i = chile_list.size()-1; i >= 0; i--) {
				if (null == chile_list.get(i) || 0 == chile_list.get(i).size()) {
					chile_list.remove(i);
					group_list.remove(i);
				}
			}
		}
	}

	@UiThread
	public void wenhou_data(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");
			// Only ret 0 shows the toast and closes the screen; any other reply leaves the screen
			// open with no message.
			if (ret == 0) {
				Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Background
	public void wenhou_patient(String id) {
		try {
			// Reads the greeting from the EditText on the background thread.
			String result = dataCenter.greetingPatients(Const.uid, wenhouyu.getText().toString().trim(), id);
			wenhou_data(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Click({ R.id.lyReturn, R.id.ok })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.ok:
			if (wenhouyu.getText().toString().trim() != null && wenhouyu.getText().toString().trim().length() > 0) {
				StringBuffer sbString = new StringBuffer();
				for (List<PatientInfo> chile : chile_list) {
					for (PatientInfo itme : chile) {
						if (itme.isIs_select()) {
							// Each selected patient adds its ID and phone number separated by a
							// space, then a "|". For example, two picks give "p1 111|p2 222|".
							sbString.append(itme.getPatientID()).append(" ").append(itme.getPhoneNumber()).append("|");
						}
					}
				}
				// Drops the trailing "|" before sending, so the example goes out as "p1 111|p2
				// 222". With nothing selected, a prompt is shown instead.
				if (sbString.toString() != null && sbString.toString().length() > 0)
					wenhou_patient(sbString.toString().substring(0, sbString.toString().length() - 1));
				else
					Const.Toast_statr(this, "请选择患者");
			} else {
				Const.Toast_statr(this, "请输入问候语");
			}
			break;
		default:
			break;
		}
	}

}
