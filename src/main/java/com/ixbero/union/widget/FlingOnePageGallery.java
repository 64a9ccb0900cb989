/*
 * Turns a finger fling on a Gallery into a one-item move by passing a left or right D-pad key to
 * the Gallery's own key handling.
 */
package com.ixbero.union.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FlingOnePageGallery extends Gallery {
	static final int NONE = 0;
	// 拖动
	static final int DRAG = 1;
	// 缩放
	static final int ZOOM = 2;
	int mode = NONE;
	private Context mContext;
	public FlingOnePageGallery(Context context) {
		super(context);
		this.mContext = context;
	}

	public FlingOnePageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	public FlingOnePageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean hehe = true;
		final int keyCode;
		if (e1 != null) {// 进行手指操作是e1和e2会有值
			// A finger moving right gives DPAD_LEFT; any other direction, including no horizontal
			// movement, gives DPAD_RIGHT.
			if (isScrollingLeft(e1, e2)) {
				keyCode = KeyEvent.KEYCODE_DPAD_LEFT;// 向左滑动的键码
			} else {
				keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;// 向右滑动的键码
			}
			onKeyDown(keyCode, null);
		} else {// 进行速度的滑动时的处理
			// With no start event, a vertical velocity of magnitude 2 or more jumps to the
			// truncated sum. For example, position 3 with velocityY 2.7 selects (int) 5.7 = 5.
			if (Math.abs(velocityY) >= 2) {
				int page = (int) (getSelectedItemPosition() + velocityY);
				setSelection(page);
			} else {
				hehe = super.onFling(e1, e2, velocityX, velocityY);
			}
		}
		return hehe;

	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();// e2.getX()将要到达的x坐标,e1.getX()起始x坐标
	}
}
