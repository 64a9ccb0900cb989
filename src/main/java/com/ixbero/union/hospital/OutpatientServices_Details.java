/*
 * Shows the details of one outpatient booking and opens that patient's service list. After the
 * views are injected, the ID from the "Patient_ID" extra is sent to the DataCenter booking query
 * on a worker thread, and the JSON reply is parsed on the main thread into the text views and the
 * disease image. That parse also stores BusinesID, which the service-list button later sends to a
 * second query. The reply to that query is copied into the shared PatientInfo and handed to
 * ServicelistActivity_. The @Background and @UiThread methods switch threads only when called
 * through the generated OutpatientServices_Details_ subclass.
 */
package com.ixbero.union.hospital;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ixbero.union.R;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.patient.ServicelistActivity_;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.ImageLoaderPicture;
import com.ixbero.union.tools.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.menzhengxiangqing)
public class OutpatientServices_Details extends Activity{
	@ViewById(R.id.lyReturn)	ImageView lyReturn;				//返回界面
 	@ViewById(R.id.servicelist_tv)	TextView Servicelist_tv;		//疾病历程
	@ViewById(R.id.image1)ImageView image1;		//图片文件
	//获取全部服务项目信息
	@ViewById(R.id.patient_name)	TextView patient_name;         		//患者姓名
	@ViewById(R.id.patient_sex)		TextView patient_sex;		    		//患者性别
	@ViewById(R.id.patient_age)		TextView patient_age;		    	//患者年龄
	@ViewById(R.id.patient_disease)	TextView patient_disease;	     	//疾病名称
	@ViewById(R.id.disease_text)	TextView disease_text ;             //描述介绍
	@ViewById(R.id.time_week)		TextView time_week;		    	//提交时间
	@ViewById(R.id.data_time)		TextView data_time;		    	//预约时间
	@ViewById(R.id.service_name)	TextView service_name;		    //服务名称
	@ViewById(R.id.Code_tv)			TextView Code_tv;		    	//编号
	@ViewById(R.id.service_money)	TextView service_money;	    	//服务费用
	
	
	/**
	 * Becomes null if the launching intent has no "Patient_ID" extra, because viewDidLoad
	 * overwrites this default with the extra's value.
	 */
	String Patient_ID = "";
	DataCenter dataCenter;
	PatientInfo patientInfo;
	/**
	 * Stays empty until initdate has parsed a successful reply, so a service-list tap before that
	 * sends an empty ID to PatientDetailsHead.
	 */
	String BusinesID = "";
	PreferenceHelper preferenceHelper;
	/**
	 * The helpers must be created before select_info runs, because that worker reads dataCenter
	 * and Patient_ID.
	 */
	@AfterViews
	public void viewDidLoad(){
		preferenceHelper=new PreferenceHelper(this);
		dataCenter = new DataCenter();
		patientInfo = new PatientInfo();
		Patient_ID = getIntent().getStringExtra("Patient_ID");
		select_info();
		// Registers this screen with the MyExitApp singleton, whose exit() the login screen calls
		// when the back key is pressed.
		MyExitApp.getInstance().addActivity(this);
	}
	/**
	 * Any exception from the request is only printed, so on failure initdate is never called and
	 * the views keep their layout defaults.
	 */
	@Background
	public void select_info() {
		String statr = "";
		try {
			statr =dataCenter.patientExamineInfo(Patient_ID,"booking");
			System.out.println(statr);
			// initdate is a @UiThread method, so this call posts the parsing and display to the
			// main thread.
			initdate(statr);
			} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	//图片
		@UiThread
		public void refresh(String url){
			// The image loads asynchronously into image1 with the display options from
			// ImageLoaderPicture, and the empty listener ignores load results.
			ImageLoaderPicture picture=new ImageLoaderPicture(this, "");
			ImageLoader.getInstance().displayImage(url, image1,
					picture.getOptions(), new SimpleImageLoadingListener());
		}
	/**
	 * Only the first element of "data" is read. All fourteen keys are read before any view is
	 * touched, so if any key is missing, the JSONException leaves every view unchanged and
	 * BusinesID empty.
	 */
	@UiThread
	public void initdate(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			// Any other ret reads msg and displays nothing.
			if (ret == 0) {
				JSONArray data = jsonObject.getJSONArray("data");
					JSONObject jsonObject1 = (JSONObject)data.get(0);
						 String name = jsonObject1.getString("name");
						 String headerImg = jsonObject1.getString("headerImg");
						 String gender = jsonObject1.getString("gender");
						 String Unit = jsonObject1.getString("Unit");
						 String age = jsonObject1.getString("age");
						 String disease = jsonObject1.getString("disease");
						 String illnessDesc = jsonObject1.getString("illnessDesc");
						 String applyServe = jsonObject1.getString("applyServe");
						 String bookingDate = jsonObject1.getString("bookingDate");
						 String submitDate = jsonObject1.getString("submitDate");
						 String diseaseimg = jsonObject1.getString("diseaseimg");
						 String state = jsonObject1.getString("state");
						 String Code = jsonObject1.getString("Code");
						 BusinesID = jsonObject1.getString("BusinesID");
		// The diseaseimg value is joined directly after the fixed host prefix, with no separator
		// added.
		refresh("http://files.example"+diseaseimg);
		// Each block below leaves its view untouched when the field is an empty string, so the
		// layout's default text stays.
		if (jsonObject1.getString("name") == null
				|| "".equals(jsonObject1.getString("name"))) {
		} else {
			patient_name.setText(name);
		}
		if (jsonObject1.getString("gender") == null
				|| "".equals(jsonObject1.getString("gender"))) {
		} else {
			// Gender "1" shows 男 and "0" shows 女; any other value leaves the view unchanged.
			if (gender.equals("1")) {
				patient_sex.setText("男");
			} else if (gender.equals("0")) {
				patient_sex.setText("女");
			}
		}
		if (jsonObject1.getString("age") == null
				|| "".equals(jsonObject1.getString("age"))) {
		} else {
			// For example, age "35" is shown as 35岁.
			patient_age.setText(age+"岁");
		}
		if (jsonObject1.getString("disease") == null
				|| "".equals(jsonObject1.getString("disease"))) {
		} else {
			patient_disease.setText("["+disease+"]");
		}
		if (jsonObject1.getString("illnessDesc") == null
				|| "".equals(jsonObject1.getString("illnessDesc"))) {
		} else {
			disease_text.setText(illnessDesc);
		}
		if (jsonObject1.getString("submitDate") == null
				|| "".equals(jsonObject1.getString("submitDate"))) {
		} else {
			time_week.setText(submitDate);
		}
		if (jsonObject1.getString("bookingDate") == null
				|| "".equals(jsonObject1.getString("bookingDate"))) {
		} else {
			data_time.setText(bookingDate);
		}
		if (jsonObject1.getString("applyServe") == null
				|| "".equals(jsonObject1.getString("applyServe"))) {
		} else {
			// applyServe is split by position: the first four characters are the service name and
			// the rest is the fee, shown as fee/Unit. A 7-character value gives characters 0–3 as
			// the name and 4–6 as the fee. A value shorter than four characters throws
			// StringIndexOutOfBoundsException, which the JSONException handler does not catch.
			String which = applyServe.substring(0, 4);
			String money = applyServe.substring(4,applyServe.length());
			service_name.setText(which);
			service_money.setText(money+"/"+Unit);
		}
		if (jsonObject1.getString("Code") == null
				|| "".equals(jsonObject1.getString("Code"))) {
		} else {
			Code_tv.setText(Code);
		}
						 
					
			} else {
				String message = jsonObject.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Click({R.id.lyReturn,R.id.servicelist_tv })
	void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.lyReturn:												//返回按钮
			finish();
			break;
		case R.id.servicelist_tv:										//病程列表按钮
		// This only starts a worker; the list screen opens after that worker has handled the
		// reply.
		patient_Details();
			break;
		default:
			break;
		}
		
	}
	//疾病历程
	@Background
	public void patient_Details() {
		String json = "";
		try {
					json = dataCenter.PatientDetailsHead(BusinesID);
					getJsonReturn(json);
			} catch (Exception e) {
			e.printStackTrace();
			}
		}
	 /**
	  * Here ret is compared as the string "0". Every element of data is written into the same
	  * patientInfo object, so only the last element's values remain when it is sent.
	  */
	 private void getJsonReturn(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String ret = jsonObject.getString("ret");
			if ("0".equals(ret)) {
				JSONArray array= jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						patientInfo.setPatientID(object.getString("ID"));					//ID(服务ID)
						patientInfo.setPatientName(object.getString("Name"));				//Name患者姓名
						patientInfo.setAge(object.getString("Age"));						//Age(患者年龄)
						patientInfo.setSex(object.getString("Sex"));							//Sex(患者性别Sex)
						patientInfo.setFirstTime(object.getString("CreateTime"));			//CreateTime（服务时间）
						patientInfo.setPhoneNumber(object.getString("PhoneNumber"));		//电话
						patientInfo.setFileAddress(object.getString("FileAddress"));		//图片
					}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even when ret is not "0" or parsing failed, so ServicelistActivity_ then
		// receives whatever patientInfo already held.
		Intent intent_patient = new Intent(OutpatientServices_Details.this, ServicelistActivity_.class);
		intent_patient.putExtra("patient_info", patientInfo);
		startActivity(intent_patient);
	 }
}
