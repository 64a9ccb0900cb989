/*
 * Decides when a page loads: lazyLoad runs only when the page is both resumed and the visible one.
 * If the hint arrives first, onResume triggers the load; if the page resumes first, the hint
 * triggers it. lazyLoad can run again each time the page becomes visible while resumed, so
 * overrides must tolerate repeat calls.
 */
package com.ixbero.union.homepage;

import android.support.v4.app.Fragment;

/**
 * TopMenuPager 的页面基类。页面显示给用户时（已 resume 且是当前页）调用 lazyLoad 加载数据；
 * 每次选中该页时 TopMenuPager 调用 refreshData。
 */
public abstract class BasePagerFragment extends Fragment {

	public abstract void setTitle();

	public void refreshData() {
	}

	protected void lazyLoad() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before the fragment is resumed; isResumed skips that case, and
		// onResume loads the page later.
		if (isVisibleToUser && isResumed()) {
			lazyLoad();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			lazyLoad();
		}
	}
}
