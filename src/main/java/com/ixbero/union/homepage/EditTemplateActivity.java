/*
 * Edits one follow-up plan template. It loads the template's plans from the server by template ID
 * and doctor ID, lets the doctor change, add or remove plan rows, and then either posts the whole
 * set back or deletes the template. The activity owns the list of StandardFollowUpPlan rows, and
 * EditTemplateAdapter shows a copy of it. The adapter reports row taps through callBackFunction,
 * which records the row in position and opens an editor screen. onActivityResult writes the
 * returned value into that recorded row and pushes the list to the adapter again. A successful
 * save or delete opens FollowUpManagementActivity.
 */
package com.ixbero.union.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.homepage.model.StandardFollowUpPlan;
import com.ixbero.union.homepage.model.Templatedetaileddata;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTemplateActivity extends BaseActivity implements MyCallBack, View.OnClickListener{
	private String templateID;
	private String doctorID;
	private Templatedetaileddata data;
	private ListView lv_editetemplate;
	private List<StandardFollowUpPlan> list;
	private EditTemplateAdapter madpater;
	private TextView template_name;
	/**
	 * Index of the row whose editor screen was last opened; onActivityResult and the update
	 * methods write into this row, so it must still point at that row when the result arrives.
	 */
	private int position;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edittemplate);
		initView();
		
	}

	@Override
	public void initView() {
		doctorID = IxberoApplication.getInstance().getDoctorId();
		templateID = getIntent().getStringExtra("templateID");
		list =  new ArrayList<StandardFollowUpPlan>();
		template_name = (TextView) findViewById(R.id.template_name);
		
		add = (TextView) findViewById(R.id.add);
		delete = (TextView) findViewById(R.id.delete);
		add.setOnClickListener(this);
		delete.setOnClickListener(this);
		setTitle("编辑模板");
		bindBackClick(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditTemplateActivity.this, FollowUpManagementActivity.class);
				startActivity(intent);
				
			}
		});
		
		bindRightButton(this, "保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!Utils.isFastClick()) {
					save_network_request();
				}
			}
		});
		
		lv_editetemplate = (ListView) findViewById(R.id.lv_editetemplate);
		// The adapter gets this list now, but network_request later replaces the field with the
		// server's list, so every change is followed by madpater.setAdapter(list) to show it.
		madpater = new EditTemplateAdapter(this, list, this);
		lv_editetemplate.setAdapter(madpater);
		IxberoApplication.getInstance().addActivity(this);
		// The list loads only after the views, adapter and listeners exist, because the success
		// callback writes into template_name and madpater.
		network_request();
	}
	
	// 列表项点击回调
	@Override
	public void callBackFunction(String type, int position) {
		// The type strings come from EditTemplateAdapter's click listeners; request codes 0, 1 and
		// 2 tell onActivityResult which field came back.
		this.position = position;
		// Row 0 is the first visit, shown as "首次", so its interval is not editable.
		if ("tv_interval".equals(type)&&position>0) { //设定时间
			Intent time_intent = new Intent(EditTemplateActivity.this, SelectTimeActivity.class);
			time_intent.putExtra("tv_interval", list.get(position).getTimeInterval());//增加给选择时间界面初始状态
			startActivityForResult(time_intent, 0);
		}
		if ("tv_content".equals(type)) { //患教信息内容
			Intent tixing_text_intent = new Intent(EditTemplateActivity.this, RemindTextActivity.class);
			tixing_text_intent.putExtra("tv_content", list.get(position).getContent());
			startActivityForResult(tixing_text_intent, 1);
			
		}
		if ("remind_time".equals(type)) { //提醒时间
			Intent tixing_intent = new Intent(EditTemplateActivity.this, RemindTimeActivity.class);
			tixing_intent.putExtra("remind_time", list.get(position).getRemindTime());//提醒时间回调
			startActivityForResult(tixing_intent, 2);
		}
		if ("deletebtn".equals(type)) { //删除按钮
			// Removes the row from the activity's list only; nothing reaches the server until
			// save_network_request posts the whole list.
			list.remove(position);
			madpater.setAdapter(list);
		}
	}
	
	// 页面返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as closing the editor with back, leave the row
		// unchanged.
		if (requestCode==0&&resultCode==RESULT_OK) {
			tv_interval = data.getStringExtra("tv_interval");
			update_tv_interval();
		}else if (requestCode==1&&resultCode==RESULT_OK) {
			tv_content = data.getStringExtra("tv_content");
			update_tv_content();
		}else if (requestCode==2&&resultCode==RESULT_OK) {
			remind_time = data.getStringExtra("remind_time");
			update_remind_time();
		}
	}
	
	//提醒时间
	private void update_remind_time() {
		if (list.get(position).getRemindTime().equals("0")) {
			Toast.makeText(this, "当天早上八点提醒", Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(this, "提前一天提醒", Toast.LENGTH_LONG).show();
		}
		list.get(position).setRemindTime(remind_time);
		madpater.setAdapter(list);
	}
	//患教信息内容
	private void update_tv_content() {
		
			Toast.makeText(this, tv_content, Toast.LENGTH_LONG).show();
			list.get(position).setContent(tv_content);;
			madpater.setAdapter(list);
		
	}
	
	//更新时间间隔，并按间隔重新排序（首项除外）
	private void update_tv_interval() {
		Toast.makeText(this, tv_interval, Toast.LENGTH_LONG).show();
		list.get(position).setTimeInterval(tv_interval);
		//添加排序
		StandardFollowUpPlan temp = new StandardFollowUpPlan();
		// Rows from index 1 onward are sorted in place by interval as integers with an exchange
		// sort, so row 0 stays first. For example, intervals 0, 30, 7, 14 become 0, 7, 30, 14
		// after i=1 and 0, 7, 14, 30 after i=2. An interval that is not an integer string makes
		// Integer.parseInt throw NumberFormatException.
		for (int i = 1; i < list.size(); i++) {
			for (int j = i+1; j < list.size(); j++) {
				int m = Integer.parseInt(list.get(i).getTimeInterval());
				int n = Integer.parseInt(list.get(j).getTimeInterval());
				if(m > n){
					temp = list.get(i);
					list.set(i, list.get(j));
					list.set(j, temp);
				}
			}
		}
		madpater.setAdapter(list);
	}
	
	private String remind_time; //隔多少天提醒
	private String tv_interval; //隔多少天设定时间轴
	private String tv_content; //患教信息内容
	private TextView add;
	private TextView delete;
	//网络请求
	private void network_request(){
		// Requests the template detail with tag "1", the template ID from the starting intent and
		// the doctor ID; HttpProtocol shows a progress indicator while the request runs.
		final HttpProtocol protocol = new HttpProtocol(this);
		protocol.setProgress(true);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("tag", "1");
			requestJson.put("templateID", templateID);
			requestJson.put("doctorID", doctorID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/templatetype/templatedetaileddata");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson = new Gson();
				try {
					// The response content is parsed as one Templatedetaileddata; its list
					// replaces the activity's list, and save_network_request reuses its section
					// names.
					data = gson.fromJson(result.getContent().toString(), new TypeToken<Templatedetaileddata>(){}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				template_name.setText(data.getTemplateName());
				list = data.getList();
				// A response with no plan list leaves the adapter showing its previous rows.
				if (list!=null) {
					madpater.setAdapter(list);
				}
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(EditTemplateActivity.this, error_msg.getErrorMsg());
			}
		});
		
	}
	
	//保存请求
	private void save_network_request(){
		// An empty or missing plan list is rejected before any request, so list.get(0) below
		// always has a row.
		if (list == null || list.isEmpty()) {
			ToastUtils.show(EditTemplateActivity.this, "请添加随访计划");
			return;
		}
		final HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("myTemplateID", templateID);
			// The first row's ID is sent as the standard template ID.
			requestJson.put("standTemplateID", list.get(0).getID());
			requestJson.put("FirDeptName", data.getOneSections());
			requestJson.put("SecDeptName", data.getTwoSections());
			requestJson.put("templateName", template_name.getText().toString());
			requestJson.put("doctorID", doctorID);
			// Each plan becomes ten fields joined by "#", and plans are joined by "|" with no
			// leading separator. Two plans give
			// "content1#interval1#...#sendTime1|content2#...#sendTime2". String concatenation
			// writes any null field as the text "null".
			String str = "";
			for (int i = 0; i < list.size(); i++) {
				if (i==0) {
					str+=list.get(i).getContent()+"#"+list.get(i).getTimeInterval()+"#"+list.get(i).getCompany()+"#"
							+list.get(i).getStartTime()+"#"+list.get(i).getRemindTime()+"#"+list.get(i).getPatientEducation()+"#"+list.get(i).getID()+"#"
							+ list.get(i).getIsRemindDoctor() + "#" + list.get(i).getDetails() + "#" + list.get(i).getSendTime();
				}else {
					str+="|"+list.get(i).getContent()+"#"+list.get(i).getTimeInterval()+"#"+list.get(i).getCompany()+"#"
							+list.get(i).getStartTime()+"#"+list.get(i).getRemindTime()+"#"+list.get(i).getPatientEducation()+"#"+list.get(i).getID()+"#"
							+ list.get(i).getIsRemindDoctor() + "#" + list.get(i).getDetails() + "#" + list.get(i).getSendTime();
				}
			}
			requestJson.put("content", str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/templatetype/savedoctorstemplate");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Intent intent = new Intent(EditTemplateActivity.this, FollowUpManagementActivity.class);
				startActivity(intent);
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(EditTemplateActivity.this, error_msg.getErrorMsg());
			}
		});
		
	}
	//删除请求
	private void delete_network_request(){
		final HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			// Deletes the whole template by its ID, not a single row.
			requestJson.put("strTemplateID", templateID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/templatetype/deletedoctorstemplate");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Intent intent = new Intent(EditTemplateActivity.this, FollowUpManagementActivity.class);
				startActivity(intent);
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(EditTemplateActivity.this, error_msg.getErrorMsg());
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			// Appends a row filled with fixed default values to the end of the list, without
			// sorting it by interval.
			StandardFollowUpPlan temp = new StandardFollowUpPlan("日", "这是内容（修改）", "", "这是患教信息（修改）", "0", "1900-01-01 00:00:00.0", "3", "0", "", "0");
			list.add(temp);
			madpater.setAdapter(list);
			break;
		case R.id.delete:
			delete_network_request();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The back key opens FollowUpManagementActivity and returns false, so the event is reported as
	 * not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, FollowUpManagementActivity.class);
			startActivity(intent);	
		}
		return false;
	}

	
	
	
}
