package com.ixbero.union.fragment;

import android.support.v4.app.Fragment;

/**
 * Every pager page must implement setTitle; the description page leaves it empty.
 */
public abstract class BasePagerFragment extends Fragment {
	public abstract void setTitle();
}
