/*
 * Share screen with WeChat, Qzone, QQ and cancel buttons; in onClick only cancel acts, by
 * finishing the activity. Separately, addGroup asks DataCenter off the UI thread to add or modify
 * a group named groupName for the current doctor. It hands the raw reply to addGroupFinish on the
 * UI thread, which toasts "failed" when ret is not "0".
 */
package com.ixbero.union.circle;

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

@EActivity(R.layout.circle_share)
public class CircleShareActivity extends Activity{
	
	
	@ViewById(R.id.btn_Cancel) TextView btn_Cancel; 
	String groupName;
	
	DataCenter mDataCenter;
	@AfterViews
	public void viewDidLoad() {
		initBoot();
		MyExitApp.getInstance().addActivity(this);
	}
	
	public void initBoot(){
		// mDataCenter is only created here after views bind, so addGroup must not run before
		// viewDidLoad or it dereferences null.
		mDataCenter = new DataCenter();
	}
	
	@Click({R.id.btn_Cancel, R.id.btn_wxshare, R.id.btn_qzone, R.id.btn_qqshare})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_wxshare:
			break;
		case R.id.btn_qzone:
			break;
		case R.id.btn_qqshare:
			break;
		case R.id.btn_Cancel:
			finish();
			break;
		}
	}
	
	@Background
	public void addGroup() {
		// If the request throws, this empty reply fails to parse in addGroupFinish, so only a
		// stack trace is logged and no toast appears.
		String backInfoString = "";
		try {
			backInfoString = mDataCenter.addOrModifyGroup("", Const.getDoctorID(),groupName);
		} catch(Exception e1) {
			e1.printStackTrace();
		};
		addGroupFinish(backInfoString);
	}

	@UiThread
	public void addGroupFinish(String response) {
		JSONObject keywords;
		try {
			keywords = new JSONObject(response);
			// getString throws JSONException when "ret" is absent, which also ends in the catch
			// without a toast.
			String ret = keywords.getString("ret");
			if(!"0".equals(ret)){
				showToast("failed");
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void initView() {
		finish();
	}

	@UiThread
	public void showToast(String msg) {
		ToastProgressBar.showToast(this, msg);
	}
}
