/*
 * Shows a spinner of day counts from 1 to 10 with Cancel and open buttons, and registers the
 * screen with MyExitApp once views are bound. Setup starts init_sp on a background thread.
 * init_sp_data then parses a JSON reply on the UI thread, keeps the first data entry's day, and
 * only afterwards builds the spinner so that value can preselect an entry. The open button runs
 * freefollowup in the background, and kaitong closes the screen with a toast when a reply carries
 * ret 0.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.free_diagnosis)
public class FreeDiagnosisActivity extends Activity {

	@ViewById(R.id.sp_time)
	Spinner sp_time;

	@ViewById(R.id.btn_Cancel)
	TextView btn_Cancel;
	@ViewById(R.id.btn_open)
	TextView btn_open;
	PreferenceHelper preferenceHelper;
	DataCenter dataCenter;
	/**
	 * Zero-based spinner index used by init; it keeps its previous value, 0 at first, when the
	 * reply fails to parse or ret is not 0.
	 */
	int day;
	String selectTime;
	ArrayAdapter<String> adapter;
	
	@AfterViews
	public void viewDidLoad(){
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		init_sp();
		MyExitApp.getInstance().addActivity(this);
	}
	
	@Background
	public void init_sp(){
	}
	
	@UiThread
	public void init_sp_data(String statr){
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				day = ((JSONObject) jsonObject.getJSONArray("data").get(0)).getInt("day");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the parse even when a JSONException was caught, so the spinner is still
		// filled, with day left unchanged.
		init();
	}

	@Click({R.id.btn_Cancel,R.id.btn_open})
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Cancel:
			finish();
			break;
		case R.id.btn_open:
			freefollowup();
			break;
		default:
			break;
		}
	}
	
	@Background
	public void freefollowup(){
	}
	
	@UiThread
	public void kaitong(String statr){
		try {
			int ret = new JSONObject(statr).getInt("ret");
			if (ret == 0) {
				Toast.makeText(this, "开通成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String[] dayOptions = { "1天", "2天", "3天", "4天", "5天", "6天", "7天",
			"8天", "9天", "10天" };

	public void init() {
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dayOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_time.setAdapter(adapter);
		// day is taken as an index into dayOptions, so day 0 selects "1天" and day 3 selects "4天".
		sp_time.setSelection(day, true);
	}

	@ItemSelect(R.id.sp_time)
	void timeSelect(boolean selected, String selectedItem) {
		if (selected) {
			// Stores the shown text, such as "5天", not its index.
			selectTime = selectedItem;
		}
	}
}
