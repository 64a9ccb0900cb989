/*
 * Shows a patient's list of served orders and opens a screen for the tapped order, chosen by its
 * service method and state. viewDidLoad reads patient_id and creates the DataCenter. Each onResume
 * shows a loading dialog and starts select_list_data on a background thread. That method hands the
 * raw response, or {"ret":-1} on failure, to result_data on the UI thread. result_data replaces
 * list when ret is 0 and then rebinds the adapter, and the item click listener reads that same
 * list by position.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.PatientServiceAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.entity.PatientServiceListInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.patient_list_lishi)
public class PatientServiceLiShiActivity extends BaseActivity {
	// 返回
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.listview)
	ListView listview;
	PatientServiceAdapter adapter;
	LoadingDialog mlLoadingDialog;
	DataCenter dataCenter;
	/**
	 * Starts as an empty list in initBoot, so setAdapter has something to show if the first query
	 * fails. A successful parse replaces the object rather than filling it, and clicks index into
	 * whichever list the current adapter was built with.
	 */
	List<PatientServiceListInfo> list;
	String patient_id;

	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses any dialog left from an earlier resume before creating a new one. result_data
		// only dismisses the dialog held in this field, so an older dialog would otherwise stay on
		// screen.
		if (mlLoadingDialog != null) {
			mlLoadingDialog.dismiss();
		}
		mlLoadingDialog = new LoadingDialog(PatientServiceLiShiActivity.this);
		mlLoadingDialog.show();
		// Runs on every resume, so the list reloads after returning from a detail screen. It
		// relies on initBoot having already set dataCenter and patient_id during creation.
		select_list_data();
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		initBoot();
	}

	public void initTitle() {
		setTitle(PatientServiceLiShiActivity.this, "历史订单");
	}

	public void initBoot() {
		list = new ArrayList<PatientServiceListInfo>();
		dataCenter = new DataCenter();
		patient_id = getIntent().getStringExtra("patient_id");
		MyExitApp.getInstance().addActivity(this);
	}

	// 查询数据
	@Background
	public void select_list_data() {
		try {
			// Passes the stored uid, this patient's id and the "serviced" filter, and hands the
			// other fixed arguments to DataCenter unchanged.
			String statr = dataCenter.ServiceList(Const.uid, patient_id, "serviced", "-1", "0", "100");
			result_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a network error, becomes a ret of -1. result_data still runs,
			// so the dialog closes and the error toast appears.
			result_data("{\"ret\":-1}");
		}
	}

	@UiThread
	public void result_data(String statr) {
		// Dismissed before parsing so the dialog closes on success, on an error ret and on a parse
		// failure alike.
		mlLoadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				list = gson.fromJson(data, new TypeToken<List<PatientServiceListInfo>>() {
				}.getType());
			} else {
				// Any nonzero ret, such as the -1 from a failed request, keeps the previous list
				// and shows a generic error toast.
				Const.Toast_statr(PatientServiceLiShiActivity.this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Called outside the try, so a JSONException still rebinds the adapter with whatever list
		// currently holds.
		setAdapter();
	}

	public void setAdapter() {
		// A fresh adapter is built on each load instead of notifying the old one, because list is
		// a new object after parsing.
		adapter = new PatientServiceAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setDividerHeight(0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
				// For the first two methods, only state "3" (completed) and "4" (refused) open a
				// screen; any other state does nothing. "图文咨询" always opens the details screen.
				// Phone and "预约加号" orders always open their own screens and pass the state as
				// biaoshi.
				if (list.get(arg2).getMethod().equals("私人医生")) {// 私人医生
					String state = list.get(arg2).getState();
					if ("3".equals(state)) {
						Intent private_intent = new Intent(PatientServiceLiShiActivity.this, PatientDetailsActivity_.class);
						// The whole item goes in as an extra, which compiles only because
						// PatientServiceListInfo is Serializable or Parcelable.
						private_intent.putExtra("patient_service_info", list.get(arg2));
						startActivity(private_intent);
					} else if ("4".equals(state)) {
						Intent private_intent = new Intent(PatientServiceLiShiActivity.this, PrivateDoctorActivity_.class);
						private_intent.putExtra("service_type", list.get(arg2).getServiceType());
						private_intent.putExtra("service_id", list.get(arg2).getServiceID());
						private_intent.putExtra("dingdanhao", list.get(arg2).getCode());
						private_intent.putExtra("biaoshi", list.get(arg2).getState());
						startActivity(private_intent);
					}
				} else if (list.get(arg2).getMethod().equals("义诊")) {// 义诊
					String state = list.get(arg2).getState();
					// state 1审核中，2已同意3已完成4已拒绝
					if ("3".equals(state)) {
						Intent yizhen_intent = new Intent(PatientServiceLiShiActivity.this, PatientDetailsActivity_.class);
						yizhen_intent.putExtra("patient_service_info", list.get(arg2));
						startActivity(yizhen_intent);
					} else if ("4".equals(state)) {
						Intent yizhen_intent = new Intent(PatientServiceLiShiActivity.this, ClinicDoctorActivity_.class);
						yizhen_intent.putExtra("service_type", list.get(arg2).getServiceType());
						yizhen_intent.putExtra("service_id", list.get(arg2).getServiceID());
						yizhen_intent.putExtra("biaoshi", list.get(arg2).getState());
						yizhen_intent.putExtra("dingdanhao", list.get(arg2).getCode());
						startActivity(yizhen_intent);
					}
				} else if (list.get(arg2).getMethod().equals("图文咨询")) {// 图文
					Intent tuwen_intent = new Intent(PatientServiceLiShiActivity.this, PatientDetailsActivity_.class);
					tuwen_intent.putExtra("patient_service_info", list.get(arg2));
					tuwen_intent.putExtra("biaoshi", list.get(arg2).getState());
					startActivity(tuwen_intent);
				} else if (list.get(arg2).getMethod().equals("电话咨询")) {// 电话
					// biaoshi carries the state code. PhoneDoctorActivity uses it to choose
					// between the accept/refuse bar and a status label.
					Intent phone_intent = new Intent(PatientServiceLiShiActivity.this, PhoneDoctorActivity_.class);
					phone_intent.putExtra("biaoshi", list.get(arg2).getState());
					phone_intent.putExtra("service_type", list.get(arg2).getServiceType());
					phone_intent.putExtra("service_id", list.get(arg2).getServiceID());
					phone_intent.putExtra("dingdanhao", list.get(arg2).getCode());
					startActivity(phone_intent);
				} else if (list.get(arg2).getMethod().equals("预约加号")) {// 预约
					Intent yuyue_intent = new Intent(PatientServiceLiShiActivity.this, RefuseDoctorActivity_.class);
					yuyue_intent.putExtra("biaoshi", list.get(arg2).getState());
					yuyue_intent.putExtra("service_type", list.get(arg2).getServiceType());
					yuyue_intent.putExtra("service_id", list.get(arg2).getServiceID());
					yuyue_intent.putExtra("dingdanhao", list.get(arg2).getCode());
					startActivity(yuyue_intent);
				}
			}
		});
	}

	@Click({ R.id.lyReturn })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		default:
			break;
		}
	}
}
