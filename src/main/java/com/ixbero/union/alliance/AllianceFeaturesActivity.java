/*
 * Shows one policy page in a WebView. If the starting intent carries a pageurl extra, that address
 * loads directly; otherwise one POST asks the policy-notice service for the first page of
 * home-page notices and loads the pageurl of the first result. A failed request shows its error as
 * a toast, while JSON problems are only logged and leave the WebView blank.
 */
package com.ixbero.union.alliance;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同盟特色：显示一条政策说明页面。联盟列表传入 pageurl；
 * 首页入口不传，则显示首页政策说明（whetherhomepage 为 1）的第一条。
 */
public class AllianceFeaturesActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alliancefeature);
		initView();
	}

	@Override
	public void initView() {
		setTitle("同盟特色");
		bindBackClick(this);
		mWebView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an outside browser.
		mWebView.setWebViewClient(new WebViewClient());
		String pageurl = getIntent().getStringExtra("pageurl");
		if (pageurl != null) {
			mWebView.loadUrl(pageurl);
		} else {
			getHomepageNotice();
		}
		IxberoApplication.getInstance().addActivity(this);
	}

	private void getHomepageNotice() {
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject json = new JSONObject();
		try {
			// Request body: notice type "0", home-page notices only, first page, with every value
			// sent as a string.
			json.put("noticeType", "0");
			json.put("whetherhomepage", "1");
			json.put("pagenum", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/policynotice");
		protocol.postRequest(json, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				try {
					JSONArray notices = result.getContent().getJSONArray("result");
					// An empty result array leaves the WebView blank and shows no message.
					if (notices.length() > 0) {
						// If the first notice has no pageurl, getString throws a JSONException,
						// which the catch below only logs.
						mWebView.loadUrl(notices.getJSONObject(0).getString("pageurl"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(AllianceFeaturesActivity.this, error_msg.getErrorMsg());
			}
		});
	}
}
