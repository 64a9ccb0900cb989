/*
 * Shows the user-protocol layout with its title string and a back button, and does nothing else.
 */
package com.ixbero.union.main;

import android.os.Bundle;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;

public class UserprotocolActivity extends BaseActivity{

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_userprotocol);
		initView();
	}

	@Override
	public void initView() {
		setTitle(this, R.string.text_userprotocol);
		bindBackClick(this);
	}

}
