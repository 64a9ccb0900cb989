/*
 * Declares two setters, each taking a View to act as the empty view.
 */
package com.ixbero.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyViewInternal(View emptyView);
	
	void setEmptyView(View emptyView);
	
}
