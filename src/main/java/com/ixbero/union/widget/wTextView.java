package com.ixbero.union.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行文字：内容超出宽度时缩小字号（最小为原字号的一半）使整行显示完整，
 * 用于名片上的姓名、职称、医院和科室。
 */
public class wTextView extends TextView {

	private float mMaxTextSize;

	public wTextView(Context context) {
		super(context);
		init();
	}

	public wTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public wTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mMaxTextSize = getTextSize();
		setSingleLine(true);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText();
	}

	private void fitText() {
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		if (available <= 0 || mMaxTextSize == 0) {
			return;
		}
		String text = getText().toString();
		Paint paint = new Paint(getPaint());
		float size = mMaxTextSize;
		paint.setTextSize(size);
		while (size > mMaxTextSize / 2 && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
