/*
 * Logout confirmation screen. The no button simply closes it. The yes button calls
 * dataCenter.logout with Const.uid on a background thread and hands the reply to tuichu_data on
 * the UI thread. Only a JSON reply whose "ret" is "0" leads to MyExitApp's exit, so any other
 * reply or an exception leaves the screen open.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.tuichu)
public class DoctorTuiChuActivity extends Activity{
	DataCenter dataCenter;
	PreferenceHelper preferenceHelper;
	@AfterViews
	public void viewDidLoad() {
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		// Registered with MyExitApp, the same object whose exit() a successful logout calls.
		MyExitApp.getInstance().addActivity(this);
	}
	@ViewById(R.id.yes)
	TextView yes;
	@ViewById(R.id.no)
	TextView no;
	
	/**
	 * The network call runs off the UI thread. Any exception, including a failed request, is only
	 * printed.
	 */
	@Background
	public void tuichu() {
		try {
			String statr=dataCenter.logout(Const.uid);
			this.tuichu_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@UiThread
	public void tuichu_data(String statr){
		try {
			JSONObject jsonObject=new JSONObject(statr);
			String ret=jsonObject.getString("ret");
			if("0".equals(ret)){
				MyExitApp.getInstance().exit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Click({ R.id.no, R.id.yes })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.no:
			finish();
			break;
		case R.id.yes:
			this.tuichu();
			break;

		}

	}
}
