/*
 * Shows the "查找结果" screen, whose title bar has a right button labelled "邀请". That button opens the
 * doctor invitation share screen, and the back icon closes this one; the activity registers itself
 * with MyExitApp once its views are bound.
 */
package com.ixbero.union.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.circle_chazhaojieguo)
public class CircleSelectResultActivity extends BaseActivity {

	@ViewById(R.id.lyReturn) ImageView lyReturn;
	@ViewById(R.id.rightBtn) TextView rightBtn;
	
	
	@AfterViews
	public void viewDidLoad() {
		initTitle();
		// Registration happens in the @AfterViews hook, so it runs once the layout from @EActivity
		// has been bound.
		MyExitApp.getInstance().addActivity(this);
	}

	
	public void initTitle(){
		setTitle(this, "查找结果");
		bindRightButton(this, "邀请");
	}
	
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
	
	/**
	 * rightBtn opens CircleYaoQingDoctorActivity_ with no extras.
	 */
	@Click({R.id.rightBtn,R.id.lyReturn})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.rightBtn:
			Intent yaoqing_intent = new Intent(this, CircleYaoQingDoctorActivity_.class);
			startActivity(yaoqing_intent);
			break;
		}
	}
	
}
