/*
 * Dialog-sized screen that moves one patient, passed in as the "patient_info" extra, into a group
 * or out of all groups. onCreate builds the view and then loads the doctor's groups. A local "未分组"
 * entry is appended last to the loaded list, so the list position alone tells the confirm button
 * which request to send. Tapping a row records item_position and marks only that row in the
 * adapter. A successful move raises the "refresh_packet" flag and closes the screen; creating a
 * group reloads the list.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.adapter.patient.GroupChangeSelectAdapter;
import com.ixbero.union.entity.GroupInfo;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import lhw.base.dialog.SingleEditDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeGroupActivity extends Activity {
	private ListView lv_listview;
	private GroupChangeSelectAdapter group_adapter;
	private List<GroupInfo> group_list;
	private String doctor_id;
	private PatientInfo patient_info;
	private TextView tv_create_group;
	private TextView tv_ok;
	/**
	 * Index of the tapped row in group_list; -1 means nothing has been chosen yet, and confirm
	 * will then ask for a choice.
	 */
	private int item_position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_group);
		initView();
		getGroupList_data();
	}

	private void initView() {
		doctor_id = IxberoApplication.getInstance().getDoctorId();
		group_list = new ArrayList<GroupInfo>();
		if (getIntent().getSerializableExtra("patient_info") != null) {
			patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
		}
		group_adapter = new GroupChangeSelectAdapter(this, group_list);
		lv_listview = (ListView) findViewById(R.id.lv_listview);
		tv_create_group = (TextView) findViewById(R.id.tv_create_group);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		lv_listview.setAdapter(group_adapter);

		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing first keeps a single marked row: tapping 1 and then 3 leaves only
				// position 3 set to true.
				group_adapter.state.clear();
				item_position = position;
				group_adapter.state.put(position, true);
				group_adapter.notifyDataSetChanged();
			}
		});
		tv_create_group.setOnClickListener(my_ClickListener);
		tv_ok.setOnClickListener(my_ClickListener);
		// Sizes the window to 70% of the display width with content height; for example, a display
		// 1080 px wide gives (int)(1080 * 0.7) = 756 px.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		p.width = (int) (width * 0.7);
		getWindow().setAttributes(p);
		IxberoApplication.getInstance().addActivity(this);
	}
	/**
	 * 获取分组列表
	 */
	private void getGroupList_data() {
		HttpProtocol httpProtocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("doctorId", doctor_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpProtocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/GetPatientGroupInfo");
		httpProtocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson = new Gson();
				// Replaces group_list with a new list parsed from the response array. The
				// placeholder appended next is therefore always the last item, which the confirm
				// handler relies on.
				group_list = gson.fromJson(result.getArray().toString(), new TypeToken<List<GroupInfo>>() {
				}.getType());
				// 手动加入未分组
				GroupInfo no_group = new GroupInfo();
				no_group.setName("未分组");
				group_list.add(no_group);
				group_adapter.refreshList(group_list);
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(ChangeGroupActivity.this, error_msg.getErrorMsg());
			}
		});
	}

	/**
	 * 创建分组
	 * 
	 * @param group_name
	 */
	private void create_group(String group_name, GroupInfo gInfo) {
		HttpProtocol httpProtocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("doctorId", doctor_id);
			requestJson.put("groupName", group_name);
			// groupId is sent empty here, as GroupManageActivity does in its create case.
			requestJson.put("groupId", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpProtocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/SaveOrUpdatePatientGroup");
		httpProtocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				ToastUtils.show(ChangeGroupActivity.this, "创建成功");
				// Reloading rebuilds group_list from the server, with the placeholder again in
				// last place.
				getGroupList_data();
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(ChangeGroupActivity.this, error_msg.getErrorMsg());
			}
		});
	}

	// 转移患者分组：type 为 0 时移出分组，否则加入所选分组
	private void change_patient(int type) {
		HttpProtocol httpProtocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("doctorId", doctor_id);
			requestJson.put("patientId", patient_info.getId());
			if (type == 0) {
				requestJson.put("groupId", "");
			} else {
				// Indexes the current group_list with item_position; the confirm handler has
				// already checked that it is in range and not the last index.
				requestJson.put("groupId", group_list.get(item_position).getId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (type == 0) {
			httpProtocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/RemovePatientFromGroup");
		} else {
			httpProtocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/AddPatientToGroup");
		}
		httpProtocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				ToastUtils.show(ChangeGroupActivity.this, "转移分组成功");
				// Stores the flag on the application object under "refresh_packet" before closing,
				// for whichever screen reads that key.
				IxberoApplication.getInstance().setContent_Boolean("refresh_packet", true);
				finish();
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(ChangeGroupActivity.this, error_msg.getErrorMsg());
			}
		});
	}

	private View.OnClickListener my_ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_create_group:
				// 输入分组名
				SingleEditDialog dialog = new SingleEditDialog(ChangeGroupActivity.this, "创建分组", null, "请输入分组名", new SingleEditDialog.SingleEditListener() {
					@Override
					public void onEditConfirm(String text, Dialog dialog) {
						// Blank or whitespace-only names are refused and the dialog stays open;
						// the reserved placeholder name is refused next. The untrimmed text is
						// what gets sent.
						if (text == null || text.trim().length() < 1) {
							Toast.makeText(ChangeGroupActivity.this, "请输入分组名", Toast.LENGTH_SHORT).show();
						} else {
							if (text.trim().equals("未分组")) {
								ToastUtils.show(ChangeGroupActivity.this, "分组名不能为未分组");
							} else {
								create_group(text, null);
								dialog.dismiss();
							}
						}
					}
				});
				dialog.show();
				break;
			case R.id.tv_ok:
				// Catches both the initial -1 and an index left over from a list that has since
				// been reloaded shorter.
				if (item_position < 0 || item_position >= group_list.size()) {
					ToastUtils.show(ChangeGroupActivity.this, "请选择分组");
					break;
				}
				// 最后一项为手动加入的未分组
				if(item_position == group_list.size()-1){
					change_patient(0);
				}else{
					change_patient(1);	
				}
				break;
			}
		}
	};
}
