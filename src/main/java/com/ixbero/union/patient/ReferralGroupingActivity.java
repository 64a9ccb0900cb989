/*
 * Shows the doctor's patient groups and moves the patient passed in the "patientInfo" extra into
 * the group that is tapped. Two server round trips run the same way: a @Background method calls
 * DataCenter off the main thread and hands the raw JSON text to a @UiThread method. That method
 * acts only when "ret" is "0". Loading goes from select_group_data to setList_data, which fills
 * group_list and the adapter. A tap goes from save_group to save_result, which finishes with the
 * result. Failures are only printed or shown as a toast, and the screen stays open.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.patient.GroupListAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.entity.GroupInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 转移分组：列出医生的患者分组，点击一个分组把患者（extra "patientInfo"）移入该组。
 * 成功时返回 RESULT_OK 和 "result"=true。
 */
@EActivity(R.layout.referral_grouping)
public class ReferralGroupingActivity extends BaseActivity {
	@ViewById(R.id.listview_group)
	ListView listview_group;
	DataCenter dataCenter;
	/**
	 * Starts empty and is replaced only by a successful load, so a tap can only index a row the
	 * adapter was given from this same list.
	 */
	List<GroupInfo> group_list = new ArrayList<GroupInfo>();
	GroupListAdapter adapter;
	PatientInfo patientInfo;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	@AfterViews
	public void viewDidLoad() {
		setTitle(this, "转移分组");
		dataCenter = new DataCenter();
		// Must be present: save_group reads its patient ID when a group is tapped.
		patientInfo = (PatientInfo) getIntent().getSerializableExtra("patientInfo");
		adapter = new GroupListAdapter(this);
		listview_group.setAdapter(adapter);
		listview_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes group_list directly. This works because setList_data
				// passes that same list to the adapter.
				save_group(group_list.get(position).getID());
			}
		});
		// Starts the asynchronous load; the list stays empty until setList_data receives a "ret"
		// of "0".
		select_group_data();
		MyExitApp.getInstance().addActivity(this);
	}

	@Background
	public void select_group_data() {
		try {
			setList_data(dataCenter.GetPatientGroupInfo(Const.doctorID));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void setList_data(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			// Any other "ret" leaves the previous list and adapter unchanged, and no message is
			// shown.
			if ("0".equals(jsonObject.getString("ret"))) {
				// Gson fills GroupInfo objects from the "data" array. The anonymous TypeToken
				// keeps the List<GroupInfo> element type, which erasure would otherwise lose.
				group_list = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<GroupInfo>>() {
				}.getType());
				adapter.refreshList(group_list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Background
	public void save_group(String groupId) {
		try {
			save_result(dataCenter.SavePatientInGroup(groupId, patientInfo.getPatientID()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void save_result(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			if ("0".equals(jsonObject.getString("ret"))) {
				Toast.makeText(this, "转移成功", Toast.LENGTH_SHORT).show();
				// Reuses the incoming intent, so the caller gets back its own extras plus
				// "result".
				Intent intent = getIntent();
				intent.putExtra("result", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(this, "转移失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Click(R.id.lyReturn)
	void onClick(View v) {
		finish();
	}
}
