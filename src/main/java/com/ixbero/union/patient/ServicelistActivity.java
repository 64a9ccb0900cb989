package com.ixbero.union.patient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.bean.FollowUpPlan;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.entity.Menustatus;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.service_list)
public class ServicelistActivity extends Activity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.hpTitleTxt)
	TextView hpNameTxt;

	private AlertDialog.Builder customDia;
	private Dialog dialog;

	@ViewById(R.id.closebtn1)
	TextView closebtn1;
	@ViewById(R.id.closebtn2)
	TextView closebtn2;
	@ViewById(R.id.closebtn3)
	TextView closebtn3;
	@ViewById(R.id.closebtn6)
	TextView closebtn6;

	DataCenter dataCenter;

	@ViewById(R.id.patient_age)
	TextView patient_age;
	@ViewById(R.id.patient_sex)
	TextView patient_sex;
	@ViewById(R.id.time)
	TextView time;
	@ViewById(R.id.touxiang)
	ImageView touxiang;
	Handler handler = new Handler();

	public List<Menustatus> menus;

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			update();
			handler.postDelayed(this, 30 * 1000);// 设定延迟时间
		}

		void update() {
			getstate_data();
		}
	};
	PatientInfo patient_info;

	@AfterViews
	public void viewDidLoad() {
		menus = new ArrayList<Menustatus>();
		dataCenter = new DataCenter();
		patient_info = (PatientInfo) getIntent().getSerializableExtra(
				"patient_info");
		initBoot();

		// 延迟30s后执行runnable
		handler.postDelayed(runnable, 30 * 1000);
		MyExitApp.getInstance().addActivity(this);
	}

	public void initBoot() {
		patient_info = (PatientInfo) getIntent().getSerializableExtra(
				"patient_info");
		initView();
	}

	@UiThread
	public void initView() {
		if (patient_info != null) {
			if (patient_info.getSex() != null) {
				patient_sex
						.setText(patient_info.getSex().equals("1") ? "男" : "女");

			}
			if (patient_info.getAge() != null) {
				patient_age.setText(patient_info.getAge() + "岁");

			}
			if (patient_info.getFirstTime() != null
					&& !patient_info.getFirstTime().equals("null")
					&& patient_info.getFirstTime().length() > 0) {
				patient_info.setFirstTime(patient_info.getFirstTime().split(
						" ")[0]);
				time.setText("初诊时间：" + patient_info.getFirstTime());

			}
			if (patient_info.getPatientName() != null) {
				hpNameTxt.setText(patient_info.getPatientName());

			}
			if (patient_info.getFileAddress()!=null&&(patient_info.getFileAddress().startsWith("http://")||patient_info.getFileAddress().startsWith("https://"))) {// 判断头像地址
				ImageUtil.displayImage(patient_info.getFileAddress(),
						touxiang, R.drawable.woyaoyizhen);

			} else if (patient_info.getFileAddress()!=null) {

				String str = "http://attachment.example"
						+ patient_info.getFileAddress();
				ImageUtil.displayImage(str, touxiang, R.drawable.woyaoyizhen);
			}
		}
	}

	@Click({ R.id.lyReturn, R.id.binglijia, R.id.servicelist,
			R.id.jiankangguanli, R.id.phone, R.id.suifang, R.id.zhuanzhen })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.phone://电话
			Intent phone_intent = new Intent(ServicelistActivity.this,
					ServicePhoneActivity_.class);
			phone_intent.putExtra("patient_info", patient_info);
			startActivity(phone_intent);
			break;
		case R.id.binglijia:
			removeh("190");
			Intent binglijia_intent = new Intent(ServicelistActivity.this,
					Dossier_jibenxinxiActivity_.class);
			binglijia_intent.putExtra("patient_id", patient_info.getPatientID());
			binglijia_intent.putExtra("service_time",
					patient_info.getFirstTime());
			binglijia_intent.putExtra("patientName",
					patient_info.getPatientName());
			startActivity(binglijia_intent);
			break;
		case R.id.servicelist:
			removeh("180");
			Intent service_list_intent = new Intent(ServicelistActivity.this,
					PatientServiceActivity_.class);
			service_list_intent.putExtra("patient_info", patient_info);
			startActivity(service_list_intent);
			break;
		case R.id.jiankangguanli:
			removeh("200");
			Intent jiankang_intent = new Intent(ServicelistActivity.this,
					AfterDiagnosisDetails_patient_.class);
			jiankang_intent.putExtra("patient_info", patient_info);
			FollowUpPlan moban_info=null;
			jiankang_intent.putExtra("moban_info", moban_info);
			startActivity(jiankang_intent);
			break;
		case R.id.suifang://随访
			removeh("210");
			Intent free_suifang_list_intent = new Intent(ServicelistActivity.this,
					FreeSuiFangActivity_.class);
			free_suifang_list_intent.putExtra("patient_info", patient_info);
			free_suifang_list_intent.putExtra("biaoshi", "1");
			startActivity(free_suifang_list_intent);
			break;
		case R.id.zhuanzhen://转诊
			Intent zhuanzhen_list_intent = new Intent(ServicelistActivity.this,
					PatientReferralActivity_.class);
			startActivity(zhuanzhen_list_intent);
			break;
		default:
			break;
		}
	}
	@Background
	public void removeh(String s)
	{
		try {
			dataCenter.SetPatientMenuStatusReadStatus(Const.uid, s, patient_info.getPatientID());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	public void showCustomDia() {
		customDia = new AlertDialog.Builder(ServicelistActivity.this);
		View viewDia = LayoutInflater.from(ServicelistActivity.this).inflate(
				R.layout.share_dialog, null);
		customDia.setView(viewDia);
		Button duanxin = (Button) viewDia.findViewById(R.id.duanxin);
		Button weixin = (Button) viewDia.findViewById(R.id.weixin);
		Button pengyouquan = (Button) viewDia.findViewById(R.id.pengyouquan);
		Button cancle = (Button) viewDia.findViewById(R.id.cancle);
		dialog = customDia.show();
		duanxin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		pengyouquan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		getstate_data();
	}

	@Background
	public void getstate_data() {
		try {
			String s = dataCenter.GetPatientMenuStatus(Const.uid,
					patient_info.getPatientID());
			set_menu_state_data(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void set_menu_state_data(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {// 成功
				Gson gson = new Gson();
				String str = jsonObject.getString("data");
				menus = gson.fromJson(str, new TypeToken<List<Menustatus>>() {
				}.getType());
				update_menu_status();
			} else {// 错误
				Const.Toast_statr(this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void update_menu_status() {
		for (int i = 0; i < menus.size(); i++) {
			switch (menus.get(i).getCode()) {
			case "180"://我的服务
				if (menus.get(i).getReadStatus().equals("1")) {
					closebtn1.setVisibility(View.VISIBLE);
				} else {
					closebtn1.setVisibility(View.GONE);
				}
				break;
			case "190"://病历夹
				if (menus.get(i).getReadStatus().equals("1")) {
					closebtn2.setVisibility(View.VISIBLE);
				} else {
					closebtn2.setVisibility(View.GONE);
				}
				break;
			case "200"://健康管理
				if (menus.get(i).getReadStatus().equals("1")) {
					closebtn3.setVisibility(View.VISIBLE);
				} else {
					closebtn3.setVisibility(View.GONE);
				}
				break;
			case "210"://随访
				if (menus.get(i).getReadStatus().equals("1")) {
					closebtn6.setVisibility(View.VISIBLE);
				} else {
					closebtn6.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
	}
}
