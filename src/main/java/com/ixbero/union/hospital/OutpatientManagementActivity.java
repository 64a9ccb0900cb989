/*
 * Loads today's consultations on a worker thread and keeps the parsed data only when "ret" is 0.
 * On the UI thread it replaces list and shows one row per consultation, name and remind time. A
 * row click passes only that entry's ID, under Patient_ID. Failures are only logged, so the empty
 * view keeps its layout text.
 */
package com.ixbero.union.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.entity.OutpatientManagement;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 问诊管理: today's consultations from TodayInterrogation; a row opens OutpatientServices_Details_.
 */
public class OutpatientManagementActivity extends BaseActivity {
	ListView lv_menzhen;
	TextView tv_empty;
	DataCenter dataCenter;
	/**
	 * This is replaced on each load; its order matches the rows, so click positions index it
	 * directly.
	 */
	List<OutpatientManagement> list = new ArrayList<OutpatientManagement>();

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.outpatient_management);
		initView();
	}

	@Override
	public void initView() {
		dataCenter = new DataCenter();
		setTitle(this, "问诊管理");
		bindBackClick(this);
		lv_menzhen = (ListView) findViewById(R.id.lv_menzhen);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		// The empty view covers both the time before loading ends and a reply with a non-zero ret.
		lv_menzhen.setEmptyView(tv_empty);
		lv_menzhen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OutpatientManagementActivity.this, OutpatientServices_Details_.class);
				intent.putExtra("Patient_ID", list.get(position).getID());
				startActivity(intent);
			}
		});
		MyExitApp.getInstance().addActivity(this);
		load();
	}

	public void load() {
		new Thread() {
			public void run() {
				try {
					String statr = dataCenter.TodayInterrogation(Const.doctorID);
					JSONObject jsonObject = new JSONObject(statr);
					// A non-zero ret leaves this empty, which shows the empty view.
					final List<OutpatientManagement> data = new ArrayList<OutpatientManagement>();
					if (jsonObject.getInt("ret") == 0) {
						data.addAll(new Gson().<List<OutpatientManagement>>fromJson(jsonObject.getString("data"),
								new TypeToken<List<OutpatientManagement>>() {
								}.getType()));
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// The field is set on the UI thread, where the click listener reads
							// it.
							list = data;
							List<String> rows = new ArrayList<String>();
							for (OutpatientManagement o : data) {
								// Each row is the name and remind time separated by two spaces;
								// nothing else from the entry is shown.
								rows.add(o.getName() + "  " + o.getRemindTime());
							}
							lv_menzhen.setAdapter(new ArrayAdapter<String>(OutpatientManagementActivity.this,
									R.layout.schedule_day, R.id.day, rows));
						}
					});
				} catch (Exception e) {
					// Only logged: no message is shown, and the previous rows, if any, stay.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
