/*
 * Shows the signed-in doctor's QR image and avatar, reading both addresses from the "config.txt"
 * preferences. It fills the name, title, hospital and department views from the static DoctorInfo
 * fields. viewDidLoad prepares the preferences and DataCenter before init_date, because the
 * refresh methods read sp. The share button puts the QR address into application storage and opens
 * InvitePatientsActivity. The apply button calls doctorCard on a background thread, and result
 * then opens ZhimingpianShenqingActivity_ on the UI thread when the reply's "ret" is 0.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.IxberoApplication;
import com.ixbero.union.R;
import com.ixbero.union.homepage.InvitePatientsActivity;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.DoctorInfo;
import com.ixbero.union.tools.PreferenceHelper;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.widget.wTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * 二维码界面
 */
@EActivity(R.layout.saomiao_twoweima)
public class DoctorTwoweimaActivity extends BaseActivity {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.two_weima)
	ImageView two_weima;
	@ViewById(R.id.touxiang)
	ImageView touxiang;
	@ViewById(R.id.name)
	wTextView name;
	@ViewById(R.id.zhiwei)
	wTextView zhiwei;
	@ViewById(R.id.yiyuan)
	wTextView yiyuan;
	@ViewById(R.id.keshi)
	wTextView keshi;
	@ViewById(R.id.shenqing)
	TextView shenqing;

	DataCenter dataCenter;
	/**
	 * QR image address loaded by refresh_twoweima; the share click hands this value to the next
	 * screen.
	 */
	String erweima_img;
	private SharedPreferences sp;
	PreferenceHelper preferenceHelper;

	@AfterViews
	public void viewDidLoad() {
		initTitle();

		// Must be assigned before init_date runs, since both refresh methods read their addresses
		// from sp.
		sp = this.getSharedPreferences("config.txt", MODE_PRIVATE);
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		init_date();

		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle() {
		setTitle(this, "二维码");
	}

	@UiThread
	public void refresh_touxiang() {
		String url = sp.getString("doctorimg", "");
		// An empty or missing "doctorimg" address leaves the normalimg drawable shown as the
		// fallback.
		ImageUtil.displayImage(url, touxiang, R.drawable.normalimg);
	};

	@UiThread
	public void refresh_twoweima() {
		erweima_img = sp.getString("erweimaimg", "");
		ImageUtil.displayImage(erweima_img, two_weima);
	};

	public void init_date() {
		refresh_twoweima();
		refresh_touxiang();
		// Each DoctorInfo field falls back to a fixed placeholder label when it is null, empty or
		// the four-letter text "null". For example, a name stored as "null" shows the placeholder
		// instead of that text.
		if (DoctorInfo.name == null || "".equals(DoctorInfo.name)
				|| "null".equals(DoctorInfo.name)) {
			name.setText("医生");
		} else {
			name.setText(DoctorInfo.name);
		}
		if (DoctorInfo.position == null || "".equals(DoctorInfo.position)
				|| "null".equals(DoctorInfo.position)) {
			zhiwei.setText("职称");
		} else {
			zhiwei.setText(DoctorInfo.position);
		}
		if (DoctorInfo.hospital == null
				|| "".equals(DoctorInfo.hospital)
				|| "null".equals(DoctorInfo.hospital)) {
			yiyuan.setText("医院");
		} else {
			yiyuan.setText(DoctorInfo.hospital);
		}
		if (DoctorInfo.department == null
				|| "".equals(DoctorInfo.department)
				|| "null".equals(DoctorInfo.department)) {
			keshi.setText("科室");
		} else
			keshi.setText(DoctorInfo.department);
	}

	@Background
	public void shenqing() {
		try {
			// Network call runs off the UI thread; any exception is only printed, so the screen
			// stays unchanged on failure.
			String statr = dataCenter.doctorCard(Const.uid);
			result(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void result(String statr) {
		try {
			JSONObject object = new JSONObject(statr);
			int ret = object.getInt("ret");
			// Only ret 0 moves on to the application screen; any other code, or a reply without
			// "ret", does nothing visible.
			if (ret == 0) {
				Intent intent = new Intent(this,
						ZhimingpianShenqingActivity_.class);
				this.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Click({ R.id.lyReturn, R.id.share_tv, R.id.shenqing })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			this.finish();
			break;
		case R.id.share_tv: {
			Intent intent = new Intent(this, InvitePatientsActivity.class);
			// InvitePatientsActivity shares the QR address kept under "QrCode".
			IxberoApplication.getInstance().setContent_String("QrCode", erweima_img);
			this.startActivity(intent);
			break;
		}
		case R.id.shenqing:
			shenqing();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

}
