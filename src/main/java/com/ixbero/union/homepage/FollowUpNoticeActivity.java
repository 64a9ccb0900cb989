/*
 * Shows the current doctor's follow-up plan notices in a pull-to-refresh list, and shows a
 * placeholder text instead when the server returns none. initView wires the adapter and the
 * refresh listener, then loadData posts the doctor ID and parses the returned array into
 * FollowNotice objects for the adapter. A pull-down gesture reruns the same request, and both
 * callbacks end the refresh indicator.
 */
package com.ixbero.union.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.pulltorefresh.PullToRefreshBase;
import com.ixbero.pulltorefresh.PullToRefreshListView;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.FollowNotice;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowUpNoticeActivity extends BaseActivity {
	private PullToRefreshListView lv_listview;
	private FollowUpNoticeAdapter adapter;
	private TextView tv;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_notice);
		// initView must run before loadData, because the request callbacks use lv_listview, tv and
		// adapter.
		initView();
		loadData();
	}

	@Override
	public void initView() {
		IxberoApplication.getInstance().addActivity(this);
		tv=(TextView) findViewById(R.id.tv);
		// This placeholder text becomes visible only when a successful fetch yields an empty list.
		tv.setText("您还没有给患者推送随访服务");
		setTitle("随访通知");
		bindBackClick(this);
		lv_listview = (PullToRefreshListView) findViewById(R.id.lv_listview);
		adapter = new FollowUpNoticeAdapter(this);
		lv_listview.setAdapter(adapter);
				lv_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						loadData();	
					}
				});
				lv_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
							
					@Override
					public void onLastItemVisible() {
						
					}
				});
	}


	private void loadData() {
		HttpProtocol protocol = new HttpProtocol(this);
		protocol.setProgress(true);
		JSONObject requestJson = new JSONObject();
		try {
			// If getDoctorId returns null, org.json's put removes the key, so the request body is
			// sent without doctorID.
			requestJson.put("doctorID", IxberoApplication.getInstance().getDoctorId());
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.74:18080/AppServer/rest/app/notice/getfollowupplannotice");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				// The refresh is completed before parsing so the pull indicator stops whatever the
				// list turns out to hold.
				lv_listview.onRefreshComplete();
				Gson gson = new Gson();
				List<FollowNotice> list = gson.fromJson(result.getArray().toString(), new TypeToken<List<FollowNotice>>() {}.getType());
				// An empty array hides the list and shows tv. Any other size reverses the
				// visibility and hands the new notices to the adapter.
				if(list.size()==0){
					lv_listview.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
				}else{
					tv.setVisibility(View.GONE);
					lv_listview.setVisibility(View.VISIBLE);
					adapter.refreshList(list);
					
				}
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				// A failed request also ends the refresh, then shows the message from getMsg as a
				// toast.
				lv_listview.onRefreshComplete();
				ToastUtils.show(FollowUpNoticeActivity.this, error_msg.getMsg());
			}
		});
	}
	
}
