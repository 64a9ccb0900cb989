/*
 * Shows a patient's medical-record screen for the patient id and status passed in the intent, with
 * buttons that open the diagnosis, patient-detail and illness-description screens. viewDidLoad
 * sets the title, reads the extras in initBoot, starts the background initData request and binds
 * the description list. initData fetches the history, checks ret, then calls initView1 and
 * initView on the UI thread. Status "1" also carries a service id, which initBoot reads and the
 * patient-detail button forwards.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.DossierAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.IllnessDescribe;
import com.ixbero.union.bean.PatientInfo;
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

@EActivity(R.layout.patient_dossier)
public class PatientDossierActivity extends BaseActivity {
	
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.patient_name)
	TextView patient_name;
	@ViewById(R.id.patient_sex)
	TextView patient_sex;
	@ViewById(R.id.patient_age)
	TextView patient_age;
	@ViewById(R.id.patient_address)
	TextView patient_address;
	@ViewById(R.id.update_text)
	ImageView update_text;
	@ViewById(R.id.update_patient)
	ImageView update_patient;
	@ViewById(R.id.update_description)
	ImageView update_description;
	@ViewById(R.id.miaoshu_num)
	TextView miaoshu_num;
	@ViewById(R.id.ds_listview)
	ListView mDsListView;
	DossierAdapter adapter;
	@ViewById(R.id.lv_miaoshu)
	ListView lv_miaoshu;
	
	String status;
	String serviceId;
	String patientId;
	DataCenter dataCenter ;
	List<IllnessDescribe> mIsList;
	PatientInfo mPatientInfo;
	
	/**
	 * initBoot must run before initData, because the request uses dataCenter, patientId and status
	 * set there.
	 */
	@AfterViews
	public void viewDidLoad(){
		initTitle();
		initBoot();
		initData();
		setadapter();
		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle(){
		setTitle(PatientDossierActivity.this, "患者病历夹");
	}
	
	@Background
	public void initData(){
		// Stays empty if the request throws, so the JSON parse then fails and is logged; initView1
		// and initView still run afterwards.
		String backInfoString = "";
		try {
			backInfoString = dataCenter.getPatientMedicalHistory(patientId, status);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			JSONObject jsonObject = new JSONObject(backInfoString);
			String retString = jsonObject.getString("ret");
			// Here ret is read and compared as the string "0".
			if("0".equals(retString)){
				jsonObject.getJSONObject("data");
				mPatientInfo=new PatientInfo();
			}else {
				Const.Toast_statr(PatientDossierActivity.this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initView1();
		initView();
	}
	
	@UiThread
	public void initView1(){
		adapter.notifyDataSetChanged();
	}
	
	@Override
	@UiThread
	public void initView(){
		
	}
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		
	}
	
	/**
	 * status must be present in the intent, since equals is called on it; serviceId is set only
	 * when status is "1".
	 */
	private void initBoot(){
		dataCenter = new DataCenter();
		mIsList = new ArrayList<IllnessDescribe>();
		patientId = getIntent().getStringExtra("id");
		status = getIntent().getStringExtra("status");
		if(status.equals("1")){
		serviceId = getIntent().getStringExtra("serviceid");
		}
	}
	
	public void setadapter(){
		mDsListView.setDivider(null);
		lv_miaoshu.setAdapter(adapter);
		lv_miaoshu.setDivider(null);
	}
	
	@Click({R.id.lyReturn,R.id.update_text,R.id.update_description,R.id.update_patient})
	void onClick(View v){
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.update_text:
			// Passes "0" as biaoshi, an empty diagnosis id and this patient's id.
			Intent detailed_intent = new Intent(this,AddPatientZhenDuanActivity_.class);
			detailed_intent.putExtra("biaoshi", "0");
			detailed_intent.putExtra("zhenduan_id", "");
			detailed_intent.putExtra("patient_id", patientId);
			startActivity(detailed_intent);
			break;
		case R.id.update_patient:
			Intent patient_intent = new Intent(this,PatientDetailedActivity_.class);
			patient_intent.putExtra("id", patientId);
			patient_intent.putExtra("status", status);
			// Forwards the service id only for status "1", matching what initBoot read.
			if(status.equals("1")){
				patient_intent.putExtra("serviceid", serviceId);
			}
			startActivity(patient_intent);
			break;
		case R.id.update_description:
			// Passes the same status and patient id this screen received.
			Intent create_intent = new Intent(this,CreateBingQingActivity_.class);
			create_intent.putExtra("status", status);
			create_intent.putExtra("id", patientId);
			startActivity(create_intent);
			break;
		}							
	}

}
