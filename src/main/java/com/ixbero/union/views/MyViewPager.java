/*
 * A ViewPager whose swiping can be switched off. While setScroll(false) is in effect, both touch
 * handling and interception return false, so drags neither turn pages nor are taken from child
 * views. Calls to setCurrentItem are not overridden, so code can still change the page.
 */
package com.ixbero.union.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private boolean mCanScroll = true;

	public MyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScroll(boolean canScroll)
	{
		this.mCanScroll = canScroll;
	}

	@Override
	public void scrollTo(int x, int y)
	{
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (this.mCanScroll)
			return super.onTouchEvent(ev);
		else {
			// Returning false leaves the event unconsumed, so the pager never starts a drag.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (this.mCanScroll)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}
}
