/*
 * Base for screens that share a title bar. onCreate runs the initContentView hook, then logs the
 * class name of the top activity in the running task. The helper methods look up the title text,
 * back image and right button by fixed ids and set their text, visibility or click handling. So
 * they need a layout with those ids in place before they are called. onResume and onPause forward
 * each activity to MobclickAgent for analytics.
 */
package com.ixbero.union.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixbero.union.R;

public abstract class BaseActivity extends Activity {
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView(savedInstanceState);

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// It asks for at most one running task and reads only that task's top activity, for the
		// debug log.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String actName = cn.getClassName();
		Log.d("current activity====================", actName);

	}

	/**
	 * Plain subclasses set their layout here. Annotated (@EActivity) subclasses leave both
	 * methods alone: the generated class sets the layout after onCreate.
	 */
	protected void initContentView(Bundle savedInstanceState) {
	}

	/**
	 * An empty hook for subclasses. Nothing in this class calls it.
	 */
	protected void initView() {
	}

	/* ============== for activity =================== */

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// The view is looked up in this activity, so the call must come after the layout holding
		// hpTitleTxt has been set.
		TextView titleTxt = (TextView) findViewById(R.id.hpTitleTxt);
		titleTxt.setText(title);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(Activity avt, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.hpTitleTxt);
		titleTxt.setText(title);
	}

	/**
	 * 设置标题
	 * 
	 * @param titleId
	 */
	public void setTitle(Activity avt, int titleId) {
		TextView titleTxt = (TextView) findViewById(R.id.hpTitleTxt);
		// A titleId of 0 means no title, and the current text is kept.
		if (titleId != 0)
			titleTxt.setText(titleId);
	}

	/**
	 * 执行返回
	 * 
	 * @param avt
	 */
	public void bindBackClick(final Activity avt) {
		// The view is looked up in the given activity, not this one, and tapping it finishes that
		// activity.
		ImageView backImg = (ImageView) avt.findViewById(R.id.lyReturn);
		backImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				avt.finish();
			}
		});
	}

	/**
	 * 执行返回点击事件
	 * 
	 * @param avt
	 * @param l
	 */
	public void bindBackClick(final Activity avt, OnClickListener l) {
		ImageView backImg = (ImageView) avt.findViewById(R.id.lyReturn);
		// The caller's listener is used in place of the default finish-on-tap behaviour.
		backImg.setOnClickListener(l);
	}

	public void bindRightButton(final Activity avt, String title,
			OnClickListener l) {
		// The listener overloads set the text, show the button and attach the handler. The
		// overloads without a listener only set the text and show the button.
		Button rightBtn = (Button) avt.findViewById(R.id.rightBtn);
		rightBtn.setText(title);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(l);
	}

	public void bindRightButton(final Activity avt, int title, OnClickListener l) {
		Button rightBtn = (Button) avt.findViewById(R.id.rightBtn);
		rightBtn.setText(title);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(l);
	}

	public void bindRightButton(final Activity avt, String title) {
		Button rightBtn = (Button) avt.findViewById(R.id.rightBtn);
		rightBtn.setText(title);
		rightBtn.setVisibility(View.VISIBLE);
	}

	public void bindRightButton(final Activity avt, int title) {
		Button rightBtn = (Button) avt.findViewById(R.id.rightBtn);
		rightBtn.setText(title);
		rightBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause both pass this activity to MobclickAgent, so the analytics sees
		// each pause matched with a resume.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
