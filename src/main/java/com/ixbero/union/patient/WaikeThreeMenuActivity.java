/*
 * Fetches template names for the "TwoSections" extra with DataCenter.TemplateTypeData on a
 * background thread, using "0" or "1" as the type depending on `state`, and shows them through
 * KeshiAdapter. Tapping a row opens Chakan_mobanActivity_ with that template's ID, `state` and
 * patient_info. When that screen returns RESULT_OK, its "reuslt" extra resets `state` and the list
 * is reloaded. On leaving, by the return button or the back key, a `state` of 1 is reported to the
 * caller as a "result" extra of true.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
public class WaikeThreeMenuActivity extends BaseActivity {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.hpTitleTxt)
	TextView test_name;

	@ViewById(R.id.listview_waike)
	ListView listview_waike;

	DataCenter dataCenter;
	String name;
	LoadingDialog loadingDialog;
	KeshiAdapter adapter;
	/**
	 * `list` holds maps of name and ID, and list1 holds only the names shown by the adapter. Both
	 * are filled in the same order, so a tapped position indexes both.
	 */
	List<Map<String, String>> list;
	List<String> list1;
	int state;
	PatientInfo patient_info;

	@AfterViews
	public void viewDidLoad() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		name = getIntent().getStringExtra("TwoSections");
		state = getIntent().getIntExtra("state", 0);
		test_name.setText("模板库");
		patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");

		// Loading and the creation of dataCenter happen only when a non-empty name arrives.
		if (name != null && !name.equals("")) {
			dataCenter = new DataCenter();
			initList();
		}
		MyExitApp.getInstance().addActivity(this);
	}

	@Background
	public void initList() {
		// Both lists are recreated on every load, so a reload replaces the rows instead of adding
		// to them.
		list = new ArrayList<Map<String, String>>();
		list1 = new ArrayList<String>();
		try {
			String backInfo = "";
			if (state == 0) {
				backInfo = dataCenter.TemplateTypeData("0", name, Const.doctorID);
			} else {
				backInfo = dataCenter.TemplateTypeData("1", name, Const.doctorID);
			}
			result_tf(backInfo);
		} catch (Exception e) {
			e.printStackTrace();
			// Passing an empty string makes result_tf's parse fail, which still dismisses the
			// dialog and sets an empty adapter.
			result_tf("");
		}

	}

	@Click({ R.id.lyReturn })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			if (state == 1) {
				Intent intent = getIntent();
				intent.putExtra("result", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
			break;
		}
	}

	@UiThread
	public void result_tf(String backInfo) {
		loadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(backInfo);
			String ret = jsonObject.getString("ret");
			if ("0".equals(ret)) {
				JSONArray keshis = jsonObject.getJSONArray("data");
				for (int i = 0; i < keshis.length(); i++) {
					JSONObject keshi = keshis.getJSONObject(i);

					list1.add(keshi.getString("TemplateName"));
					Map<String, String> map = new HashMap<String, String>();
					map.put("TemplateName", keshi.getString("TemplateName"));
					map.put("ID", keshi.getString("ID"));
					list.add(map);
				}

			} else {
				Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setAdapter();
	}

	public void setAdapter() {

		adapter = new KeshiAdapter(this, list1);

		listview_waike.setAdapter(adapter);
		listview_waike.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// The list is checked for being empty because a failed load can still leave the
				// list view showing items.
				if (list.size() != 0) {
					Intent intent = new Intent(WaikeThreeMenuActivity.this, Chakan_mobanActivity_.class);
					intent.putExtra("ID", list.get(position).get("ID"));
					intent.putExtra("state", state);
					intent.putExtra("patient_info", patient_info);
					startActivityForResult(intent, 0);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// A true "reuslt" switches to type "1" and a false one switches to type "0" before
			// reloading.
			if (data.getBooleanExtra("reuslt", false)) {
				state = 1;
				initList();
			} else {
				state = 0;
				initList();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key event is handled, not repeats from a held key. It is consumed by
		// returning true, and every other key returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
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

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
}
