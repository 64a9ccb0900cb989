/*
 * Shows four choices in a bottom sheet that spans the screen width. Click listeners are stored by
 * the setters and attached only in initDialogView, which runs when the dialog is created. A setter
 * called after the first show() only changes the field and never reaches the buttons.
 */
package com.ixbero.union.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixbero.union.R;
import com.ixbero.union.util.WindowUtil;

/**
 * 拒绝服务的理由：两条常用理由、自定义理由和取消，从屏幕底部弹出。
 * 各项的点击事件在 show() 之前设置。
 */
public class ResultServiceDialog extends ParentDialog {

	/**
	 * Kept so the screen width can be read when the layout is built.
	 */
	private Context mContext;
	private View.OnClickListener reuslt_text1Listener;
	private View.OnClickListener reuslt_text2Listener;
	private View.OnClickListener reuslt_zidingyiListener;
	private View.OnClickListener quxiaoListener;

	public ResultServiceDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void initDialogView(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_result_service);
		// A listener that was never set is null, which leaves that item with no click handler.
		findViewById(R.id.reuslt_text1).setOnClickListener(reuslt_text1Listener);
		findViewById(R.id.reuslt_text2).setOnClickListener(reuslt_text2Listener);
		findViewById(R.id.reuslt_zidingyi).setOnClickListener(reuslt_zidingyiListener);
		findViewById(R.id.quxiao).setOnClickListener(quxiaoListener);
		// Width is set to the full screen width on a copy of the window attributes; it takes
		// effect only once setAttributes writes them back below.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowUtil.getScreenWidth(mContext);
		// Together with the animation style, this makes the dialog slide in at the bottom of the
		// screen.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.bottom_dialog_style);
		getWindow().setAttributes(lp);
	}

	/** 理由一：工作时间比较紧张 */
	public void setReuslt_text1Listener(View.OnClickListener l) {
		reuslt_text1Listener = l;
	}

	/** 理由二：正在手术，不方便 */
	public void setReuslt_text2Listener(View.OnClickListener l) {
		reuslt_text2Listener = l;
	}

	/** 自定义理由 */
	public void setReuslt_zidingyiListener(View.OnClickListener l) {
		reuslt_zidingyiListener = l;
	}

	public void setQuxiaoListener(View.OnClickListener l) {
		quxiaoListener = l;
	}
}
