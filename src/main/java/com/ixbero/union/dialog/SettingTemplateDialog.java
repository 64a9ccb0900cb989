/*
 * Lets a doctor apply one of their follow-up templates to a patient, starting on a chosen date. On
 * creation it requests the doctor's template list and shows it. Tapping a row marks it as the
 * single selection, and tv_time is filled from a time picker. Confirm checks both, fetches the
 * chosen template's details, and commit_template posts a plan built from them with a start and end
 * date, then notifies the hosting ChatActivity and closes. The context must be that ChatActivity,
 * and setPatient_id should be called before confirm.
 */
package com.ixbero.union.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.adapter.patient.MyTemplateAdapter;
import com.ixbero.union.homepage.model.Getmytemplatetypelist;
import com.ixbero.union.homepage.model.StandardFollowUpPlan;
import com.ixbero.union.homepage.model.Templatedetaileddata;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.ui.chatdemo.activity.ChatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lhw.base.dialog.TimeSelectDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingTemplateDialog extends ParentDialog{
 
	private TextView tv_time,tv_confirm,tv_cancel;
	private ListView lv_template;
	
	private MyTemplateAdapter mAdapter;
	private String doctor_id,patient_id;
	 
	/**
	 * This list is replaced by the parsed server response. Confirm looks up the template id here
	 * by the selected row, so it must stay the same list the adapter shows.
	 */
	private List<Getmytemplatetypelist> list;
	private Context mContext;
	/**
	 * Template details from the last successful detail request, read by commit_template.
	 */
	private Templatedetaileddata data;
	/**
	 * The row last tapped. It starts at 0, which is why confirm also checks the adapter's state
	 * map.
	 */
	private int item_position; 
	
	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}
	
	public SettingTemplateDialog(Context context) {
		super(context);
		mContext = context;
	}
	

	@Override
	protected void initDialogView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_template);
		initView();
		
		
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		// The doctor id is read once here and sent with every request this dialog makes.
		doctor_id = IxberoApplication.getInstance().getDoctorId();
		list = new ArrayList<>();
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		lv_template = (ListView) findViewById(R.id.lv_mytemplate);
		tv_confirm.setOnClickListener(my_ClickListener);
		tv_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected time string is written into tv_time, which later serves as the plan
				// start date.
				TimeSelectDialog dialog = new TimeSelectDialog((Activity) mContext, 1);
				dialog.setDialogDismissListener(new TimeSelectDialog.DialogDismissListener() {
					
					@Override
					public void onTimeSelect(String time) {
						tv_time.setText(time);
					}
				});
				dialog.show();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		 
		mAdapter = new MyTemplateAdapter(mContext, list);
		lv_template.setAdapter(mAdapter); 
		lv_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing before putting keeps at most one row marked, so the adapter highlights
				// only the latest tap.
				mAdapter.state.clear();
				mAdapter.state.put(position, true);
				item_position = position;
				mAdapter.notifyDataSetChanged();
			}
		});
		get_mytemplate_list();
	}
	
	
	
	/**
	 *  获取模板列表
	 */
	private void get_mytemplate_list() { 
		// The progress flag is set only for this list request; the detail and save requests are
		// built without it.
		HttpProtocol protocol = new HttpProtocol(mContext);
		protocol.setProgress(true); 
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("doctorID", doctor_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.74:18080/IxberoServer/rest/ixbero/templatetype/getmytemplatetypelist");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson = new Gson();
				// Both the field and the adapter get the new list, so positions tapped in the view
				// index the same entries.
				list = gson.fromJson(result.getArray().toString(), new TypeToken<List<Getmytemplatetypelist>>(){}.getType());
				mAdapter.refresh(list);
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(mContext, error_msg.getErrorMsg());
			}
		});
	}
	
	View.OnClickListener my_ClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) { 
			case R.id.tv_confirm:
				// With no tap yet, item_position is 0 but the map is empty, so this get returns
				// null and the user is asked to choose.
				if (mAdapter.state.get(item_position) == null) {
					ToastUtils.show(mContext, "请选择模版");
					return;
				}
				if (tv_time.getText().toString().trim() == null || tv_time.getText().toString().trim().length() == 0) {
					ToastUtils.show(mContext, "请选择模版开始日期");
					return;
				}
				
				get_template_data(list.get(item_position).getId());
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 *  获取模板详情
	 */
	private void get_template_data(final String templateID) { 
		HttpProtocol protocol = new HttpProtocol(mContext);
		JSONObject requestJson = new JSONObject();
		try { 
			requestJson.put("tag", "1");
			requestJson.put("templateID", templateID);
			requestJson.put("doctorID", doctor_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.74:18080/IxberoServer/rest/ixbero/templatetype/templatedetaileddata");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) { 
				Gson gson = new Gson();
				try {
					// A malformed body is logged and treated as no data, so nothing is submitted
					// and no message is shown.
					data = gson.fromJson(result.getContent().toString(), new TypeToken<Templatedetaileddata>(){}.getType());
				} catch (JsonSyntaxException e) {
					data = null;
					e.printStackTrace();
				} 
				if (data != null) {
					commit_template();
				}
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(mContext, error_msg.getErrorMsg());
			}
		});
	}
	 
	
	/**
	 * 提交模版
	 */
	@SuppressLint("SimpleDateFormat")
	private void commit_template() {
		HttpProtocol protocol = new HttpProtocol(mContext);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("followUpPlanID", "");
			requestJson.put("templateID", data.getTemplateID());
			requestJson.put("doctorID", doctor_id);
			requestJson.put("patientID", patient_id);
			requestJson.put("planName", data.getTemplateName());
			requestJson.put("price", "0");
			
			// Each plan step becomes content#interval#company#start 00:00:00#remind#education#id
			// followed by a '|'. Two steps give "s1|s2|", and the final '|' is removed below.
			StringBuffer content_bff = new StringBuffer();
			String tail_time = "0";
			if (data != null && data.getList() != null) { 
				for (int i = 0; i < data.getList().size(); i++) {
					if (data.getList().get(i) != null) {
						StandardFollowUpPlan plan = data.getList().get(i);
						
						content_bff.append(plan.getContent() + "#" 
								+ plan.getTimeInterval() + "#"
								+ plan.getCompany() + "#"
								+ tv_time.getText().toString().trim() + " 00:00:00" + "#"
								+ plan.getRemindTime() + "#" 
								+ plan.getPatientEducation() + "#"
								+ plan.getID() + "|");
					}
					// The end date offset comes from the last step's interval, parsed as a day
					// count. With no steps it stays "0" and the end date equals the start date.
					if (i == data.getList().size() -1) {
						tail_time = data.getList().get(i).getTimeInterval();
					}
				}
			}
			 
			// tv_time must hold a yyyy-MM-dd date for the parse. A start day plus an interval of
			// "14" gives an end 14 days later, sent with 00:00:00 appended like the start.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {
				date = sdf.parse(tv_time.getText().toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar calendar = Calendar.getInstance();  
			calendar.setTime(date);  
			calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(tail_time) );//把日期往后增加n天 
			String date_tail = sdf.format(calendar.getTime());  
			
			String strContent = "";
			if (content_bff.toString().length() > 0) {
				strContent = content_bff.toString().substring(0, content_bff.toString().length() - 1);
			} 
			requestJson.put("strContent", strContent);
			requestJson.put("startTime", tv_time.getText().toString().trim() + " 00:00:00");
			requestJson.put("endTime", date_tail + " 00:00:00");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.74:18080/IxberoServer/rest/ixbero/templatetype/savedoctorshealthplan");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				// On success the hosting ChatActivity is told through is_follow_tf, so this dialog
				// only works when opened from that activity.
				ToastUtils.show(mContext, result.getMsg());
				((ChatActivity) mContext).is_follow_tf();
				dismiss();
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(mContext, error_msg.getErrorMsg());
			}
		});
	}
	
	
}
