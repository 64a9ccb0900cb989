/*
 * Stores the title, body, button labels and listeners in fields, and each setter calls refresh to
 * copy them into the views. Before onCreate the views do not exist, so refresh does nothing and
 * initDialogView applies the stored values later. That is why the setters work both before and
 * after show().
 */
package com.ixbero.union.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixbero.union.R;

/**
 * 标题、正文和左右两个按钮的确认对话框。文字和按钮可在 show() 之前或之后设置。
 * 正文为空时不显示正文行。
 */
public class TwoButtonDialog extends ParentDialog {

	private TextView tv_title, tv_content;
	private Button btn_left, btn_right;

	private String title_text, content_text;
	private String left_text, right_text;
	private View.OnClickListener left_listener, right_listener;

	public TwoButtonDialog(Context context) {
		super(context);
	}

	@Override
	protected void initDialogView(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_two_button);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		refresh();
	}

	private void refresh() {
		// tv_title is null until initDialogView runs, so calls made before the first show only
		// store their values.
		if (tv_title == null) {
			return;
		}
		tv_title.setText(title_text);
		tv_content.setText(content_text);
		// A body that is null, empty or whitespace only, such as "  ", hides the row with GONE, so
		// it takes no space.
		tv_content.setVisibility(content_text == null || content_text.trim().length() == 0
				? View.GONE : View.VISIBLE);
		// A null label keeps the text from the layout.
		if (left_text != null) {
			btn_left.setText(left_text);
		}
		if (right_text != null) {
			btn_right.setText(right_text);
		}
		// Listeners are always assigned, so passing null removes a button's handler.
		btn_left.setOnClickListener(left_listener);
		btn_right.setOnClickListener(right_listener);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		title_text = title;
		refresh();
	}

	public void setTitle_text(String title) {
		setTitle(title);
	}

	/**
	 * 设置正文
	 */
	public void setText(String text) {
		content_text = text;
		refresh();
	}

	public void setLeftButton(String text, View.OnClickListener l) {
		left_text = text;
		left_listener = l;
		refresh();
	}

	public void setRightButton(String text, View.OnClickListener l) {
		right_text = text;
		right_listener = l;
		refresh();
	}
}
