/*
 * Lists the services currently open for one patient and routes each row to a matching screen. Each
 * onStart shows a loading dialog and reads the PatientInfo extra "patient_info". It then fills the
 * header with sex, age, first time, name and avatar, and starts a background fetch that passes
 * "serving" among its arguments. The UI-thread handler dismisses the dialog, parses the
 * "ret"/"data" JSON with Gson into list and rebuilds the adapter. A tapped row opens a different
 * activity depending on its state ("1" or "2") and its method text, and the history button opens
 * past services for the same patient ID.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.PatientServiceAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.entity.PatientServiceListInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.ImageUtil;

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

@EActivity(R.layout.patient_service_list)
public class PatientServiceActivity extends BaseActivity {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.hpTitleTxt)
	TextView hpTitleTxt;
	@ViewById(R.id.time)
	TextView time;
	@ViewById(R.id.patient_age)
	TextView patient_age;
	@ViewById(R.id.patient_sex)
	TextView patient_sex;
	@ViewById(R.id.img_touxiang)
	ImageView img_touxiang;
	@ViewById(R.id.listview)
	ListView listview;

	/**
	 * Read from the intent in initBoot; select_list_data and the history button call getPatientID
	 * on it, so the screen expects the "patient_info" extra.
	 */
	PatientInfo patient_info;
	/**
	 * Reset to an empty list on every onStart; after a failed request it stays empty, so the
	 * adapter shows no rows.
	 */
	List<PatientServiceListInfo> list;
	PatientServiceAdapter adapter;
	DataCenter dataCenter;
	/**
	 * result_data dismisses this dialog when the response arrives, on success or failure.
	 */
	LoadingDialog mlLoadingDialog;

	@AfterViews
	public void viewDidLoad() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Dismissing any earlier dialog before making a new one keeps repeated onStart calls from
		// stacking dialogs.
		if (mlLoadingDialog != null) {
			mlLoadingDialog.dismiss();
		}
		mlLoadingDialog = new LoadingDialog(this);
		mlLoadingDialog.show();
		// initBoot must run first because select_list_data reads patient_info and dataCenter;
		// reloading in onStart refreshes the list each time the user comes back from a row's
		// screen.
		initBoot();
		select_list_data();
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}

	public void initBoot() {
		list = new ArrayList<PatientServiceListInfo>();
		dataCenter = new DataCenter();
		patient_info = (PatientInfo) getIntent().getSerializableExtra(
				"patient_info");

		initView();
		MyExitApp.getInstance().addActivity(this);
	}

	@UiThread
	@Override
	public void initView() {
		// A null field leaves the matching view untouched, so it keeps its layout text.
		if (patient_info != null) {
			if (patient_info.getSex() != null) {
				// Example: sex "1" shows 男 (male); any other non-null value, including "0" or "2",
				// shows 女 (female).
				patient_sex.setText(patient_info.getSex().equals("1") ? "男"
						: "女");
			}
			if (patient_info.getAge() != null) {
				// Example: age "35" is shown as "35岁".
				patient_age.setText((patient_info.getAge() + "岁"));
			}
			if (patient_info.getFirstTime() != null) {
				// The literal string "null" from the server is shown as blank instead of the word
				// null.
				time.setText("null".equals(patient_info.getFirstTime()) ? "" : patient_info.getFirstTime());
			}
			if (patient_info.getPatientName() != null) {
				hpTitleTxt.setText(patient_info.getPatientName());
			}
			// relative avatar paths are served from the attachment host
			if (patient_info.getFileAddress() != null
					&& (patient_info.getFileAddress().startsWith("http://")
					|| patient_info.getFileAddress().startsWith("https://"))) {

				ImageUtil.displayImage(patient_info.getFileAddress(),
						img_touxiang, R.drawable.woyaoyizhen);
			} else if (patient_info.getFileAddress() != null) {
				// The stored path is appended as is, so a relative path such as "/img/1.png" must
				// carry its own leading slash.
				String str = "http://attachment.example"
						+ patient_info.getFileAddress();
				ImageUtil.displayImage(str, img_touxiang,
						R.drawable.woyaoyizhen);
			}
		}
	}

	@Background
	public void select_list_data() {
		try {
			String statr = dataCenter.ServiceList(Const.uid,
					patient_info.getPatientID(), "serving", "-1", "0", "0");
			result_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception, a made-up response with ret -1 goes through result_data, so the
			// loading dialog is still dismissed and the error toast appears.
			result_data("{\"ret\":-1}");
		}
	}

	@UiThread
	public void result_data(String statr) {
		// Dismissed before parsing, so the dialog closes even if the JSON is malformed.
		mlLoadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				list = gson.fromJson(data,
						new TypeToken<List<PatientServiceListInfo>>() {
						}.getType());
			} else {
				// Any non-zero ret shows the system-error toast, and list keeps the empty value
				// set in initBoot.
				Const.Toast_statr(PatientServiceActivity.this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs on every path, including errors, so the list view always gets an adapter for the
		// current list.
		setAdapter();
	}

	public void setAdapter() {
		adapter = new PatientServiceAdapter(PatientServiceActivity.this, list);
		listview.setAdapter(adapter);
		listview.setDividerHeight(0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// open the screen matching the service state and kind
				if (list.get(position).getState().equals("1")) {
					if(list.get(position).getMethod().equals("私人医生")){
						Intent private_intent =new Intent(PatientServiceActivity.this, PrivateDoctorActivity_.class);
						private_intent.putExtra("service_type",list.get(position).getServiceType());
						private_intent.putExtra("service_id",list.get(position).getServiceID());
						private_intent.putExtra("dingdanhao",list.get(position).getCode());
						private_intent.putExtra("patient_info",patient_info);
						startActivity(private_intent);
					}else if(list.get(position).getMethod().equals("义诊")){
						Intent yizhen_intent=new Intent(PatientServiceActivity.this,ClinicDoctorActivity_.class);
						yizhen_intent.putExtra("service_type",list.get(position).getServiceType());
						yizhen_intent.putExtra("service_id",list.get(position).getServiceID());
						yizhen_intent.putExtra("dingdanhao",list.get(position).getCode());
						yizhen_intent.putExtra("patient_info",patient_info);
						startActivity(yizhen_intent);
					} else if(list.get(position).getMethod().equals("电话咨询")){
						Intent phone_intent=new Intent(PatientServiceActivity.this,PhoneDoctorActivity_.class);
						phone_intent.putExtra("service_type",list.get(position).getServiceType());
						phone_intent.putExtra("service_id",list.get(position).getServiceID());
						phone_intent.putExtra("dingdanhao",list.get(position).getCode());
						// "biaoshi" carries the row's state string, "1" here and "2" in the branch
						// below.
						phone_intent.putExtra("biaoshi",list.get(position).getState());
						phone_intent.putExtra("patient_info",patient_info);
						startActivity(phone_intent);
					} else if(list.get(position).getMethod().equals("预约加号")){
						Intent yuyue_intent=new Intent(PatientServiceActivity.this,RefuseDoctorActivity_.class);
						yuyue_intent.putExtra("biaoshi",list.get(position).getState());
						yuyue_intent.putExtra("service_type",list.get(position).getServiceType());
						yuyue_intent.putExtra("service_id",list.get(position).getServiceID());
						yuyue_intent.putExtra("dingdanhao",list.get(position).getCode());
						yuyue_intent.putExtra("patient_info",patient_info);
						startActivity(yuyue_intent);
					}
				} else if (list.get(position).getState().equals("2")) {
					if(list.get(position).getMethod().equals("私人医生")){
						Intent private_intent=new Intent(PatientServiceActivity.this,PatientDetailsActivity_.class);
						private_intent.putExtra("patient_service_info",list.get(position));
						startActivity(private_intent);
					}else if(list.get(position).getMethod().equals("义诊")){
						Intent yizhen_intent=new Intent(PatientServiceActivity.this,PatientDetailsActivity_.class);
						yizhen_intent.putExtra("patient_service_info",list.get(position));
						startActivity(yizhen_intent);
					} else if(list.get(position).getMethod().equals("图文咨询")){
						Intent tuwen_intent=new Intent(PatientServiceActivity.this,PatientDetailsActivity_.class);
						tuwen_intent.putExtra("patient_service_info",list.get(position));
						startActivity(tuwen_intent);
					}else if(list.get(position).getMethod().equals("电话咨询")){
						Intent phone_intent=new Intent(PatientServiceActivity.this,PhoneDoctorActivity_.class);
						phone_intent.putExtra("biaoshi",list.get(position).getState());
						phone_intent.putExtra("service_type",list.get(position).getServiceType());
						phone_intent.putExtra("service_id",list.get(position).getServiceID());
						phone_intent.putExtra("dingdanhao",list.get(position).getCode());
						startActivity(phone_intent);
					}else if(list.get(position).getMethod().equals("预约加号")){
						Intent yuyue_intent=new Intent(PatientServiceActivity.this,RefuseDoctorActivity_.class);
						yuyue_intent.putExtra("biaoshi",list.get(position).getState());
						yuyue_intent.putExtra("service_type",list.get(position).getServiceType());
						yuyue_intent.putExtra("service_id",list.get(position).getServiceID());
						yuyue_intent.putExtra("dingdanhao",list.get(position).getCode());
						startActivity(yuyue_intent);
					}
					
				}
			}
		});
	}

	@Click({ R.id.lyReturn, R.id.lishi })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.lishi:
			Intent lishi_intent=new Intent(PatientServiceActivity.this,PatientServiceLiShiActivity_.class);
			// The history screen gets only the patient ID, not the full PatientInfo.
			lishi_intent.putExtra("patient_id", patient_info.getPatientID());
			startActivity(lishi_intent);
			break;
		}
	}
}
