/*
 * Shows the doctor's own follow-up templates. The list is fetched from the server for the current
 * doctor ID and shown through MyTemplateAdapter, and an empty-state layout appears when there are
 * none. initData finds the views, binds the title-bar buttons and the item click, and creates the
 * list that network_request clears and replaces. The list loads in initContentView and again in
 * each onResume, so coming back to this screen shows fresh data. Tapping a row opens
 * EditTemplateActivity with that template's ID.
 */
package com.ixbero.union.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.MainActivity;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.adapter.patient.MyTemplateAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.homepage.model.Getmytemplatetypelist;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生的随访模板库
 */

public class FollowUpManagementActivity extends BaseActivity{
	private ListView lv_mytemplate;
	private String doctorID;
	private List<Getmytemplatetypelist> list;
	private MyTemplateAdapter adapter;
	private TextView tv_contact;
	private ImageView iv_help_img;
	private LinearLayout ll;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_followupmanagement);
		// initData must run first, because network_request clears the list and fills the adapter
		// that initData creates.
		initData();
		network_request();
	}
	// 网络请求拿到列表
	private void network_request() {
		// The list is emptied before the request is sent; the success callback then replaces the
		// field with the parsed list.
		list.clear();
		final HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		protocol.setProgress(true);
		try {
			requestJson.put("doctorID", doctorID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/templatetype/getmytemplatetypelist");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson = new Gson();
				// The response array is parsed into Getmytemplatetypelist items, and refresh hands
				// them to the adapter. The item click reads the same field, so its positions line
				// up with the rows shown.
				list =  gson.fromJson(result.getArray().toString(), new TypeToken<List<Getmytemplatetypelist>>(){}.getType());
				adapter.refresh(list);
				// With zero templates the list is hidden and the layout ll is shown in its place.
				if (list.size() == 0) {
					lv_mytemplate.setVisibility(View.GONE);
					ll.setVisibility(View.VISIBLE);
				}else {
					lv_mytemplate.setVisibility(View.VISIBLE);
					ll.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(FollowUpManagementActivity.this, error_msg.getErrorMsg());
			}
		});
		
	}
	
	private void initData() {
		iv_help_img = (ImageView) findViewById(R.id.iv_help_img);
		ll = (LinearLayout) findViewById(R.id.ll);
		// The help image shows only while the "Followupmanagement" flag is false. The flag is set
		// to true as soon as the image is shown, so this screen skips the image while the flag
		// stays true.
		if(!IxberoApplication.getInstance().getContent_Boolean("Followupmanagement")){
			iv_help_img.setVisibility(View.VISIBLE);
			iv_help_img.setBackgroundResource(R.drawable.guidefollowupmanagement);
			IxberoApplication.getInstance().setContent_Boolean("Followupmanagement", true);
			iv_help_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iv_help_img.setVisibility(View.GONE);
				}
			});
		}
		
		tv_contact=(TextView) findViewById(R.id.tv_contact);
		tv_contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts a call to a fixed service number through WindowUtil.CallPhone.
				WindowUtil.CallPhone(FollowUpManagementActivity.this, "400-0000000");
			}
		});
		doctorID = IxberoApplication.getInstance().getDoctorId();
		list = new ArrayList<Getmytemplatetypelist>();
		setTitle("我的模板库");
		bindBackClick(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FollowUpManagementActivity.this, MainActivity.class);
				startActivity(intent);
				
			}
		});
		
		bindRightButton(this, "随访模板库", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FollowUpManagementActivity.this, FollowUpTemplateActivity.class);
				startActivity(intent);
				
			}
		});
		setTitle("我的模板库");
		
		bindRightButton(this, "随访模板库", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FollowUpManagementActivity.this, FollowUpTemplateActivity.class);
				startActivity(intent);
				
			}
		});
		
		lv_mytemplate = (ListView) findViewById(R.id.lv_mytemplate);
		adapter = new MyTemplateAdapter(this, list);
		lv_mytemplate.setAdapter(adapter);
		lv_mytemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FollowUpManagementActivity.this, EditTemplateActivity.class);
				// "templateID" is the extra key that EditTemplateActivity reads in initView.
				intent.putExtra("templateID", list.get(position).getId());
				startActivity(intent);
			}
		});
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list every time this screen comes to the foreground.
		network_request();
	}

	@Override
	public void initView() {
		IxberoApplication.getInstance().addActivity(this);
		
	}
	
	/**
	 * The back key starts MainActivity and returns false, so the event is reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			
		}
		return false;
	}
	
	
}
