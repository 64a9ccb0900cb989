/*
 * Shows a remote clinic home page for the current user inside a JavaScript-enabled WebView.
 * viewDidLoad runs initTitle, initBoot and initView in that order, and initView forwards to
 * initData. initData builds the address from Const.uid and Const.doctorID in the background and
 * hands it to refreshview, which loads it on the UI thread after HttpUtils.localize. Links stay in
 * the WebView because shouldOverrideUrlLoading loads them in place.
 */
package com.ixbero.union.myinfo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.HttpUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.doctor_my_zhuye)
public class DoctorMyZhuYeActivity extends BaseActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.webview)
	WebView mWebView;
	private String urlString = "";
	int jilu;

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		initBoot();
		initView();
	}

	public void initTitle() {
		setTitle(this, "我的诊所");
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initBoot() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		// This client applies only until refreshview runs, which replaces it with its own client
		// that keeps links in place the same way.
		mWebView.setWebViewClient(new HelloWebViewClient());
		MyExitApp.getInstance().addActivity(this);
	}

	@Override
	@UiThread
	public void initView() {
		initData();
	}

	@Background
	public void initData() {
		urlString = "http://api.healthportal.example/VIEW/homePage.html";
		// The uid goes under the ID key, while doctorID is appended after the ampersand with no
		// key of its own.
		String alteredURL = urlString + "?ID=" + Const.uid + "&"
				+ Const.doctorID;
		refreshview(alteredURL);
	}

	@UiThread
	public void refreshview(String alteredURL) {
		mWebView.loadUrl(HttpUtils.localize(alteredURL));
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	public void initEvent() {
	}

	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Loading the link in the same view and returning true keeps navigation out of an external
		 * browser.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Click({ R.id.lyReturn })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		}
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

}
