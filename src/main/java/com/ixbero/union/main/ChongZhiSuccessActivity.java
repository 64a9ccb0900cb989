/*
 * Shows the password-reset success screen; tapping chongxindenglu starts ActivityLogin_ with
 * FLAG_ACTIVITY_CLEAR_TOP, which removes the screens above a login activity already in the back
 * stack, and then closes this screen.
 */
package com.ixbero.union.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.chongzhi_success)
public class ChongZhiSuccessActivity extends Activity{
	
	@ViewById(R.id.chongxindenglu)
	TextView chongxindenglu;
	@Click(R.id.chongxindenglu)
	void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.chongxindenglu:
			
			Intent intent = new Intent(ChongZhiSuccessActivity.this,ActivityLogin_.class);
			
			// 关闭登录界面之上的所有界面
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			
			   // Finishing here keeps the success screen out of the back stack even when no login
			   // activity existed below it to clear to.
			   finish();
			
			break;
		
		
		}
		
	}
	@AfterViews
	public void viewDidLoad()
	{
		
		MyExitApp.getInstance().addActivity(this);
		
	}

}
