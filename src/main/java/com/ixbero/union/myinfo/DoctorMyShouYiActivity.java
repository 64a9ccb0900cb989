/*
 * Shows a remote earnings page for the current user inside a WebView, behind a loading dialog.
 * viewDidLoad enables JavaScript and then calls initView, which shows the dialog and hands off to
 * initData. initData builds the page address from Const.uid and Const.doctorID off the UI thread
 * and passes it to refreshview. refreshview loads the localized address and installs a client that
 * keeps links inside the WebView and closes the dialog when a page finishes.
 */
package com.ixbero.union.myinfo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.HttpUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.doctor_myshouyi)
public class DoctorMyShouYiActivity extends BaseActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.webview)
	WebView mWebView;

	private DataCenter mDataCenter;
	private LoadingDialog mLoadingDialog;

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		initBoot();
		initView();
	}

	public void initTitle() {
		setTitle(this, "我的收益");
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initBoot() {
		mDataCenter = new DataCenter();
		mWebView.getSettings().setJavaScriptEnabled(true);
		MyExitApp.getInstance().addActivity(this);
	}

	@Override
	@UiThread
	public void initView() {
		// The dialog must exist before the load starts, because the client in refreshview
		// dismisses it in onPageFinished.
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show();
		initData();
	}

	@Background
	public void initData() {
		String str = "http://api.healthportal.example/VIEW/CollectDate/Integration.html";
		String newString = str + "?ID=" + Const.uid + "&dID="
				+ Const.doctorID;
		refreshview(newString);

	}

	@UiThread
	public void refreshview(String newString) {
		mWebView.loadUrl(HttpUtils.localize(newString));
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true stops the system from
				// opening it in an external browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mLoadingDialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back steps through the WebView's history first, and only when no history is left does the
       // default handling close the activity.
       if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
           mWebView.goBack();
           return true;
       }
       return super.onKeyDown(keyCode, event);
   }

	public void initEvent() {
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
