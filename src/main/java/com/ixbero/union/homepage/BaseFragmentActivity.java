/*
 * Base fragment activity whose onCreate first hands layout setup to the subclass through the
 * abstract initContentView, then logs the class name of the task's top activity. The helper
 * methods wire a shared title bar: title text, a back image that finishes the given activity, and
 * a right-hand button. They find these views by fixed ids, so they work only after a layout
 * containing those ids has been set.
 */
package com.ixbero.union.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * The activity argument is not used; the title view is looked up on this activity, so this
     * must be called after a layout containing hpTitleTxt is set, or findViewById returns null and
     * setText throws.
     */
    public void setTitle(Activity activity, String title) {

        TextView tv = (TextView) findViewById(R.id.hpTitleTxt);
        tv.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the task lookup, so the subclass has set its layout by the time anything
        // else happens in onCreate.
        initContentView(savedInstanceState);
        ActivityManager mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks for at most one task, so get(0) reads the foreground task; an empty list would make
        // get(0) throw.
        List<ActivityManager.RunningTaskInfo> rti = mAm.getRunningTasks(1);
        ActivityManager.RunningTaskInfo ar = rti.get(0);
        String activityName = ar.topActivity.getShortClassName();
        String nAme = ar.topActivity.getClassName();
        Log.w("current activity====================", nAme);

    }

    @SuppressLint("NewApi")
    public void bindBackClick(Activity activity) {
        // Looks up lyReturn on the given activity, not on this one, and the listener finishes that
        // same activity; the anonymous class can use the parameter because it is effectively
        // final.
        ImageView backView = (ImageView) activity.findViewById(R.id.lyReturn);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

    }

    @SuppressLint("NewApi")
    public void bindRightButton(Activity activity, String text,
            View.OnClickListener onClickListener) {
        Button rightBtn = (Button) activity.findViewById(R.id.rightBtn);
        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(onClickListener);

    }
    /**
     * Same as the three-argument version except that no click listener is attached; the button is
     * only given its text and made visible.
     */
    @SuppressLint("NewApi")
    public void bindRightButton(Activity activity, String text
              ) {
        Button rightBtn = (Button) activity.findViewById(R.id.rightBtn);
        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
    

    }

    /**
	 * 设置布局
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void initContentView(Bundle savedInstanceState);

	/**
	 * 初始化控件
	 */
	protected void initView() {
	}
    
}
