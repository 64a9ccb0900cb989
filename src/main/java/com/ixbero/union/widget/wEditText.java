package com.ixbero.union.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框：获得焦点（例如点击所在的整行时调用 requestFocus）后光标移到文字末尾并弹出软键盘，
 * 便于接着修改已有内容。
 */
public class wEditText extends EditText {

	public wEditText(Context context) {
		super(context);
	}

	public wEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public wEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			setSelection(getText().length());
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
}
