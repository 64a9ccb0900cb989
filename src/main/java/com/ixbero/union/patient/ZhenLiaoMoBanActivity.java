/*
 * Shows one of two template lists as rows of section names, chosen by two tabs: state 0 asks
 * DataCenter for the "0" list and state 1 for the "1" list, both keyed by Const.doctorID. A tab
 * click restyles the tabs on the UI thread, sets state and queues introductionTemplateLibrary,
 * which runs in a serial background task and hands the raw reply to result_tf. result_tf parses
 * the JSON into list on the UI thread and rebinds KeshiAdapter. Tapping a row opens
 * WaikeTowMenuActivity_ for a result, and a true "result" reply switches to the state 1 tab and
 * reloads it.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 诊疗模板管理列表
 *
 */

@EActivity(R.layout.zhenliaomoban)
public class ZhenLiaoMoBanActivity extends BaseActivity {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.myzhenliaomoban)
	TextView myzhenliaomoban;

	@ViewById(R.id.zhenliaoku)
	TextView zhenliaoku;

	@ViewById(R.id.allline1)
	TextView allline1;

	@ViewById(R.id.departline2)
	TextView departline2;

	@ViewById(R.id.listview_keshi)
	ListView listview_keshi;

	@ViewById(R.id.add_moban)
	LinearLayout add_moban;

	/**
	 * Selects the list to load: 0 sends "0" to DataCenter and 1 sends "1". It is read when the
	 * background load runs and again when a row is clicked, so it must be set before either
	 * happens.
	 */
	int state = 0;

	KeshiAdapter adapter;
	/**
	 * Backs the adapter: a row position from the click listener indexes straight into this list,
	 * so it must only change on the UI thread.
	 */
	List<String> list;

	PatientInfo patient_info;

	DataCenter dataCenter;

	LoadingDialog loadingDialog;

	@AfterViews
	public void viewDidLoad() {

		initTitle();

		// The dialog is shown here and dismissed only in result_tf, so every load that shows it
		// must end in a result_tf call.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		dataCenter = new DataCenter();

		// Passed on unchanged to both child screens, so a missing extra is forwarded as null.
		patient_info = (PatientInfo) this.getIntent().getSerializableExtra(
				"patient_info");

		initList();

		MyExitApp.getInstance().addActivity(ZhenLiaoMoBanActivity.this);

	}

	public void initTitle() {
		setTitle(this, "模版管理");
	}

	public void initList() {
		list = new ArrayList<String>();

		introductionTemplateLibrary();

	}

	@Click({ R.id.lyReturn, R.id.myzhenliaomoban, R.id.zhenliaoku,
			R.id.add_moban })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.add_moban:
			Intent intent = new Intent(ZhenLiaoMoBanActivity.this,
					XinCreateMobanActivity_.class);
			intent.putExtra("patient_info", patient_info);
			startActivity(intent);
			break;
		case R.id.zhenliaoku:
			zhenliaokuchange();
			break;
		case R.id.myzhenliaomoban:
			myzhenliaomobanchange();
			break;
		}
	}

	@UiThread
	public void zhenliaokuchange() {
		// The list is emptied before the tab's reply arrives, so rows from the old tab never stay
		// on screen under the new tab's styling.
		list.clear();
		add_moban.setVisibility(View.GONE);
		zhenliaoku.setTextColor(Color.parseColor("#5494e2"));
		allline1.setVisibility(View.VISIBLE);
		myzhenliaomoban.setTextColor(Color.parseColor("#000000"));
		departline2.setVisibility(View.GONE);
		// Must be set before introductionTemplateLibrary is queued, because the background task
		// reads this value when it starts.
		state = 0;
		loadingDialog.show();
		introductionTemplateLibrary();
	}

	@UiThread
	public void myzhenliaomobanchange() {
		list.clear();
		add_moban.setVisibility(View.VISIBLE);
		zhenliaoku.setTextColor(Color.parseColor("#000000"));
		allline1.setVisibility(View.GONE);
		myzhenliaomoban.setTextColor(Color.parseColor("#5494e2"));
		departline2.setVisibility(View.VISIBLE);
		state = 1;
		loadingDialog.show();
		introductionTemplateLibrary();
	}

	/**
	 * 诊疗模版列表
	 * Loads run one at a time, so the reply for the tab chosen last comes last.
	 */
	@Background(serial = "list")
	public void introductionTemplateLibrary() {
		// Any value other than 0, including 1, loads the "1" list.
		if (state == 0) {
			String s = dataCenter.introductionTemplateLibrary("0",
					Const.doctorID);
			result_tf(s);
		} else {
			String s = dataCenter.introductionTemplateLibrary("1",
					Const.doctorID);
			result_tf(s);
		}

	}

	@UiThread
	public void result_tf(String backInfo) {
		// Dismissed before parsing, so a malformed reply that throws still clears the dialog.
		loadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(backInfo);
			String ret = jsonObject.getString("ret");
			JSONObject keshi;
			if ("0".equals(ret)) {
				// Cleared again because a load can also come from onStart, as well as viewDidLoad
				// or a tab click. Without this, each extra reply would append a second copy of the
				// rows.
				list.clear();
				JSONArray keshis = jsonObject.getJSONArray("data");
				for (int i = 0; i < keshis.length(); i++) {
					keshi = keshis.getJSONObject(i);
					list.add(keshi.getString("OneSections"));
				}
			} else {
				// On a non-"0" ret, list keeps what the tab switch left, usually empty, and is
				// still bound below.
				Toast.makeText(this, "没有数据",Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A new adapter is built on every reply, even after a JSONException, so the view always
		// matches list as it stands.
		adapter = new KeshiAdapter(ZhenLiaoMoBanActivity.this, list);
		listview_keshi.setAdapter(adapter);
		listview_keshi.setOnItemClickListener(listener);

	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(ZhenLiaoMoBanActivity.this,
					WaikeTowMenuActivity_.class);
			// arg2 is the clicked row's position in list. state is passed as it is at click time,
			// so the child screen knows which list the name came from.
			intent.putExtra("name", list.get(arg2));
			intent.putExtra("state", state);
			intent.putExtra("patient_info", patient_info);
			startActivityForResult(intent, 0);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 matches the request code used by the row click listener, so only replies from
		// WaikeTowMenuActivity_ are handled.
		if (requestCode == 0) {
			if (resultCode == this.RESULT_OK) {
				boolean result = data.getBooleanExtra("result", false);
				if (result == true) {
					state = 1;
					myzhenliaomobanchange();
				}
			}
		}
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the current tab on every return to the screen, so items added in
		// XinCreateMobanActivity_ appear.
		introductionTemplateLibrary();
	}
}
