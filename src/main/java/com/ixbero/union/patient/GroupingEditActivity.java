/*
 * Renames an existing patient group and reports success back to the caller. initBoot reads
 * group_name, group_id and group_state from the intent and pre-fills the field with the current
 * name. OK checks that the field is not empty. update_group then saves on a background thread
 * through the same SavePatientGroup call used for creation, but with the group id. update_result
 * sets RESULT_OK with result true and closes when ret is "0".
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

@EActivity(R.layout.edit_group)
public class GroupingEditActivity extends Activity {
	@ViewById(R.id.edit_groupname)
	EditText edit_groupname;
	
	@ViewById(R.id.btn_Ok)
	TextView btn_Ok;
	
	@ViewById(R.id.btn_Cancel)
	TextView btn_Cancel;
	
	/**
	 * From the group_id extra and passed unchanged to SavePatientGroup; null if the extra is
	 * missing.
	 */
	String group_id;
	
	String group_name;
	
	String state;
	
	DataCenter dataCenter;
	
	@AfterViews
	public void viewDidLoad(){
		initBoot();
		MyExitApp.getInstance().addActivity(this);
	}
	
	public void initBoot(){
		dataCenter = new DataCenter();
		Intent intent = getIntent();
		group_name = intent.getStringExtra("group_name");
		if (group_name != null) {
			// Only called when the extra was present, so a missing name leaves the field as the
			// layout set it.
			setgroup_name();
		}
		group_id = intent.getStringExtra("group_id");
		state = intent.getStringExtra("group_state");
	}
	
	@UiThread
	public void setgroup_name(){
		if (group_name != null) {
			edit_groupname.setText(group_name);
		}
	}
	
	@Background
	public void update_group(){
		try {
			String statr = dataCenter.SavePatientGroup(group_id, Const.doctorID, edit_groupname.getText().toString(), state);
			// Exceptions from the save are only logged, so the screen stays open with no message.
			update_result(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void update_result(String statr){
		try {
			// ret is compared as text; any value other than "0", or a parse error, keeps the
			// screen open with no message.
			String ret = new JSONObject(statr).getString("ret");
			if ("0".equals(ret)) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				Intent intent = this.getIntent();
				intent.putExtra("result", true);
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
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
			// Unlike creation, only emptiness is checked here, so an unchanged name or 未分组 is
			// still sent.
			if (edit_groupname.getText().toString() == null || edit_groupname.getText().toString().length() <= 0) {
				Toast.makeText(this, "请输入修改分组名", Toast.LENGTH_SHORT).show();
				break;
			}
			update_group();
			break;
		default:
			break;
		}
	}
	
}
