package com.ixbero.union.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 浏览图片用的 ViewPager。页面里的 PhotoView 双指缩放时，ViewPager 拦截触摸可能抛出
 * IllegalArgumentException（pointerIndex out of range），这里忽略该次事件而不崩溃。
 */
public class wViewPager extends ViewPager {

	public wViewPager(Context context) {
		super(context);
	}

	public wViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
