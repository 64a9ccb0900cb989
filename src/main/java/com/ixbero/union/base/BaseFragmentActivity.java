/*
 * Base activity for screens with a shared header: onCreate calls the subclass's initContentView
 * first and then logs the class name of the top activity, while helper methods set the title text,
 * make the return icon finish an activity and show the right-hand button, each view found by a
 * fixed id.
 */
package com.ixbero.union.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;

public abstract class BaseFragmentActivity extends FragmentActivity {
	
	public void setTitle(Activity activity,String title) {
		// Searches this activity's own content view, not the argument's, so it needs a layout
		// holding hpTitleTxt; if the view is missing, setText throws.
		TextView headText = (TextView) findViewById(R.id.hpTitleTxt);
		headText.setText(title);
	}

    protected abstract void  initContentView(Bundle savedInstanceState);

    protected void  initView(){};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Subclass setup runs right after super.onCreate and before the task lookup below.
		initContentView(savedInstanceState);
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
		// Takes element 0 of a list requested with at most one entry, the task currently in front.
		ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);  
		 String shortClassName = runningTaskInfo.topActivity.getShortClassName();
		  String className = runningTaskInfo.topActivity.getClassName();  
		  Log.w("current activity====================",className);
		
	}

	/**
	 * The parameter is final so the click listener can capture it and later call finish on that
	 * activity.
	 */
	public void bindBackClick(final Activity activity) {
		ImageView lyReturn = (ImageView) activity.findViewById(R.id.lyReturn);
		lyReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
	}

    public void bindRightButton(Activity activity, String text, View.OnClickListener onClickListener) {
        Button rightBtn = (Button) activity.findViewById(R.id.rightBtn);

        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(onClickListener);
    }

    /**
     * Unlike the overload above, attaches no click listener.
     */
    public void bindRightButton(Activity activity, String text) {
        Button rightBtn = (Button) activity.findViewById(R.id.rightBtn);

        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
    }
}
