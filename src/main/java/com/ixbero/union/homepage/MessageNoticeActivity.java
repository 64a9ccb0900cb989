/*
 * Shows every notice for the current doctor in a pull-to-refresh list, leaving out notices of type
 * "5". network_request clears the displayed list and posts the doctor ID. It parses the response
 * into getallnoticelists_before, copies each notice whose type is not "5" into getallnoticelists
 * and hands that list to the adapter. An empty response shows the placeholder text instead. A
 * pull-down gesture stamps the refresh header with the current date and time, then reruns the
 * request.
 */
package com.ixbero.union.homepage;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.pulltorefresh.PullToRefreshBase;
import com.ixbero.pulltorefresh.PullToRefreshListView;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.homepage.model.Getallnoticelist;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNoticeActivity extends BaseActivity {
	private PullToRefreshListView lv_listview;
	private MessageNoticeAdapter adapter;
	/**
	 * The same instance is given to the adapter's constructor. It is cleared at the start of each
	 * request and refilled on success.
	 */
	private List<Getallnoticelist> getallnoticelists;
	/**
	 * Holds the raw parsed response, including type "5" notices. Each successful parse replaces
	 * it.
	 */
	private List<Getallnoticelist> getallnoticelists_before;
	private TextView tv;
	private String doctor_id;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_notice);
		initView();
	}

	@Override
	public void initView() {
		IxberoApplication.getInstance().addActivity(this);
		doctor_id=IxberoApplication.getInstance().getDoctorId();
		tv=(TextView) findViewById(R.id.tv);
		tv.setText("还没有新通知");
		getallnoticelists=new ArrayList<Getallnoticelist>();
		getallnoticelists_before=new ArrayList<Getallnoticelist>();
		setTitle("消息通知");
		bindBackClick(this);
		lv_listview = (PullToRefreshListView) findViewById(R.id.lv_listview);
		adapter = new MessageNoticeAdapter(this,getallnoticelists);
		lv_listview.setAdapter(adapter);
		lv_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Formats the current time as an abbreviated date and time for the "last
				// refreshed" label.
				String label = DateUtils.formatDateTime(
						MessageNoticeActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"上次刷新时间：" + label);
				network_request();
			}
		});
		lv_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
		// The first load runs at the end of view setup, after the adapter and listeners are in
		// place.
		network_request();
	}
	public void network_request(){
		// The list is cleared before the request is sent, so it stays empty if the request fails
		// or the response fails to parse.
		getallnoticelists.clear();
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requstJSON = new JSONObject();
		try {
			requstJSON.put("doctorID", doctor_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.74:18080/AppServer/rest/app/notice/getallnoticelist");
		protocol.postRequest(requstJSON, false,
				new HttpProtocol.ProtocolResultCallBack() {// post请求完成后执行的方法
					@Override
					public void onExecuteSuccess(VolleyResult result) {
						lv_listview.onRefreshComplete();
						Gson gson = new Gson();
						try {
							getallnoticelists_before = gson.fromJson(result.getArray().toString(),
									new TypeToken<List<Getallnoticelist>>() {}.getType());
							// The size is checked on the raw response, not on the filtered list. A
							// response with only type "5" notices therefore shows an empty list
							// rather than the placeholder. Example: types "1", "5", "3" give a
							// list of two notices, "1" and "3".
							if(getallnoticelists_before.size()!=0){
								// 类型为"5"的通知不显示
								for (int i = 0; i < getallnoticelists_before.size(); i++) {
									if(!getallnoticelists_before.get(i).getType().equals("5")){
										getallnoticelists.add(getallnoticelists_before.get(i));
									}
								}
								tv.setVisibility(View.GONE);
								lv_listview.setVisibility(View.VISIBLE);
								adapter.setAdapter(getallnoticelists);
								// The refresh was already completed when the callback began, so
								// this guarded call matters only if a refresh restarted in
								// between.
								if (lv_listview != null && lv_listview.isRefreshing()) {
									lv_listview.onRefreshComplete();
								}
							}else{
								lv_listview.setVisibility(View.GONE);
								tv.setVisibility(View.VISIBLE);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						lv_listview.onRefreshComplete();
						// Unlike the follow-up notice screen, the failure toast here uses
						// getErrorMsg.
						ToastUtils.show(MessageNoticeActivity.this, error_msg.getErrorMsg());
					}
				});
	}
}
