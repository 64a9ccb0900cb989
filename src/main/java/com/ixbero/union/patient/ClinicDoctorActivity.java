/*
 * Shows one service order for review and sends the doctor's decision. viewDidLoad uses biaoshi to
 * choose between the decision buttons (dibu) and a fixed state label. It then calls select_info,
 * which fetches the details off the UI thread. initdate fills the views on the UI thread and
 * stores Unit. commit and the custom-refusal screen both send Unit, so a decision made before the
 * details load sends null. commit_result closes the screen only when ret is 0.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.ResultServiceDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.DataCenter;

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
 * 义诊订单审核：显示患者和订单信息，医生同意或拒绝。
 * Extras: service_id, service_type (clinic/private/booking...), dingdanhao, and optionally
 * "biaoshi" (2已同意 3已完成 4已拒绝; missing, 0 or 1 means still waiting for review).
 * PrivateDoctorActivity and RefuseDoctorActivity are the same screen for the other order kinds.
 */
@EActivity(R.layout.phone_doctor)
public class ClinicDoctorActivity extends BaseActivity {
	@ViewById(R.id.hpTitleTxt)
	TextView hpTitleTxt;
	@ViewById(R.id.patient_name)
	TextView patient_name;
	@ViewById(R.id.patient_sex)
	TextView patient_sex;
	@ViewById(R.id.patient_age)
	TextView patient_age;
	@ViewById(R.id.patient_disease)
	TextView patient_disease;
	@ViewById(R.id.time_week)
	TextView time_week;
	@ViewById(R.id.disease_text)
	TextView disease_text;
	@ViewById(R.id.dibu)
	LinearLayout dibu;
	@ViewById(R.id.tv_state)
	TextView tv_state;
	@ViewById(R.id.data_time)
	TextView data_time;
	@ViewById(R.id.dingdanhao)
	TextView dingdanhao;
	@ViewById(R.id.service_name)
	TextView service_name;
	@ViewById(R.id.service_money)
	TextView service_money;
	DataCenter dataCenter;
	/**
	 * Set by initdate from the details reply; it stays null until that succeeds.
	 */
	String Unit;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	/** 标题，按订单种类 */
	protected String getScreenTitle() {
		return "义诊审核";
	}

	@AfterViews
	public void viewDidLoad() {
		setTitle(this, getScreenTitle());
		dataCenter = new DataCenter();
		String biaoshi = getIntent().getStringExtra("biaoshi");
		// For example, "2" hides the buttons and shows 已同意, and "3" shows 已完成. Any other value
		// outside null, 0 and 1, such as "4", shows 已拒绝.
		if (biaoshi == null || biaoshi.equals("0") || biaoshi.equals("1")) {
			dibu.setVisibility(View.VISIBLE);
			tv_state.setVisibility(View.GONE);
		} else {
			dibu.setVisibility(View.GONE);
			tv_state.setVisibility(View.VISIBLE);
			tv_state.setText(biaoshi.equals("2") ? "已同意" : biaoshi.equals("3") ? "已完成" : "已拒绝");
		}
		if (getIntent().getStringExtra("dingdanhao") != null) {
			dingdanhao.setText(getIntent().getStringExtra("dingdanhao"));
		}
		select_info();
		MyExitApp.getInstance().addActivity(this);
	}

	@Background
	public void select_info() {
		try {
			// Extras are read on the background thread; a missing one is sent as null.
			String statr = dataCenter.patientExamineInfo(getIntent().getStringExtra("service_id"), getIntent().getStringExtra("service_type"));
			// initdate carries @UiThread because it writes to views; this call hands the reply
			// over to the UI thread.
			initdate(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 解析订单详情
	@UiThread
	public void initdate(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			if (jsonObject.getInt("ret") == 0) {
				JSONArray data = jsonObject.getJSONArray("data");
				// Only the first element is used. An empty array throws JSONException, which is
				// caught below and leaves the views unchanged.
				JSONObject info = data.getJSONObject(0);
				// Unit is read first, so it is set even if a later missing key makes getString
				// throw. Fields after the missing key stay unfilled.
				Unit = info.getString("Unit");
				patient_name.setText(info.getString("name"));
				// gender "1" shows 男; any other value shows 女.
				patient_sex.setText(info.getString("gender").equals("1") ? "男" : "女");
				patient_age.setText(info.getString("age") + "岁");
				patient_disease.setText("[" + info.getString("disease") + "]");
				time_week.setText(info.getString("bookingDate"));
				disease_text.setText(info.getString("illnessDesc"));
				data_time.setText(info.getString("submitDate"));
				// "名称 价格"
				String[] fuwu = info.getString("applyServe").split("[ ]");
				service_name.setText(fuwu[0]);
				if (fuwu.length > 1) {
					service_money.setText(fuwu[1] + "元/" + Unit);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** result: 1同意0拒绝 */
	@Background
	public void commit(String result, String refuse_text) {
		try {
			// An exception here and a non-zero ret end the same way in commit_result.
			String statr = dataCenter.patientExamin(getIntent().getStringExtra("service_id"), getIntent().getStringExtra("service_type"), result, refuse_text, "1", "", Unit);
			commit_result(statr, result);
		} catch (Exception e) {
			e.printStackTrace();
			// Null tells commit_result that the request itself failed.
			commit_result(null, result);
		}
	}

	@UiThread
	public void commit_result(String statr, String result) {
		try {
			// Only ret 0 closes the screen; any failure keeps it open so the doctor can try again.
			if (statr != null && new JSONObject(statr).getInt("ret") == 0) {
				Toast.makeText(this, "1".equals(result) ? "已同意" : "拒绝成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Click({ R.id.lyReturn, R.id.btn_yes, R.id.btn_no })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.btn_yes:
			commit("1", "");
			break;
		case R.id.btn_no:
			// The dialog offers two preset refusal reasons, a custom reason and cancel.
			final ResultServiceDialog dialog = new ResultServiceDialog(this);
			dialog.setReuslt_text1Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The preset reason text is sent as the refusal reason exactly as written.
					commit("0", "工作时间比较紧张");
					dialog.dismiss();
				}
			});
			dialog.setReuslt_text2Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commit("0", "正在手术，不方便");
					dialog.dismiss();
				}
			});
			dialog.setReuslt_zidingyiListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A custom reason is written on PhoneboxActivity_. It gets this screen's
					// service_id and patient_info extras plus the loaded Unit. This screen stays
					// open underneath.
					Intent result_intent = new Intent(ClinicDoctorActivity.this, PhoneboxActivity_.class);
					result_intent.putExtra("service_id", getIntent().getStringExtra("service_id"));
					result_intent.putExtra("unit", Unit);
					result_intent.putExtra("patient_info", getIntent().getSerializableExtra("patient_info"));
					startActivity(result_intent);
					dialog.dismiss();
				}
			});
			dialog.setQuxiaoListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		}
	}
}
