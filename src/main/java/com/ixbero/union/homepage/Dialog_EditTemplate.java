/*
 * Offers two actions, plain save or save then edit, each reported through MyCallBack. A click
 * disables both buttons, dismisses the dialog, then calls the callback with "save" or "edite" and
 * 0. The caller re-enables the buttons through getSave and getEdit.
 */
package com.ixbero.union.homepage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixbero.union.R;

/**
 * 存入我的模板对话框：直接保存(save)或保存后编辑(edite)，结果交给 MyCallBack
 */
public class Dialog_EditTemplate extends Dialog implements View.OnClickListener {
	private MyCallBack myCallBack;
	private TextView save, edit;

	public Dialog_EditTemplate(Context context, MyCallBack myCallBack) {
		super(context);
		this.myCallBack = myCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_edittemplate);
		save = (TextView) findViewById(R.id.save);
		edit = (TextView) findViewById(R.id.edit);
		save.setOnClickListener(this);
		edit.setOnClickListener(this);
	}

	/**
	 * Returns null before onCreate has run, because the views do not exist yet.
	 */
	public TextView getSave() {
		return save;
	}

	public TextView getEdit() {
		return edit;
	}

	@Override
	public void onClick(View v) {
		// 请求返回前不可再点，由调用方恢复
		save.setEnabled(false);
		edit.setEnabled(false);
		// Dismisses before the callback runs, so the callback sees the dialog already closed.
		dismiss();
		switch (v.getId()) {
		case R.id.save:
			myCallBack.callBackFunction("save", 0);
			break;
		case R.id.edit:
			// The action string is "edite" as spelled; callers must match it exactly.
			myCallBack.callBackFunction("edite", 0);
			break;
		}
	}
}
