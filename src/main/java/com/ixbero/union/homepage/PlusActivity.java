/*
 * Hosts the visit-notice screen. It sets the layout and title, then fills a TopMenuPager with
 * three tabs: today's added slots, pending reviews and reviewed requests. initContentView must set
 * the layout before initData looks up the pager.
 */
package com.ixbero.union.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseFragmentActivity;
import com.ixbero.union.widget.TopMenuPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 加号界面(看诊通知)
 */
public class PlusActivity extends BaseFragmentActivity {
	private TopMenuPager topMenuPager;
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_plus);
		initData();
	}
	
	private void initData() {
		setTitle(this, "看诊通知");
		bindBackClick(this);
		topMenuPager = (TopMenuPager) findViewById(R.id.topMenuPager);
		List<Fragment> fs=new ArrayList<Fragment>();
		PlusExamineFragment plusExamineFragment = new PlusExamineFragment();//已审核
		PlusFragment plusFragment = new PlusFragment();//今日加号
		PlusNoExamineFragment plusNoExamineFragment = new PlusNoExamineFragment();//待审核
		// The order of adding fixes the tab order and must match the titles array below: index 0
		// is today, 1 is pending and 2 is reviewed.
		fs.add(plusFragment);
		fs.add(plusNoExamineFragment);
		fs.add(plusExamineFragment);
		topMenuPager.setContents(new String[]{"今日加号","待审核","已审核"}, fs);
	}

	@Override
	public void initView() {
		// Registers this screen with the application object.
		IxberoApplication.getInstance().addActivity(this);

	}

}
