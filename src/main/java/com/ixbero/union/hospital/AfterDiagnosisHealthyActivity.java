/*
 * Loads the doctor's after-diagnosis patients on a worker thread. It parses the "data" array with
 * Gson only when "ret" is 0. Then, on the UI thread, it replaces list and shows one text row per
 * patient. The rows and list come from the same data in the same order, so a click position
 * indexes list directly. Any exception during the load shows 加载失败 in the empty view.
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
import com.ixbero.union.bean.ZhenHouPeople;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 康复管理: the patients in after-diagnosis care from SelectQueryDiagnosisHealthy; a row opens
 * AfterDiagnosisDetails_ with the patient under "people".
 */
public class AfterDiagnosisHealthyActivity extends BaseActivity {
	ListView lv_zhenhou;
	TextView tv_empty;
	DataCenter dataCenter;
	/**
	 * This is replaced, not changed in place, on each load. Until then it is empty, so there are
	 * no rows to click.
	 */
	List<ZhenHouPeople> list = new ArrayList<ZhenHouPeople>();

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.after_diagnosis_healthy);
		initView();
	}

	@Override
	public void initView() {
		dataCenter = new DataCenter();
		setTitle(this, "康复管理");
		bindBackClick(this);
		lv_zhenhou = (ListView) findViewById(R.id.lv_zhenhou);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		// tv_empty shows whenever the adapter has no rows: before the first load ends, when ret is
		// not 0, and when the server returns an empty array.
		lv_zhenhou.setEmptyView(tv_empty);
		lv_zhenhou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AfterDiagnosisHealthyActivity.this, AfterDiagnosisDetails_.class);
				intent.putExtra("people", list.get(position));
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
					String statr = dataCenter.SelectQueryDiagnosisHealthy(Const.doctorID);
					JSONObject jsonObject = new JSONObject(statr);
					// This stays empty when ret is not 0, so that case shows the empty view rather
					// than an error.
					final List<ZhenHouPeople> data = new ArrayList<ZhenHouPeople>();
					if (jsonObject.getInt("ret") == 0) {
						data.addAll(new Gson().<List<ZhenHouPeople>>fromJson(jsonObject.getString("data"),
								new TypeToken<List<ZhenHouPeople>>() {
								}.getType()));
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// The field is assigned on the UI thread, the same thread the click
							// listener reads it on.
							list = data;
							List<String> rows = new ArrayList<String>();
							for (ZhenHouPeople p : data) {
								// Sex 0 becomes 女 and any other value 男. A row joins name, sex,
								// age followed by 岁, and start time, separated by two spaces.
								rows.add(p.getName() + "  " + (p.getSex() == 0 ? "女" : "男") + "  "
										+ p.getAge() + "岁  " + p.getStartTime());
							}
							lv_zhenhou.setAdapter(new ArrayAdapter<String>(AfterDiagnosisHealthyActivity.this,
									R.layout.schedule_day, R.id.day, rows));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Only the empty text changes. It is visible only while the list has no rows,
					// so rows from an earlier load would still show.
					runOnUiThread(new Runnable() {
						public void run() {
							tv_empty.setText("加载失败");
						}
					});
				}
			}
		}.start();
	}
}
