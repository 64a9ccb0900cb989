/*
 * Shows one system notice in a WebView loaded from the "url" extra. It also posts a reading-log
 * request that marks the notice in the "id" extra as read by the current doctor, with noticeType
 * "102". The reply is ignored.
 */
package com.ixbero.union.homepage;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeDetailActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_system_notice_detail);
		initView();
		
	}

	@Override
	public void initView() {


		bindBackClick(this);
		setTitle("系统通知详情");
		mWebView=(WebView) findViewById(R.id.webView);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
		// Sent each time the screen is set up, whether or not the page loads.
		addreadinglog();
	}
	private void addreadinglog() {
		// 设置已读
		HttpProtocol protocol_orderlist = new HttpProtocol(this);
		protocol_orderlist.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/notice/addreadinglog");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("businessID", getIntent().getStringExtra("id"));
			jsonObject.put("doctorID", IxberoApplication.getInstance().getDoctorId());
			jsonObject.put("noticeType", "102");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both callbacks are empty, so a failed read log is silent and is not retried.
		protocol_orderlist.postRequest(jsonObject, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				
			}
		});
	}

}
