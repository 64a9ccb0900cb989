/*
 * Sends the doctor's typed question to customer service. send runs off the UI thread through
 * @Background and reports ret to result, which runs on the UI thread through @UiThread. Success
 * shows a toast and closes the screen. A non-zero ret, or any exception (passed on as -1), shows a
 * failure toast and keeps the text for a retry. call_kefu dials a fixed service number through
 * WindowUtil.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.WindowUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 联系客服: sends the doctor's message to customer service (DataCenter.contactService) or calls
 * the service line.
 */
@EActivity(R.layout.lianxi_kefu)
public class LianxiKeFuActivity extends Activity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.hpTitleTxt)
	TextView hpTitleTxt;
	@ViewById(R.id.kefu_content)
	EditText kefu_content;
	@ViewById(R.id.tijiao)
	TextView tijiao;
	@ViewById(R.id.call_kefu)
	TextView call_kefu;

	DataCenter dataCenter;

	@AfterViews
	public void viewDidLoad() {
		dataCenter = new DataCenter();
		hpTitleTxt.setText("联系客服");
		MyExitApp.getInstance().addActivity(this);
	}

	@Click({ R.id.lyReturn, R.id.tijiao, R.id.call_kefu })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.tijiao:
			String content = kefu_content.getText().toString().trim();
			// Input is trimmed first, so whitespace alone counts as empty and is not sent.
			if (content.length() == 0) {
				Toast.makeText(this, "请输入您的问题", Toast.LENGTH_SHORT).show();
			} else {
				send(content);
			}
			break;
		case R.id.call_kefu:
			WindowUtil.CallPhone(this, "400-0000000");
			break;
		}
	}

	@Background
	public void send(String content) {
		try {
			String statr = dataCenter.contactService(Const.uid, content);
			// ret is passed on unchanged; result treats only 0 as success.
			result(new JSONObject(statr).getInt("ret"));
		} catch (Exception e) {
			e.printStackTrace();
			// -1 routes every exception, such as a network or JSON error, to the failure toast.
			result(-1);
		}
	}

	@UiThread
	public void result(int ret) {
		if (ret == 0) {
			Toast.makeText(this, "提交成功，客服会尽快联系您", Toast.LENGTH_SHORT).show();
			// The screen closes only on success, so after a failure the typed question is still
			// there.
			finish();
		} else {
			Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}
}
