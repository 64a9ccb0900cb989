/*
 * Gives every subclass the R.style.dialog theme and calls initDialogView from onCreate after the
 * platform setup. Layout and view setup therefore happen when the dialog is first created,
 * normally at the first show().
 */
package com.ixbero.union.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixbero.union.R;

/**
 * 本应用对话框的基类：无标题、透明背景的 dialog 样式，
 * 子类在 initDialogView 中设置布局并初始化控件。
 */
public abstract class ParentDialog extends Dialog {

	public ParentDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDialogView(savedInstanceState);
	}

	protected abstract void initDialogView(Bundle savedInstanceState);
}
