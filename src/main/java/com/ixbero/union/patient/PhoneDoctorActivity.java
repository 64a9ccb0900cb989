/*
 * Shows one phone consultation request and lets the doctor accept or refuse it. initBoot reads the
 * state code from the "biaoshi" extra and uses it to choose between the accept/refuse bar and a
 * status label. select_info then fetches the details in the background, and initdate fills the
 * views on the UI thread and stores Unit and imageUrl. Accepting runs commit_result and then
 * commit. The dialog's preset reasons run commit_refuse and then commit_data, and its custom
 * option hands off to PhoneboxActivity. A successful submit in either path finishes the screen.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.ResultServiceDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.ImageLoaderPicture;
import com.ixbero.union.tools.PreferenceHelper;
import com.ixbero.union.util.WindowUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.phone_doctor)
public class PhoneDoctorActivity extends BaseActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;// 返回
	@ViewById(R.id.hpTitleTxt)
	TextView hpTitleTxt;// 标题
	// 惠者基本信息
	@ViewById(R.id.patient_age)
	TextView patient_age;// 年龄
	@ViewById(R.id.patient_name)
	TextView patient_name;// 姓名
	@ViewById(R.id.patient_disease)
	TextView patient_disease;// 疾病
	@ViewById(R.id.patient_sex)
	TextView patient_sex;// 性别
	// 系统配置文件
	PreferenceHelper preferenceHelper;
	@ViewById(R.id.time_week)
	TextView time_week;// 时间周
	@ViewById(R.id.disease_text)
	TextView disease_text;// 病情书写
	DataCenter dataCenter;
	@ViewById(R.id.dibu)
	LinearLayout dibu;// 底部审核按钮
	@ViewById(R.id.image1)
	ImageView image1;

	// state 1审核中，2已同意3已完成4已拒绝
	String biaoshi;// 1审核中2已同意3已完成4已拒绝
	@ViewById(R.id.tv_state)
	TextView tv_state;// 右边标识
	@ViewById(R.id.data_time)
	TextView data_time;// 通信时间
	String phonetime;// 获取通信时间
	@ViewById(R.id.dingdanhao)
	TextView dingdanhao;
	@ViewById(R.id.service_name)
	TextView service_name;
	@ViewById(R.id.service_money)
	TextView service_money;
	/**
	 * Null until initdate parses a successful response. It is sent with an acceptance and
	 * forwarded to PhoneboxActivity as "unit".
	 */
	String Unit;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		initBoot();
	}

	public void initTitle() {
		setTitle(PhoneDoctorActivity.this, "电话咨询审核");
	}

	public void initBoot() {
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		biaoshi = getIntent().getStringExtra("biaoshi");
		// Only state "1" (under review) shows the dibu bar with the accept and refuse buttons.
		// States 2, 3 and 4 hide the bar and show tv_state with the agreed, completed or refused
		// label.
		if (biaoshi.equals("1")) {
			dibu.setVisibility(View.VISIBLE);
			tv_state.setVisibility(View.GONE);
			hpTitleTxt.setText("电话咨询审核");
		} else if (biaoshi.equals("2")) {
			dibu.setVisibility(View.GONE);
			tv_state.setVisibility(View.VISIBLE);
			hpTitleTxt.setText("电话咨询");
			tv_state.setText("已同意");
		} else if (biaoshi.equals("3")) {
			dibu.setVisibility(View.GONE);
			tv_state.setVisibility(View.VISIBLE);
			hpTitleTxt.setText("电话咨询");
			tv_state.setText("已完成");
		} else if (biaoshi.equals("4")) {
			dibu.setVisibility(View.GONE);
			tv_state.setVisibility(View.VISIBLE);
			hpTitleTxt.setText("电话咨询");
			tv_state.setText("已拒绝");
		}
		// Details load for every state, not only for requests under review.
		select_info();
		MyExitApp.getInstance().addActivity(this);
	}

	@Background
	public void select_info() {
		try {
			// Both the service_id and service_type extras are required. If either is missing,
			// nothing loads and the views keep their layout text, and the same check gates both
			// buttons in onClick.
			if (getIntent().getStringExtra("service_id") != null && getIntent().getStringExtra("service_type") != null) {
				String statr = dataCenter.patientExamineInfo(getIntent().getStringExtra("service_id"), getIntent().getStringExtra("service_type"));
				initdate(statr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void refresh(String url) {
		ImageLoader.getInstance().displayImage(url, image1, new ImageLoaderPicture(PhoneDoctorActivity.this, "").getOptions(), new SimpleImageLoadingListener());
	}

	// 解析数据，基本信息
	@UiThread
	public void initdate(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			// A nonzero ret leaves the views unchanged and shows nothing to the user.
			if (ret == 0) {
				JSONArray data = jsonObject.getJSONArray("data");
				// Only the first record is read. On an empty array, get throws JSONException, so
				// the catch is reached and no field is filled.
				JSONObject jsonObject1 = (JSONObject) data.get(0);
				String name = jsonObject1.getString("name");
				jsonObject1.getString("headerImg");
				Unit = jsonObject1.getString("Unit");
				String gender = jsonObject1.getString("gender");
				String age = jsonObject1.getString("age");
				String disease = jsonObject1.getString("disease");
				String illnessDesc = jsonObject1.getString("illnessDesc");
				String applyServe = jsonObject1.getString("applyServe");
				String bookingDate = jsonObject1.getString("bookingDate");
				String submitDate = jsonObject1.getString("submitDate");
				String diseaseimg = jsonObject1.getString("diseaseimg");
				jsonObject1.getString("state");
				// Kept so that tapping image1 can open the full image. It is set only after a
				// successful parse, so earlier taps are ignored.
				imageUrl = "http://attachment.example" + diseaseimg;
				refresh("http://attachment.example" + diseaseimg);
				// A gender of "1" shows male, and any other value shows female.
				patient_sex.setText(gender.equals("1") ? "男" : "女");
				patient_name.setText(name);
				patient_age.setText(age + "岁");
				patient_disease.setText("[" + disease + "]");
				time_week.setText(bookingDate);
				disease_text.setText(illnessDesc);
				if (getIntent().getStringExtra("dingdanhao") != null) {
					dingdanhao.setText(getIntent().getStringExtra("dingdanhao"));
				}
				if (submitDate != null && submitDate.length() > 0) {
					data_time.setText(submitDate);
				}
				if (applyServe != null && applyServe.length() > 0) {
					// applyServe is split on single spaces: the first token is the service name
					// and the second is the price. For example, "Phone 50" with Unit "min" shows
					// "Phone" and "50元/min".
					String[] fuwu = applyServe.split("[ ]");
					service_name.setText(fuwu[0]);
					service_money.setText(fuwu[1] + "元/" + Unit);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Background
	public void commit_result() {
		try {
			// "1" means accept, the opposite of the "0" used in commit_refuse. The reason argument
			// is left empty and Unit comes from the parsed details.
			String result = "1";
			String statr = dataCenter.patientExamin(getIntent().getStringExtra("service_id"), "phone", result, "", "1", "", Unit);
			commit(statr);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed request is reported as ret -1, so commit shows the retry toast and the
			// screen stays open.
			commit("{\"ret\":-1}");
		}
	}

	@UiThread
	public void commit(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				finish();
				Toast.makeText(PhoneDoctorActivity.this, "请耐心等候患者提问", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PhoneDoctorActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 拒绝
	@Background
	public void commit_refuse(String refuse_text) {
		try {
			String result = "0";// 1同意0拒绝
			// The preset reason text is sent as the refusal reason. The unit comes from the "unit"
			// extra, not from the Unit field.
			String statr = dataCenter.patientExamin(getIntent().getStringExtra("service_id"), "phone", result, refuse_text, "1", "", getIntent().getStringExtra("unit"));
			commit_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
			commit_data("{\"ret\":-1}");
		}
	}

	@UiThread
	public void commit_data(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				finish();
				Toast.makeText(PhoneDoctorActivity.this, "拒绝成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PhoneDoctorActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String imageUrl;

	@Click({ R.id.lyReturn, R.id.btn_no, R.id.btn_yes, R.id.image1 })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.image1:
			if (imageUrl != null) {
				Bundle bundle = new Bundle();
				bundle.putString("url", imageUrl);
				WindowUtil.start(PhoneDoctorActivity.this, ChatImageActivity_.class, bundle);
			}
			break;
		case R.id.btn_no:// 拒绝
			if (getIntent().getStringExtra("service_id") != null && getIntent().getStringExtra("service_type") != null) {
				// The dialog offers two preset reasons, a custom reason and cancel. Each handler
				// dismisses the dialog after acting.
				final ResultServiceDialog dialog = new ResultServiceDialog(PhoneDoctorActivity.this);
				dialog.setReuslt_text1Listener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commit_refuse("工作时间比较紧张");
						dialog.dismiss();
					}
				});
				dialog.setReuslt_text2Listener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commit_refuse("正在手术，不方便");
						dialog.dismiss();
					}
				});
				dialog.setReuslt_zidingyiListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// PhoneboxActivity sends the custom refusal itself, so it needs the
						// service id and Unit. patient_info is forwarded so that it can return to
						// the patient service screen afterwards.
						Intent result_intent = new Intent(PhoneDoctorActivity.this, PhoneboxActivity_.class);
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
			}
			break;
		case R.id.btn_yes:// 同意
			if (getIntent().getStringExtra("service_id") != null && getIntent().getStringExtra("service_type") != null) {
				commit_result();
			}
			break;
		}
	}
}
