/*
 * Bottom sheet dialog that offers take photo, pick from phone and cancel, each handled by a
 * listener the caller supplies. onCreate inflates the layout and attaches the three stored
 * listeners. It then stretches the window to the full screen width and applies a slide animation
 * style. Every setter therefore has to be called before the dialog is first shown.
 */
package com.ixbero.union.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixbero.union.R;

public class SelectImageDialog extends Dialog {

	private Context context;
	/**照相*/
	private TextView tv_take_image;
	/**从手机选择*/
	private TextView tv_select_phone;
	/**取消*/
	private TextView tv_cancel;
	
	/**
	 * These three are copied to their views only in onCreate. A listener set afterwards is not
	 * attached, and a null one leaves that item without a click action.
	 */
	private View.OnClickListener select_onClickListener;
	private View.OnClickListener take_onClickListener;
	private View.OnClickListener cancel_onClickListener;
	
	
	public SelectImageDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}
	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_select_image, null);
		setContentView(view);
		tv_take_image = (TextView) view.findViewById(R.id.tv_take_image);
		tv_select_phone = (TextView) view.findViewById(R.id.tv_select_phone);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(cancel_onClickListener);
		tv_select_phone.setOnClickListener(select_onClickListener);
		tv_take_image.setOnClickListener(take_onClickListener);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Only the width is changed; the height stays as the theme and layout give it.
		lp.width = getScreenWidth(context);
		getWindow().setWindowAnimations(R.style.bottom_dialog_style); //设置窗口弹出动画  
		getWindow().setAttributes(lp);

	}
	
	
	/**
	 * Reads the width in pixels of the default display through the window service, so any Context
	 * works, not only an Activity.
	 */
	public static int getScreenWidth(Context context)
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width  = wm.getDefaultDisplay().getWidth();
		return width;
	}
	
	
	/**
	 * 选择手机相册注册监听事件
	 * @param select_onClickListener
	 */
	public void setSelect_onClickListener(View.OnClickListener select_onClickListener) {
		this.select_onClickListener = select_onClickListener;
	}
	/**
	 * 相机注册监听事件
	 * @param take_onClickListener
	 */
	public void setTake_onClickListener(View.OnClickListener take_onClickListener) {
		this.take_onClickListener = take_onClickListener;
	}
	/**
	 * 取消注册监听事件
	 * @param cancel_onClickListener
	 */
	public void setCancel_onClickListener(View.OnClickListener cancel_onClickListener) {
		this.cancel_onClickListener = cancel_onClickListener;
	}
	
}
