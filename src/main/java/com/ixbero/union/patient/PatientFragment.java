/*
 * Shows the doctor's patients by group in an ExpandableListView and reloads them on every
 * onResume. The host activity chooses one of two paths. Under HospitalActivity, a background
 * DataCenter call returns JSON that is parsed by hand, the first group is moved last, and the
 * result is shown with com.ixbero.union.adapter.PatientListAdapter. Otherwise an HttpProtocol post
 * returns JSON that Gson parses. An extra 未分组 group is appended, the patients are counted, and
 * my_Adapter is refreshed. The three buttons open old or new screens by the same host check.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.adapter.patient.PatientListAdapter;
import com.ixbero.union.bean.GroupName;
import com.ixbero.union.entity.GroupInfo;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.entity.PatientList;
import com.ixbero.union.main.CreatePatientActivity_;
import com.ixbero.union.main.HospitalActivity;
import com.ixbero.union.myinfo.DoctorHelloPatientActivity_;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者标签：按分组显示我的患者，组通知、分组管理、手机号添加患者。
 * 在旧版壳（HospitalActivity）里是旧账号的患者：与 PatientActivity 一样从 main.ashx 读取，并打开旧版的界面
 */
@EFragment(R.layout.fragment_patient)
public class PatientFragment extends Fragment {

	@ViewById(R.id.el_listview)
	ExpandableListView el_listview;

	@ViewById(R.id.tv_patient_size)
	TextView tv_patient_size;

	/**
	 * This adapter is used only on the new path; the old path sets a different adapter class on
	 * the list.
	 */
	private PatientListAdapter my_Adapter;
	private String doctor_id;

	@AfterViews
	void initView() {
		el_listview.setGroupIndicator(null);
		// It starts empty; getPatientList fills it through refresh.
		my_Adapter = new PatientListAdapter(getActivity(), new ArrayList<PatientList>());
		el_listview.setAdapter(my_Adapter);
	}

	/**
	 * 每次回到本页都重新读取患者列表（添加患者、分组修改、转移分组之后）
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Loading is skipped while the views are not yet injected, because the callbacks write to
		// them.
		if (el_listview != null) {
			getPatientList();
		}
	}

	private boolean older() {
		// The check is made on every call, so each button and each load follows the current host.
		return getActivity() instanceof HospitalActivity;
	}

	@Click(R.id.rl_all_notification)
	void allNotification() { // 组通知
		startActivity(new Intent(getActivity(), older() ? DoctorHelloPatientActivity_.class : GroupNotificationActivity.class));
	}

	@Click(R.id.rl_group_manage)
	void groupManage() { // 分组管理
		startActivity(new Intent(getActivity(), older() ? GroupingManageActivity_.class : GroupManageActivity.class));
	}

	@Click(R.id.rl_add_phone)
	void addPhone() { // 手机号添加患者
		startActivity(new Intent(getActivity(), older() ? CreatePatientActivity_.class : AddPhonePatientActivity.class));
	}

	@Background
	void getOlderPatientList() {
		try {
			// Runs off the UI thread through @Background; an exception is only logged, so the list
			// keeps its rows.
			showOlderPatientList(new DataCenter().GetPatientInGroup(Const.doctorID));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 旧版的分组及患者，未分组（第一组）放在最后
	 */
	@UiThread
	@IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
	void showOlderPatientList(String statr) {
		List<GroupName> groups = new ArrayList<GroupName>();
		List<List<PatientInfo>> patients = new ArrayList<List<PatientInfo>>();
		try {
			JSONObject jsonObject = new JSONObject(statr);
			// The total is the server's patientCount, not a count of the rows shown.
			tv_patient_size.setText("( " + jsonObject.getString("patientCount") + " )");
			JSONArray data = jsonObject.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				GroupName group = new GroupName();
				group.setID(data.getJSONObject(i).getString("GroupID"));
				group.setName(data.getJSONObject(i).getString("GroupName"));
				groups.add(group);
				String list = data.getJSONObject(i).getString("ListPatients");
				// org.json's getString renders a JSON null as the text "null", which stands here
				// for a group with no patients.
				patients.add(list.equals("null") ? new ArrayList<PatientInfo>()
						: new Gson().<List<PatientInfo>>fromJson(list, new TypeToken<List<PatientInfo>>() {}.getType()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// If an error hits after a group was added but before its patients, that group is
			// dropped so the two lists stay the same length. Groups parsed earlier still show.
			if (groups.size() > patients.size()) {
				groups.remove(groups.size() - 1);
			}
		}
		// The rotation needs at least two groups: [first, A, B] becomes [A, B, first].
		if (groups.size() > 1) {
			groups.add(groups.remove(0));
			patients.add(patients.remove(0));
		}
		// A new adapter is set on every load instead of refreshing the old one.
		el_listview.setAdapter(new com.ixbero.union.adapter.PatientListAdapter(getActivity(), groups, patients));
	}

	/**
	 * 获取分组及分组下的患者，未分组的患者放在最后一组
	 */
	private void getPatientList() {
		if (older()) {
			getOlderPatientList();
			return;
		}
		doctor_id = IxberoApplication.getInstance().getDoctorId();
		HttpProtocol protocol = new HttpProtocol(getActivity());
		JSONObject requestJson = new JSONObject();
		try {
			// A failed put is only logged, and the request is then sent without doctorId.
			requestJson.put("doctorId", doctor_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/GetAllPatientAndGroup");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				try {
					Gson gson = new Gson();
					// A missing array throws JSONException, which is caught below; neither the
					// count nor the list then changes.
					List<PatientList> group_patient_list = gson.fromJson(result.getContent().getJSONArray("groupAndPatient").toString(),
							new TypeToken<List<PatientList>>() {}.getType());
					List<PatientInfo> no_group_patient_list = gson.fromJson(result.getContent().getJSONArray("nogroupPatient").toString(),
							new TypeToken<List<PatientInfo>>() {}.getType());

					PatientList no_group_patient = new PatientList();
					GroupInfo no_group = new GroupInfo();
					no_group.setName("未分组");
					no_group_patient.setGroupInfo(no_group);
					// The group's own count is the server's string. The header total is instead
					// summed from the arrays below.
					no_group_patient.setPatientCount(result.getContent().getString("nogroupPatientCount"));
					no_group_patient.setPatientArray(no_group_patient_list);
					group_patient_list.add(no_group_patient);

					int patient_size = 0;
					// Groups with a null patient array add 0. For example, groups of 3 and 2 plus
					// 4 ungrouped patients show "( 9 )".
					for (int i = 0; i < group_patient_list.size(); i++) {
						if (group_patient_list.get(i).getPatientArray() != null) {
							patient_size += group_patient_list.get(i).getPatientArray().size();
						}
					}
					tv_patient_size.setText("( " + patient_size + " )");
					my_Adapter.refresh(group_patient_list);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				// Failures only show the message in a toast; the list keeps its previous rows.
				ToastUtils.show(getActivity(), error_msg.getErrorMsg());
			}
		});
	}
}
