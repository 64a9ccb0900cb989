/*
 * Builds a tab strip over a ViewPager of fragments: a row of equal-width radio buttons, one per
 * menu label, with a sliding underline beneath it and the pager below. Tapping a tab and swiping a
 * page both run the same steps: slide the underline from fromPosition to the new index, mark only
 * that tab as selected, then store the index back in fromPosition. Tab i always maps to page i and
 * fragments.get(i). setContents must run before any other method, because it creates the radio
 * group, underline and pager that the others use. The context must be a FragmentActivity.
 */
package com.ixbero.union.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixbero.union.R;
import com.ixbero.union.adapter.MyFragmentPagerAdapter;
import com.ixbero.union.homepage.BasePagerFragment;
import com.ixbero.union.util.WindowUtil;

import java.util.List;

public class TopMenuPager extends LinearLayout implements
		RadioGroup.OnCheckedChangeListener {

	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private ImageView iv_line;
	private Context mContext;
	private String[] menuItems;
	private List<Fragment> fragments;
	/**
	 * The index the underline currently sits at; each animation starts from here.
	 */
	private int fromPosition = 0;
	/**
	 * Screen width divided by the tab count, using integer division: 1080 px over 4 tabs gives 270
	 * px each.
	 */
	private int itemWidth;

	public TopMenuPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setContents(String[] menuItems, List<Fragment> fragments) {
		this.menuItems = menuItems;
		this.fragments = fragments;

		// 标签
		RelativeLayout rlLayout = new RelativeLayout(mContext);
		rlLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.white));
		int currentWidth = WindowUtil.getScreenWidth(mContext);
		// An empty menuItems array makes this divide by zero and throw.
		itemWidth = (int) (currentWidth / menuItems.length);
		mRadioGroup = new RadioGroup(mContext);
		mRadioGroup.setOrientation(HORIZONTAL);
		mRadioGroup.setOnCheckedChangeListener(this);
		for (int i = 0; i < menuItems.length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(
					mContext).inflate(R.layout.item_pager_radio, null);
			radioButton.setText(menuItems[i]);
			if (i == 0) {
				// setSelected changes only the visual state, not the checked state, so no
				// onCheckedChanged fires during setup.
				radioButton.setSelected(true);
			}
			mRadioGroup.addView(radioButton, new LayoutParams(itemWidth,
					LayoutParams.MATCH_PARENT));
		}
		rlLayout.addView(
				mRadioGroup,
				new LayoutParams(LayoutParams.MATCH_PARENT, WindowUtil
						.dip2px(mContext, 42)));
		// 下划线表示
		iv_line = new ImageView(mContext);
		iv_line.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_line_color));
		RelativeLayout.LayoutParams liParams = new RelativeLayout.LayoutParams(itemWidth,
				WindowUtil.dip2px(mContext, 2));
		// The underline is one tab wide and 2 dp tall, pinned to the bottom of the 42 dp strip.
		liParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		rlLayout.addView(iv_line, liParams);
		this.addView(rlLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				WindowUtil.dip2px(mContext, 42)));

		// 填充ViewPager 内容
		mViewPager = new ViewPager(mContext);
		mViewPager.setId(3111113);
		// The support ViewPager treats a limit below 1 as 1, so the neighbouring pages are still
		// kept alive.
		mViewPager.setOffscreenPageLimit(0);
		// Throws ClassCastException if the view was inflated with a context that is not a
		// FragmentActivity.
		FragmentActivity fa = (FragmentActivity) mContext;
		MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(
				fa.getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		addView(mViewPager, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 默认显示第一页
		mViewPager.setCurrentItem(0);
	}

	/**
	 * 选中标签时，用下划线动画移到对应位置，并切换到对应页面
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// getSelection scans for the button the group has just checked.
		int position = getSelection();
		float fromXDelta = getRadioLeft(fromPosition);
		float toXDelta = getRadioLeft(position);
		AnimationSet set = new AnimationSet(true);
		// Deltas are offsets from the line's laid-out position at tab 0, because setFillAfter only
		// moves the drawing and the view's real position never changes. Moving from tab 1 to tab 3
		// at 270 px animates from 270 to 810.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				fromXDelta, toXDelta, 0, 0);
		set.addAnimation(translateAnimation);
		set.setFillAfter(true);
		set.setDuration(100);
		iv_line.startAnimation(set);
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			RadioButton mRadioButton = (RadioButton) mRadioGroup.getChildAt(i);
			// Every button is unchecked and only the selected flag marks the current tab, the same
			// state onPageSelected sets.
			mRadioButton.setChecked(false);
			if (position == i) {
				mRadioButton.setSelected(true);
			} else {
				mRadioButton.setSelected(false);
			}
		}

		// Updated before setCurrentItem because the pager's onPageSelected then animates from this
		// same index, which is a zero-length move instead of a second slide.
		fromPosition = position;
		mViewPager.setCurrentItem(position);
	}

	private float getRadioLeft(int position) {
		// Example: itemWidth 270 at position 2 gives 540.
		return itemWidth * position;
	}

	public int getSelection() {
		// 点哪个按钮，哪个就为true
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			RadioButton rb = (RadioButton) mRadioGroup.getChildAt(i);
			if (rb.isChecked()) {
				return i;
			}
		}
		// Falls back to the first tab when no button is checked.
		return 0;
	}

	public void setSelection(int position) {
		// Only the pager moves here; the tab highlight and underline follow through onPageSelected
		// when the page actually changes.
		mViewPager.setCurrentItem(position);
		requestLayout();
		invalidate();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			System.out.println("onPageScrollStateChanged");
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mViewPager.getCurrentItem();

		}

		@Override
		public void onPageSelected(int position) {
			// Repeats the tab-click steps so a swipe keeps the underline and highlight in step
			// with the page.
			float fromXDelta = getRadioLeft(fromPosition);
			float toXDelta = getRadioLeft(position);
			AnimationSet set = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					fromXDelta, toXDelta, 0, 0);
			set.addAnimation(translateAnimation);
			set.setFillAfter(true);
			set.setDuration(100);
			iv_line.startAnimation(set);

			for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
				RadioButton mRadioButton = (RadioButton) mRadioGroup
						.getChildAt(i);
				mRadioButton.setChecked(false);
				if (position == i) {
					mRadioButton.setSelected(true);
				} else {
					mRadioButton.setSelected(false);
				}
			}

			fromPosition = position;

			// Every fragment must be a BasePagerFragment or this cast throws; the page's data is
			// refreshed on each selection, whether it came from a swipe, a tab tap or
			// setSelection.
			BasePagerFragment mBasePagerFragment = (BasePagerFragment) fragments
					.get(position);
			mBasePagerFragment.refreshData();
			System.out.println(BasePagerFragment.class.getName());
		}
	}

}
