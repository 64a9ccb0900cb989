/*
 * Confirmation screen that removes one patient from one group. Cancel closes it. OK starts a
 * background request using the "groupId" and "patientId" extras read when the views load. It reads
 * "ret" from the JSON reply and hands a result word to the UI thread, which closes the screen and
 * shows a toast.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.ToastProgressBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.cancel_collect)
public class CancelCollectActivity extends Activity{
	@ViewById(R.id.btn_Cancel)
	TextView btn_Cancel;
	@ViewById(R.id.btn_Ok)
	TextView btn_Ok;
	
	//公共类
	DataCenter datacenter;
	String groupId,patientId;
	
	@AfterViews
	public void viewDidLoad(){
		datacenter = new DataCenter();
		groupId = getIntent().getStringExtra("groupId");//组ID
		patientId = getIntent().getStringExtra("patientId");      // 病人ID
		// Registered with the app-wide activity holder right after the extras are read, so it is
		// tracked even if the user cancels at once.
		MyExitApp.getInstance().addActivity(this);
	}
	
	@Click({R.id.btn_Cancel,R.id.btn_Ok})
	void onClick(View v){
		switch(v.getId()){
		case R.id.btn_Cancel:
			finish();
			break;
		case R.id.btn_Ok:
			submit();
			break;
		}
	}
	
	@Background
	public void submit(){
		String backInfoString="";
		// If the request throws, backInfoString stays empty and the parse below fails, so
		// "failed" is shown.
		try {
			// 从当前分组中把该患者删除,返回成功或失败
			backInfoString = datacenter.patientDeleteFromSection(patientId,Const.getDoctorID(),groupId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		JSONObject object;
		try {
			object = new JSONObject(backInfoString);
			String retString = object.getString("ret");
			// Only the string "0" counts as success; a missing "ret" key throws and is reported as
			// "failed" in the catch below.
			if("0".equals(retString)){
				showMsg("success");
			}else{
				showMsg("failed");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			showMsg("failed");
		}
		
	}
	
	/**
	 * Runs on the UI thread because submit works in the background. Every outcome closes the
	 * screen first, so no second submit can be sent from it.
	 */
	@UiThread
	public void showMsg(String msg){
		finish();
		ToastProgressBar.showToast(this, msg);
	}
}
