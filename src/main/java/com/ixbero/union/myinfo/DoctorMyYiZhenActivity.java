/*
 * Lets the user choose a time for a free-clinic service and sends that time to the server. Tapping
 * xuanze_time opens a TimeSelectDialog. The dialog's callback stores the picked time in yizhentime
 * and starts update_time on a background thread, which calls dataCenter.serviceClinic with
 * Const.uid and that time. update_data parses the reply on the UI thread and shows one toast for
 * ret 0 and a different one for any other ret.
 */
package com.ixbero.union.myinfo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import lhw.base.dialog.TimeSelectDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.doctor_my_yizhen)
public class DoctorMyYiZhenActivity extends BaseActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.img_1)
	ImageView img_1;

	@ViewById(R.id.img_2)
	ImageView img_2;

	@ViewById(R.id.img_3)
	ImageView img_3;

	@ViewById(R.id.xuanze_time)
	TextView xuanze;
	DataCenter dataCenter;
	PreferenceHelper preferenceHelper;
	/**
	 * The dialog callback writes this just before calling update_time, so the background call
	 * reads the time chosen in that callback.
	 */
	String yizhentime = "";

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle() {
		setTitle(this, "我要义诊");
	}

	@Background
	public void update_time() {
		try {
			String statr = dataCenter.serviceClinic(Const.uid, yizhentime);
			Log.e("sssss111", Const.uid);
			Log.e("sssss2222", yizhentime);
			Log.e("sssss", statr);
			update_data(statr);
		} catch (Exception e) {
			// A failed request only prints the stack trace, and the user sees no toast.
			e.printStackTrace();
		}
	}

	private void releaseImageViews() {
		releaseImageView(img_1);
		releaseImageView(img_2);
		releaseImageView(img_3);
	}

	/**
	 * Detaches the drawable's callback and clears both the image and the background, so the view
	 * no longer holds its drawables.
	 */
	private void releaseImageView(ImageView imageView) {
		Drawable d = imageView.getDrawable();
		if (d != null)
			d.setCallback(null);
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}

	@UiThread
	public void update_data(String statr) {
		try {
			JSONObject object = new JSONObject(statr);
			int ret = object.getInt("ret");
			if (ret == 0) {
				Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "您开通的义诊服务还未结束", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			// A reply that can't be parsed is only logged, and the user gets no feedback.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on the UI thread because it builds and shows a dialog.
	 */
	@UiThread
	public void create_yizhen() {
		TimeSelectDialog dialog = new TimeSelectDialog(this, 1);
		dialog.setDialogDismissListener(new TimeSelectDialog.DialogDismissListener() {

			@Override
			public void onTimeSelect(String time) {
				Log.e("kkkkk", time);
				yizhentime = time;
				update_time();
			}
		});
		dialog.show();
	}

	@Click({ R.id.lyReturn, R.id.xuanze_time })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.xuanze_time:
			create_yizhen();
			break;

		}
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
}
