/*
 * Shows the second-level sections under the section named in the launching intent, and lets the
 * user drill into the next level. viewDidLoad shows a loading dialog, reads the patient, name and
 * state extras, and starts initList on a background thread only when the name is non-empty.
 * initList fetches a JSON string, and result_tf parses it on the UI thread, dismisses the dialog
 * and binds the names to the list. The state field chooses the query mode and decides whether
 * closing this screen reports a result back. A child screen can switch state to 1 and trigger a
 * reload.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.adapter.KeshiAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.dialog.LoadingDialog;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.waike_two_menu)
public class WaikeTowMenuActivity extends BaseActivity {
	@ViewById(R.id.listview_waike)
	ListView listview_waike;
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	/**
	 * Names shown in the list, in row order; a tapped row's index is looked up directly in this
	 * list.
	 */
	List<String> list;
	KeshiAdapter adapter;
	@ViewById(R.id.hpTitleTxt)
	TextView test_name;
	String name;
	/**
	 * Taken from the "state" extra, defaulting to 0; onActivityResult can later set it to 1.
	 */
	int state;
	DataCenter dataCenter;
	PatientInfo patient_info;
	LoadingDialog loadingDialog;
	@AfterViews
	public void viewDidLoad() {
		Intent intent = getIntent();
		dataCenter=new DataCenter();
		loadingDialog=new LoadingDialog(this);
		loadingDialog.show();
		patient_info=(PatientInfo)intent.getSerializableExtra("patient_info");
		name = intent.getStringExtra("name");
		test_name.setText(name);
		state = intent.getIntExtra("state", 0);
		if (name != null && !name.equals("")) {
			initList();
		}
		MyExitApp.getInstance().addActivity(this);
	}
	

	@Background
	public void initList() {
		// A new list is created on every fetch, so a reload replaces the old names rather than
		// appending to them.
		list = new ArrayList<String>();
		String statr =null;
		// State 0 sends "0" as the first query argument; any other state value sends "1".
		if (state == 0) {
			statr = dataCenter.subSection("0", name, Const.doctorID);
		} else {
			statr = dataCenter.subSection("1", name, Const.doctorID);
		}
		
		result_tf(statr);
	}

	/**
	 * Each tap forwards the tapped section name, the current state and the patient to the next
	 * level. Request code 0 pairs it with the check in onActivityResult.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index,
				long arg3) {
			Intent intent = new Intent(WaikeTowMenuActivity.this,
					WaikeThreeMenuActivity_.class);
			intent.putExtra("TwoSections", list.get(index));
			intent.putExtra("state", state);
			intent.putExtra("patient_info", patient_info);
			startActivityForResult(intent, 0);
		}

	};

	@Click({ R.id.lyReturn })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			// In state 1 the launching intent is reused as the result, with "result" set to true,
			// so the caller can reload too.
			if (state == 1) {
				Intent intent = getIntent();
				intent.putExtra("result", true);;
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
			break;
		
		default:
			break;
		}
		
	}
	
	
	@UiThread
	public void result_tf(String statr) {
		 loadingDialog.dismiss();  
		try {
		JSONObject jsonObject = new JSONObject(statr);				
		String ret = jsonObject.getString("ret");
		// The ret field is compared as a string, and only "0" reads the data array; any other
		// value shows a toast and leaves the list empty.
		if ("0".equals(ret)) {
			 JSONArray keshis= jsonObject.getJSONArray("data");
			 for (int i = 0; i < keshis.length(); i++) {
				  JSONObject keshi=keshis.getJSONObject(i);
				
				  list.add(keshi.getString("TwoSections"));
			}
		} else {
			Toast.makeText(WaikeTowMenuActivity.this, "没有数据", Toast.LENGTH_LONG).show();
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even after a JSON error, so the list shows whatever names were added before
		// parsing stopped.
		adapter = new KeshiAdapter(this, list);
		listview_waike.setAdapter(adapter);
		listview_waike.setOnItemClickListener(listener);
	}
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// A child that reports true moves this screen to state 1 and refetches, and later
			// returns pass the flag further up.
			if (data.getBooleanExtra("result", false)) {
				state = 1;
				initList();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, with the same result logic as the return button;
		// other keys are not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (state == 1) {
				Intent intent = getIntent();
				intent.putExtra("result", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
			return true;
		}
		return false;
	}
	
}
