/*
 * Shows a patient's post-diagnosis follow-up plan and lets the doctor edit it, push it to the
 * server, open its chat, or view past orders. The patient comes from the intent, and the plan is
 * fetched with GetFlowUpPlanList on a background thread. result_list_data may overlay a template
 * passed in the intent, then setAdapter renders the steps and the free or paid status. A
 * successful push through SaveDoctorsHealthPlan clears the template and refetches, so the screen
 * then shows the saved plan. The fields zhenliao, moban_id and the isAdd, isEdit and hasSend flags
 * are shared by these methods and decide what is shown.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.TemplateAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.FollowUpPlan;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.bean.StandardFollowUpPlan;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.entity.PatientServiceListInfo;
import com.ixbero.union.entity.ZhenLiaoInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.InputUtil;
import com.ixbero.union.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.after_outpatient_service_first)
public class AfterDiagnosisDetails_patient extends BaseActivity {
	LoadingDialog loadingDialog;
	@ViewById(R.id.rightBtn)
	TextView rightBtn;
	@ViewById(R.id.title)
	TextView title;
	@ViewById(R.id.img_touxiang)
	ImageView img_touxiang;
	@ViewById(R.id.patient_sex)
	TextView patient_sex;
	@ViewById(R.id.patient_age)
	TextView patient_age;
	@ViewById(R.id.firsttime)
	TextView firsttime;
	@ViewById(R.id.money)
	TextView money;
	@ViewById(R.id.fuwuqi)
	TextView fuwuqi;
	@ViewById(R.id.lin_1)
	LinearLayout lin_1;
	@ViewById(R.id.rela_1)
	RelativeLayout rela_1;
	@ViewById(R.id.after_outpatient_lv)
	ListView after_outpatient_lv;
	@ViewById(R.id.shengchengjihua)
	TextView tv_shengchengjihua;
	@ViewById(R.id.yincangbuju)
	RelativeLayout yincangbuju;
	@ViewById(R.id.patient_char)
	TextView patient_char;
	TemplateAdapter adapter;
	PatientInfo patient_info;
	FollowUpPlan moban_info;
	ZhenLiaoInfo zhenliao;
	DataCenter dataCenter;
	/**
	 * This id is sent with the plan on save. It comes from the intent template or, failing that,
	 * from the fetched plan's own template id.
	 */
	String moban_id = "";
	/**
	 * Tracks the lin_1 toggle: 0 means the step list and rela_1 are visible, 1 means they are
	 * hidden.
	 */
	int zhanshi_yincang = 0;
	private boolean isEdit;
	private boolean isAdd;
	private boolean hasSend;

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		initBoot();

		init_list_data();
	}

	public void initTitle() {
		bindRightButton(this, "加载模版");
		// Hidden at start; setAdapter shows it only when the plan has no steps, so a template can
		// then be loaded.
		rightBtn.setVisibility(View.GONE);
	}

	public void initBoot() {
		loadingDialog = new LoadingDialog(this);
		// The dialog stays up until setAdapter finishes or the response gives no plan to show.
		loadingDialog.show();
		dataCenter = new DataCenter();
		patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
		moban_info = (FollowUpPlan) getIntent().getSerializableExtra("moban_info");
		isAdd = getIntent().getBooleanExtra("isAdd", false);
		if (patient_info != null) {
			if (patient_info.getFirstTime() != null) {
				firsttime.setText(patient_info.getFirstTime());
			}

			String age = patient_info.getAge();
			// The server may send the literal text "null", so it is treated like a missing value
			// here and for the name.
			if (age != null && !"null".equals(age)) {
				patient_age.setText(patient_info.getAge() + "岁");
			} else {
				patient_age.setText("0岁");
			}
			String name = patient_info.getPatientName();
			if (name != null && !"null".equals(name)) {
				setTitle(this, name);
			} else {
				setTitle(this, "患者");
			}

			if (patient_info.getSex() != null) {
				// Only "1" maps to male; any other non-null value shows female.
				patient_sex.setText(patient_info.getSex().equals("1") ? "男" : "女");
			}
			if (patient_info.getFileAddress() != null) {
				// An absolute http or https address is used as is; any other value is treated as a
				// path and prefixed with the image host.
				if (patient_info.getFileAddress().startsWith("http://") || patient_info.getFileAddress().startsWith("https://")) {
					ImageUtil.displayImage(patient_info.getFileAddress(), img_touxiang, R.drawable.woyaoyizhen);
				} else {
					String str = "http://images.example" + patient_info.getFileAddress();
					ImageUtil.displayImage(str, img_touxiang, R.drawable.woyaoyizhen);
				}
			}
		}
		MyExitApp.getInstance().addActivity(this);
	}

	@Background
	public void init_list_data() {
		try {
			// Called from viewDidLoad and again after each successful push; the raw response goes
			// to result_list_data on the UI thread.
			String statr = dataCenter.GetFlowUpPlanList(Const.doctorID, patient_info.getPatientID());
			result_list_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void result_list_data(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				// The "data" object is deserialized straight into ZhenLiaoInfo. A non-zero ret
				// leaves zhenliao unchanged, so a reload after a push keeps the plan already in
				// memory.
				zhenliao = gson.fromJson(data, new TypeToken<ZhenLiaoInfo>() {
				}.getType());
			} else {
				Const.Toast_statr(this, "系统错误");
			}
		} catch (JSONException e) {
			loadingDialog.dismiss();
			e.printStackTrace();
		}
		// Without any plan loaded (no network, or a refused first load) there is nothing to show.
		if (zhenliao == null) {
			loadingDialog.dismiss();
			return;
		}
		// A template passed in the intent, until it is pushed, replaces the fetched plan's steps
		// and name. A non-empty "money" extra also replaces the price. Without a template, the
		// plan's own template id is kept.
		if (moban_info != null) {
			zhenliao.setListDetails(moban_info.getStandardFollowUpPlan());
			zhenliao.setTemplateName(moban_info.getTemplateName());
			moban_id = moban_info.getID();
			if (getIntent().getStringExtra("money") != null && getIntent().getStringExtra("money").length() > 0) {
				zhenliao.setPrice(getIntent().getStringExtra("money"));
			}
		} else {
			moban_id = zhenliao.getMyTemplateID();
		}
		setAdapter();
	}

	@UiThread
	public void setAdapter() {
		// The title and price views keep their layout defaults when the plan has no name or price.
		if (zhenliao.getTemplateName() != null && !zhenliao.getTemplateName().equals("") && zhenliao.getTemplateName().length() > 0) {
			title.setText(zhenliao.getTemplateName());
		}
		if (zhenliao.getPrice() != null && !zhenliao.getPrice().equals("") && zhenliao.getPrice().length() > 0) {
			money.setText(zhenliao.getPrice() + "元");
		}
		// The chat entry needs both a message id and a service order id, since the patient_char
		// click passes both on to the chat screen.
		if (zhenliao.getMsgID() == null || zhenliao.getMsgID().equals("null") || zhenliao.getServiceOrderID() == null || zhenliao.getServiceOrderID().equals("null")) {
			patient_char.setVisibility(View.GONE);
		}
		if (zhenliao.getListDetails() != null && zhenliao.getListDetails().size() > 0) {
			adapter = new TemplateAdapter(this, zhenliao.getListDetails());
			// The push button is offered only for a new plan (isAdd) or an edited one (isEdit),
			// and it stays hidden once hasSend is set.
			if (isAdd || isEdit) {
				tv_shengchengjihua.setVisibility(View.VISIBLE);
			} else {
				tv_shengchengjihua.setVisibility(View.GONE);
			}
			if (hasSend) {
				tv_shengchengjihua.setVisibility(View.GONE);
			}
			after_outpatient_lv.setAdapter(adapter);
			rightBtn.setVisibility(View.GONE);
			// The list is resized to the height of all its rows, so every step is laid out inside
			// the outer scrolling page.
			ViewUtil.setListViewHeightBasedOnChildren(after_outpatient_lv);
			if (zhenliao.getListDetails().get(0).getStartTime() != null && zhenliao.getListDetails().get(0).getStartTime().length() > 0 && !zhenliao.getListDetails().get(0).getStartTime().equals("null")) {
				// Only the date part before the first space is kept, and slashes become dashes.
				// Year, month and day are split out, and month and day go through Const.formatTime
				// before being rebuilt into yyyy-MM-dd.
				String[] str = zhenliao.getListDetails().get(0).getStartTime().split("[ ]")[0].replaceAll("/", "-").split("[-]");
				String time_data = str[0] + "-" + Const.formatTime(Integer.parseInt(str[1])) + "-" + Const.formatTime(Integer.parseInt(str[2]));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date oldDate = null;
				Date time = null;
				try {
					oldDate = sdf.parse(time_data);
					// Formatting and reparsing the current date drops the time of day, so both
					// dates are compared at midnight.
					time = sdf.parse(sdf.format(new Date()));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
				// 首次管理时间已超过7天则为付费期
				if (time.getTime() - oldDate.getTime() > 24 * 60 * 60 * 1000 * 7) {
					fuwuqi.setText("付费期");
					fuwuqi.setTextColor(getResources().getColor(R.color.red_text));
				} else {
					fuwuqi.setText("免费期");
					fuwuqi.setTextColor(getResources().getColor(R.color.green_line));
				}
			}
		} else {
			// With no steps, only the load-template button stays useful; the list, its header and
			// the push button are hidden.
			rightBtn.setVisibility(View.VISIBLE);
			tv_shengchengjihua.setVisibility(View.GONE);
			yincangbuju.setVisibility(View.GONE);
			after_outpatient_lv.setVisibility(View.GONE);
			rela_1.setVisibility(View.GONE);
		}
		loadingDialog.dismiss();
	}

	@Background
	public void update_data() {
		StringBuffer str = new StringBuffer();
		// Each step becomes content#interval#日#start#remind#education#id| with content and
		// education encoded. The first step always sends interval 0. For example, two steps give
		// "A#0#日#…|B#3#日#…|".
		for (int i = 0; i < zhenliao.getListDetails().size(); i++) {
			String tixing = zhenliao.getListDetails().get(i).getRemindTime();
			if (i == 0) {
				str.append(InputUtil.getEncodeStr(zhenliao.getListDetails().get(i).getContent()) + "#" + "0" + "#日#" + zhenliao.getListDetails().get(i).getStartTime() + "#" + tixing + "#"
						+ InputUtil.getEncodeStr(zhenliao.getListDetails().get(i).getPatientEducation()) + "#" + zhenliao.getListDetails().get(i).getID() + "|");
			} else {
				str.append(InputUtil.getEncodeStr(zhenliao.getListDetails().get(i).getContent()) + "#"
						+ zhenliao.getListDetails().get(i).getTimeInterval() + "#日#" + zhenliao.getListDetails().get(i).getStartTime() + "#" + tixing + "#"
						+ InputUtil.getEncodeStr(zhenliao.getListDetails().get(i).getPatientEducation()) + "#" + zhenliao.getListDetails().get(i).getID() + "|");
			}
		}
		try {
			String zhenliao_id = "";
			// A plan with no id, or the text "null" as id, is sent with an empty id.
			if (zhenliao.getID() != null && !zhenliao.getID().equals("null") && zhenliao.getID().length() > 0) {
				zhenliao_id = zhenliao.getID();
			}
			// The trailing "|" is cut off, and the first and last steps' start times are sent as
			// the plan's date range. The shengchengjihua click only calls this method when the
			// list is non-empty.
			String statr = dataCenter.SaveDoctorsHealthPlan(zhenliao_id, moban_id, Const.doctorID, patient_info.getPatientID(), zhenliao.getTemplateName(), zhenliao.getPrice(), str.toString()
					.substring(0, str.toString().length() - 1), zhenliao.getListDetails().get(0).getStartTime(), zhenliao.getListDetails().get(zhenliao.getListDetails().size() - 1).getStartTime());
			result_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void result_data(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				Const.Toast_statr(this, "推送成功");
				if (!loadingDialog.isShowing()) {
					// The dialog is reshown for the reload that follows; setAdapter or
					// result_list_data dismisses it again.
					loadingDialog.show();
				}
				tv_shengchengjihua.setVisibility(View.GONE);
				// hasSend keeps the generate button hidden after the reload, which shows the plan as
				// saved rather than the template again.
				hasSend = true;
				// Clearing the template sends the reload down the branch that keeps the fetched
				// plan's own steps, name and template id.
				moban_info = null;
				patient_char.setVisibility(View.VISIBLE);
				init_list_data();
			} else {
				Const.Toast_statr(this, "推送失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 belongs to the edit-plan screen started from bianji_jihua. Its returned
		// plan replaces the one in memory, and isEdit lets a later render offer the push button.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			zhenliao = (ZhenLiaoInfo) data.getSerializableExtra("zhenliao");
			setAdapter();
			isEdit = true;
		}
	}

	@UiThread
	public void gone_view() {
		zhanshi_yincang = 1;
		after_outpatient_lv.setVisibility(View.GONE);
		rela_1.setVisibility(View.GONE);
	}

	@UiThread
	public void zhanshi_view() {
		zhanshi_yincang = 0;
		after_outpatient_lv.setVisibility(View.VISIBLE);
		rela_1.setVisibility(View.VISIBLE);
	}

	@Click({ R.id.rightBtn, R.id.lyReturn, R.id.bianji_jihua, R.id.shengchengjihua, R.id.patient_char, R.id.lin_1, R.id.lishi_dingdan })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			// Opened with a plain startActivity; the template choice comes back only when this
			// screen is started again with the "moban_info" extra.
			Intent load_modle_intent = new Intent(this, ZhenLiaoMoBanActivity_.class);
			load_modle_intent.putExtra("patient_info", patient_info);
			startActivity(load_modle_intent);
			break;
		case R.id.lishi_dingdan:
			Intent lishi_intent = new Intent(this, ZhenHouLiShiActivity_.class);
			lishi_intent.putExtra("patient_info", patient_info);
			startActivity(lishi_intent);
			break;
		case R.id.lyReturn:
			finish();
			break;
		case R.id.patient_char:
			Intent patient_doctor_intent = new Intent(this, DoctorPatientCharActivity_.class);
			// The chat screen gets the patient's identity together with the plan's service order
			// and message ids, which setAdapter checked before showing this entry.
			PatientServiceListInfo patient_service_info = new PatientServiceListInfo();
			patient_service_info.setPatientID(patient_info.getPatientID());
			patient_service_info.setServiceID(zhenliao.getServiceOrderID());
			patient_service_info.setMessageID(zhenliao.getMsgID());
			patient_service_info.setName(patient_info.getPatientName());
			patient_service_info.setHeaderImg(patient_info.getFileAddress());
			patient_doctor_intent.putExtra("patient_service_info", patient_service_info);
			startActivity(patient_doctor_intent);
			break;
		case R.id.lin_1:
			if (zhanshi_yincang == 0) {
				gone_view();
			} else {
				zhanshi_view();
			}
			break;
		case R.id.bianji_jihua:
			Intent edit_jihua_intent = new Intent(this, EditJiHuaActivity_.class);
			edit_jihua_intent.putExtra("zhenliao", zhenliao);
			startActivityForResult(edit_jihua_intent, 0);
			break;
		case R.id.shengchengjihua:
			// Pushing needs at least one step, and the first step needs a start time, since both
			// update_data and the free or paid check depend on it.
			if (zhenliao != null && zhenliao.getListDetails() != null && zhenliao.getListDetails().size() > 0) {
				if (zhenliao.getListDetails().get(0).getStartTime() != null && zhenliao.getListDetails().get(0).getStartTime().length() > 0) {
					update_data();
				} else {
					Const.Toast_statr(this, "请选择管理时间");
				}
			} else {
				Const.Toast_statr(this, "请先添加患者诊后管理计划");
			}
			break;
		}
	}
}
