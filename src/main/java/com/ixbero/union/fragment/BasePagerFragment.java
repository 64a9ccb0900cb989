package com.ixbero.union.fragment;

/**
 * Every pager page must implement setTitle; the description page leaves it empty. Joined to
 * homepage.BasePagerFragment, the page type TopMenuPager works with.
 */
public abstract class BasePagerFragment extends com.ixbero.union.homepage.BasePagerFragment {
	public abstract void setTitle();
}
