/*
 * Shows the user agreement: initContentView sets the layout, then init sets the title and binds
 * back-click handling through BaseActivity helpers.
 */
package com.ixbero.union.main;

import android.os.Bundle;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;

public class Userprotocol extends  BaseActivity{

	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.user_protocol);
		init();
		
	}
	public void init(){
		setTitle(this, "用户协议");
		bindBackClick(this);
	}
}
