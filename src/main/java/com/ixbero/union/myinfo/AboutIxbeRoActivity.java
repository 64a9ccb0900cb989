/*
 * Shows the about screen. It sets the layout, titles the screen with the app name, binds the back
 * button and registers the activity with the application instance.
 */
package com.ixbero.union.myinfo;

import android.os.Bundle;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;

/**
 * 关于心医
 * 
 */
public class AboutIxbeRoActivity extends BaseActivity {

	/**
	 * 初始化内容视图布局
	 */
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_ixbero);

		initTitle();
		// 初始化视图
		initView();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		setTitle(this, R.string.app_name);
		// 绑定返回按钮
		bindBackClick(this);
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		IxberoApplication.getInstance().addActivity(this);
	}

}
