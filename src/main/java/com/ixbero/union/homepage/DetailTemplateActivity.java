/*
 * Shows one follow-up template's plan steps and lets the doctor store a copy of it. On create it
 * reads templateID from the intent, sets up the list and the edit dialog, then requests the
 * template detail, sorts the steps by interval and hands them to DetailTemplateAdapter. The dialog
 * reports the chosen action through callBackFunction. That triggers save_network_request, which
 * stores the template and opens either the edit screen or follow-up management with the returned
 * template id.
 */
package com.ixbero.union.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.homepage.model.StandardFollowUpPlan;
import com.ixbero.union.homepage.model.Templatedetaileddata;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.HttpProtocol.ProtocolResultCallBack;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailTemplateActivity extends BaseActivity implements OnClickListener, MyCallBack{
	private DetailTemplateAdapter adapter;
	private ListView lv_editetemplate;
	private TextView template_name;
	private Templatedetaileddata data;
	private StandardFollowUpPlan temp;
	private List<StandardFollowUpPlan> list;
	private String templateID;
	private ImageView lyReturn;
	private TextView hpTitleTxt;
	private String doctorID;
	private Dialog_EditTemplate dialog_EditTemplate;
	/**
	 * The action chosen in the edit dialog, set by callBackFunction and read after the save
	 * response; only "edite" and "save" lead anywhere.
	 */
	private String s="";
	private ImageView imgv,iv_help_img;
	/**
	 * The server message from the latest save; it starts empty and keeps its old value if reading
	 * "msg" fails.
	 */
	private String msg="";
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detailtemplate);
		templateID=getIntent().getStringExtra("templateID");
		initView();
		network_request();
	}
	@Override
	public void initView() {
		iv_help_img=(ImageView)findViewById(R.id.iv_help_img);
		// One-time guide image: the flag is stored as true as soon as the image is shown, so later
		// launches skip it; tapping the image hides it.
		if(!IxberoApplication.getInstance().getContent_Boolean("Detaileemplate")){
			iv_help_img.setVisibility(View.VISIBLE);
			iv_help_img.setBackgroundResource(R.drawable.guidedetaileemplate);
			IxberoApplication.getInstance().setContent_Boolean("Detaileemplate", true);
			iv_help_img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iv_help_img.setVisibility(View.GONE);
				}
			});
		}
		 doctorID=IxberoApplication.getInstance().getDoctorId();
		dialog_EditTemplate =new Dialog_EditTemplate(this, this);
		hpTitleTxt =(TextView) findViewById(R.id.hpTitleTxt);
		lyReturn =(ImageView) findViewById(R.id.lyReturn);
		imgv =(ImageView) findViewById(R.id.imgv);
		// When viewing a patient's template, the save icon is hidden and network_request sends tag
		// "1" instead of "0".
		if(getIntent().getBooleanExtra("look_patient_temp", false)){
			imgv.setVisibility(View.GONE);}
		lyReturn.setOnClickListener(this);
		imgv.setOnClickListener(this);
		hpTitleTxt.setText("模板详情");
		list = new ArrayList<StandardFollowUpPlan>();
		bindBackClick(this);
		template_name = (TextView) findViewById(R.id.template_name);
		lv_editetemplate = (ListView) findViewById(R.id.lv_editetemplate);
		adapter=new DetailTemplateAdapter(this, list);
		lv_editetemplate.setAdapter(adapter);
		IxberoApplication.getInstance().addActivity(this);
	}
	private void network_request() {
		HttpProtocol protocol=new HttpProtocol(this);
		protocol.setProgress(true);
		JSONObject requestJson = new JSONObject();
		try {
			if(getIntent().getBooleanExtra("look_patient_temp", false)){
				requestJson.put("tag", "1");
			}else{
				requestJson.put("tag", "0");
			}
			requestJson.put("templateID",  templateID);
			requestJson.put("doctorID",  doctorID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/templatetype/templatedetaileddata");
		protocol.postRequest(requestJson, false, new ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson=new Gson();
				data=gson.fromJson(result.getContent().toString(), new TypeToken<Templatedetaileddata>(){}.getType());
				template_name.setText(data.getTemplateName());
				list=data.getList();
			
				//排序 timeinterval 从小到大
				if(list!=null){
				for(int i=1;i<list.size();i++)
				 {
					   for(int j=i+1;j<list.size();j++)
					   {
						   	int m = Integer.parseInt(list.get(i).getTimeInterval());
						   	int n = Integer.parseInt(list.get(j).getTimeInterval());
						   if(m > n)
					    	 { 
						       temp = list.get(i); 
					      	   list.set(i,list.get(j)); 
					      	 list.set(j,temp); 
					     } 
					   } 
				  } 
				}
				// The adapter copies the sorted list rather than keeping this reference.
				adapter.setAdapter(list);
				}
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(DetailTemplateActivity.this, error_msg.getErrorMsg());
			}
		});
	}
   
	/**
	 * Stores the loaded template as the doctor's own. It reads ID and name from data, so it
	 * depends on network_request having succeeded first.
	 */
	private void save_network_request() {
		HttpProtocol protocol=new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("standardTemplateID", data.getID());
			requestJson.put("templateName", data.getTemplateName());
			requestJson.put("doctorID", doctorID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/templatetype/storemytemplate");
		protocol.postRequest(requestJson, false, new ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				try {
					msg=result.getContent().getString("msg");
					// templateID is replaced by the id the server returns, so the next screen
					// opens the stored copy.
					templateID=result.getContent().getString("templateID");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This check and the s branch below are independent: a duplicate name shows the
				// toast and dismisses the dialog, and navigation still follows s.
				if(msg.equals("该模板名称已存在，请修改")){
					Toast.makeText(DetailTemplateActivity.this, "该模板名称已存在，请修改", Toast.LENGTH_SHORT).show();
					dialog_EditTemplate.dismiss();
				}
				if(s.equals("edite")){
					Intent intent=new Intent(DetailTemplateActivity.this, EditTemplateActivity.class);
					intent.putExtra("templateID", templateID);
					startActivity(intent);
				}else if(s.equals("save")){
					Intent intent=new Intent(DetailTemplateActivity.this, FollowUpManagementActivity.class);
					intent.putExtra("templateID", templateID);
					startActivity(intent);
				}
			}
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(DetailTemplateActivity.this, error_msg.getErrorMsg());
			}
		});
		// These run right after the request is queued, not in its callback, so the dialog buttons
		// are re-enabled before any response.
		dialog_EditTemplate.getSave().setEnabled(true);
		dialog_EditTemplate.getSave().setEnabled(true);
		
		dialog_EditTemplate.getEdit().setEnabled(true);
		dialog_EditTemplate.getEdit().setEnabled(true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:// 返回
			finish();
			break;

		case R.id.imgv://保存
		
			dialog_EditTemplate.show();
			break;
		}
	}
	@Override
	public void callBackFunction(String s, int position) {
		this.s=s;
		save_network_request();
	}
}
