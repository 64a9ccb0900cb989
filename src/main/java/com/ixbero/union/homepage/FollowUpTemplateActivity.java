/*
 * Lists follow-up templates filtered by a department name and lets the doctor pick the department
 * from a dropdown popup. network_request posts strDeptName, replaces list with the parsed array
 * and passes it to the adapter. Tapping a template opens DetailTemplateActivity with that
 * template's id. Each tap that opens the popup builds a new popup, fetches the departments and
 * puts an "all departments" row first. Choosing a row stores its name, closes the popup and
 * refetches the templates. While the popup shows, the window alpha is 0.8; the dismiss listener
 * sets it back to 1.
 */
package com.ixbero.union.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.homepage.model.Gettemplatedepartment;
import com.ixbero.union.homepage.model.Templatetypedata;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowUpTemplateActivity extends BaseActivity implements View.OnClickListener{
	private ListView lv_mytemplate;
	private LinearLayout department;//科室选择
	private TemplateDataAdapter adapter;//我的模板adapter
	private DepartmentAdapter departmentAdapter;
	private List<Templatetypedata> list;//我的模板list
	private String doctorID;
	private PopupWindow popupWindow;
	private ListView lv_department;
	private View view;
	private List<Gettemplatedepartment> department_data;
	/**
	 * This filter is sent with every template request. It starts as 全部科室 and is overwritten by
	 * whichever popup row is chosen.
	 */
	private String strDeptName="全部科室";
	/**
	 * The toggle for the department bar. With 0, the next tap builds and shows a popup and sets 1.
	 * With 1, a tap only resets it to 0. Only a row selection resets it while the popup is open;
	 * dismissing by an outside touch leaves it at 1. In that case one extra tap is needed before a
	 * popup opens again.
	 */
	private int open=0;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_followuptemplate);
		initView();
		network_request();
	}
	@Override
	public void initView() {
		doctorID=IxberoApplication.getInstance().getDoctorId();
		list=new ArrayList<Templatetypedata>();
		department=(LinearLayout) findViewById(R.id.department);
		department.setOnClickListener(this);
		setTitle("随访模板库");
		bindBackClick(this);
		lv_mytemplate=(ListView) findViewById(R.id.lv_mytemplate);
		adapter=new TemplateDataAdapter(this,list);
		lv_mytemplate.setAdapter(adapter);
		lv_mytemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(FollowUpTemplateActivity.this,DetailTemplateActivity.class);
				// arg2 indexes the field list, which network_request reassigns and passes to the
				// adapter, so positions follow the last parsed array.
				intent.putExtra("templateID", list.get(arg2).getId());
				startActivity(intent);
			}
		});
		IxberoApplication.getInstance().addActivity(this);
	}
	/**
	 * 弹出科室选择的pop
	 */
	public void initPopupWindow() {
		// Every call creates a new data list, adapter and PopupWindow, and starts a new department
		// request.
		department_data=new ArrayList<Gettemplatedepartment>();
		view = getLayoutInflater().inflate(R.layout.popup_department, null);
		departmentAdapter=new DepartmentAdapter(FollowUpTemplateActivity.this, department_data);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The request is asynchronous, so its result reaches departmentAdapter after the list view
		// below is attached, even though the request is started first.
		network_request_department();
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// This call replaces the transparent ColorDrawable set on the line before.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.8f);
		lv_department=(ListView) view.findViewById(R.id.lv_department);
		lv_department.setAdapter(departmentAdapter);
		lv_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Index 0 is the prepended 全部科室 row, so choosing it restores the initial filter.
				strDeptName=department_data.get(arg2).getSecName();
				// Resets the toggle so the next tap on the department bar opens a fresh popup.
				open=0;
				popupWindow.dismiss();
				network_request();
			}
		});
		popupWindow.setOnDismissListener(new poponDismissListener());
	}
	private void network_request() {
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requstJSON = new JSONObject();
		try {
			requstJSON.put("strDeptName", strDeptName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.74:18080/AppServer/rest/app/templatetype/templatetypedata");
		protocol.postRequest(requstJSON, false,
				new HttpProtocol.ProtocolResultCallBack() {// post请求完成后执行的方法
					@Override
					public void onExecuteSuccess(VolleyResult result) {
						Gson gson = new Gson();
						try {
							// If parsing throws, list keeps its previous contents and the adapter
							// is simply given them again.
							list = gson.fromJson(result.getArray().toString(),
									new TypeToken<List<Templatetypedata>>() {
									}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						adapter.setAdapter(list);
					}

					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						ToastUtils.show(FollowUpTemplateActivity.this, error_msg.getErrorMsg());
					}
				});
	}
	private void network_request_department() {
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requstJSON = new JSONObject();
		protocol.setProgress(true);
		protocol.setHttp_url("http://203.0.113.74:18080/AppServer/rest/app/templatetype/gettemplatedepartment");
		protocol.postRequest(requstJSON, false,
				new HttpProtocol.ProtocolResultCallBack() {// post请求完成后执行的方法
					@Override
					public void onExecuteSuccess(VolleyResult result) {
						Gson gson = new Gson();
						try {
							department_data = gson.fromJson(result.getArray().toString(),
									new TypeToken<List<Gettemplatedepartment>>() {
									}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// The row is prepended after parsing. If parsing failed, department_data
						// is still the empty list from initPopupWindow, so the popup shows only
						// this row.
						department_data.add(0, new Gettemplatedepartment("", "全部科室"));
						departmentAdapter.setAdapter(department_data);
					}

					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						ToastUtils.show(FollowUpTemplateActivity.this, error_msg.getErrorMsg());
					}
				});
	}
	/**
	 * pop消失时恢复背景透明度
	 *
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	/**
	 * Changes the alpha of the whole activity window. A value of 0.8 dims the screen behind the
	 * popup and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.department:
			if(open==0){
				initPopupWindow();
				// The popup is anchored under the department bar. It is MATCH_PARENT in both
				// directions, so it covers the area below the bar.
				popupWindow.showAsDropDown(department);
				open=1;
			}else{
				open=0;
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		network_request();
	}
}
