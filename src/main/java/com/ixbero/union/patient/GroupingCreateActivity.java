/*
 * Creates a named patient group for the current doctor and returns it to the caller. The group
 * state comes from the group_state extra. OK validates the name, create_group saves it on a
 * background thread, and create_result reads the reply on the UI thread. Ret "0" sets RESULT_OK
 * with result true and the group name, then closes; ret "3" reports a duplicate name.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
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

@EActivity(R.layout.create_group)
public class GroupingCreateActivity extends Activity {

	@ViewById(R.id.create_groupname)
	EditText create_groupname;
	
	@ViewById(R.id.btn_Cancel)
	TextView btn_Cancel;
	
	String state;
	
	DataCenter dataCenter;

	@AfterViews
	public void viewDidLoad(){
		initBoot();
		MyExitApp.getInstance().addActivity(this);
	}
	
	public void initBoot(){
		dataCenter = new DataCenter();
		state = getIntent().getStringExtra("group_state");
	}
	
	@Background
	public void create_group(){
		try {
			// The first argument is empty here, where GroupingEditActivity passes the group id;
			// exceptions are only logged and no message is shown.
			String statr = dataCenter.SavePatientGroup("", Const.doctorID, create_groupname.getText().toString(), state);
			create_result(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void create_result(String statr){
		try {
			// ret is read as text, so a numeric 0 and a string "0" both match; values other than
			// "0" and "3" leave the screen open with no message.
			String ret = new JSONObject(statr).getString("ret");
			if ("0".equals(ret)) {
				Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
				// The launching intent is reused as the result, so the caller gets its own extras
				// back plus result and group_name.
				Intent intent = this.getIntent();
				intent.putExtra("result", true);
				intent.putExtra("group_name", create_groupname.getText().toString());
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}else if("3".equals(ret)){
				Toast.makeText(this, "请您不要输入重复的分组名称", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Click({R.id.btn_Cancel,R.id.btn_Ok})
	void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_Cancel:
			finish();
			break;
		case R.id.btn_Ok:
			// Rejects an empty name and the exact name 未分组, which cannot be created as a group
			// here.
			if (create_groupname.getText().toString() == null || create_groupname.getText().toString().length() <= 0 || create_groupname.getText().toString().equals("未分组")) {
				Toast.makeText(this, "请输入正确分组名称", Toast.LENGTH_SHORT).show();
				break;
			}
			create_group();
			break;
		default:
			break;
		}
	}
}
