package com.ixbero.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the labels, drawable and typeface of a pull-to-refresh loading layout. Labels take
 * CharSequence, so styled text also works.
 */
public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the drawable used in the loading layout.
	 */
	public void setLoadingDrawable(Drawable imageDrawable);
	
	/** 
	 * Set the last update label for the user.
	 */	
	public void setLastUpdatedLabel(CharSequence label);
	/**
	 * Set the Typeface used to display the Text in the PullToRefresh.
	 * @param tf - New Typeface to use.
	 */
	public void setTextTypeface(Typeface tf);
}
