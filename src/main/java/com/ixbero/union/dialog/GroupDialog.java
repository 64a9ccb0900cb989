/*
 * Dialog for editing a group name, with a title, a text field and OK and cancel buttons. Callers
 * set the listeners, title and initial name first, because initView reads those fields once when
 * the dialog content is created. initView then sizes the window to 80% of the screen width. The
 * entered text is read back through getEt_group_name.
 */
package com.ixbero.union.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbero.union.R;

/**
 * 分组名称编辑对话框
 *
 */
public class GroupDialog extends ParentDialog {
	private Context context;
	
	private TextView tv_title,tv_ok,tv_cancel;
	private EditText et_group_name;
	
	private View.OnClickListener ok_ClickListener;
	private View.OnClickListener cancel_ClickListener;
	private String title_text;
	private String group_name_text;

	public GroupDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void initDialogView(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_group_manage);
		
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		// A null title or name leaves whatever text the layout defines.
		if (title_text != null) {
			tv_title.setText(title_text);
		}
		if (group_name_text != null) {
			et_group_name.setText(group_name_text);
		}
		tv_ok.setOnClickListener(ok_ClickListener);
		tv_cancel.setOnClickListener(cancel_ClickListener);
		 // This needs an Activity context because of the cast below. A 720-pixel-wide screen gives
		 // a 576-pixel dialog.
		 WindowManager.LayoutParams params = getWindow().getAttributes();
	        //设置高度
	        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        //获取屏幕的宽
	        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	        //设置宽
	        params.width = (int) (width * 0.8);
	        getWindow().setAttributes(params);
	}
	/**
	 * 注册监听事件
	 * @param ok_ClickListener
	 */
	public void setOk_ClickListener(View.OnClickListener ok_ClickListener) {
		// The listener takes effect only if it is set before the dialog builds its view.
		this.ok_ClickListener = ok_ClickListener;
	}
	/**
	 * 注册取消监听事件
	 * @param cancel_ClickListener
	 */
	public void setCancel_ClickListener(View.OnClickListener cancel_ClickListener) {
		this.cancel_ClickListener = cancel_ClickListener;
	}
	
	/**
	 * 设置标题
	 * @param title_text
	 */
	public void setTitle_text(String title_text) {
		this.title_text = title_text;
	}
	
	
	/**
	 * Returns null until the content view has been initialized.
	 */
	public EditText getEt_group_name() {
		return et_group_name;
	}

	/**
	 * 设置群名称
	 * @param group_name_text
	 */
	public void setGroup_name_text(String group_name_text) {
		this.group_name_text = group_name_text;
	}
}
