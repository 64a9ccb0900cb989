/*
 * Push notification settings screen that shows and toggles whether JPush delivery is stopped.
 * After the views are injected, jiazai_tixing reads the stopped state on a background thread, and
 * img1_init draws the switch image on the UI thread. Tapping the switch stops or resumes push at
 * once and flips the image. The baocun button applies state again in the background and closes,
 * while back just closes.
 */
package com.ixbero.union.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.doctor_tixing)
public class DoctorTiXingActivity extends BaseActivity {
	DataCenter dataCenter;
	PreferenceHelper preferenceHelper;
	/**
	 * The last stopped flag that was read: true means push is stopped. update_tixing applies it.
	 */
	boolean state=false;
	@AfterViews
	public void viewDidLoad() {
		initTitle();
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		this.jiazai_tixing();

		MyExitApp.getInstance().addActivity(this);
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}

	public void initTitle() {
		setTitle(this, "推送设置");
	}

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.tuisong_img)
	ImageView tuisong_img;

	@Background
	public void jiazai_tixing() {
		state=JPushInterface.isPushStopped(this);
		this.img1_init();
	}
	
	@Background
	public void update_tixing() {
		// Stops push when state is true and resumes it otherwise, matching whichever state was
		// read most recently.
		if(state){
			JPushInterface.stopPush(getApplicationContext());
		}else{
			JPushInterface.resumePush(this);
		}
	}

	@Click({ R.id.lyReturn, R.id.tuisong_img, R.id.baocun })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.tuisong_img:
			this.img1_change();
			break;
		case R.id.baocun:
			this.update_tixing();
			finish();
			break;

		}

	}

	@UiThread
	public void img1_change() {
		// state is read before the toggle below to choose it, and again after it, so that 保存
		// applies the status this tap set.
		state=JPushInterface.isPushStopped(this);
		if(state){
			tuisong_img.setImageResource(R.drawable.huadong);
			JPushInterface.resumePush(this);
		}else{
			tuisong_img.setImageResource(R.drawable.close);
			JPushInterface.stopPush(getApplicationContext());
		}
		state=JPushInterface.isPushStopped(this);
	}

	@UiThread
	public void img1_init() {
		// The close image marks push as stopped and huadong marks it as running, the same pairing
		// img1_change uses.
		if(state){
			tuisong_img.setImageResource(R.drawable.close);
		}else{
			tuisong_img.setImageResource(R.drawable.huadong);
		}
	}

}
