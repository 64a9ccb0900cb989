/*
 * Registers itself with MyExitApp and closes when the send view is tapped. No data is read or
 * sent.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.zhimingpianshenqing)
public class ZhimingpianShenqingActivity extends Activity {
    @ViewById(R.id.send)
    TextView send;

    @AfterViews
    public void viewDidLoad() {
        // 把当前Activity放在集合里面
        MyExitApp.getInstance().addActivity(this);
    }

    @Click({ R.id.send })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // Tapping send only closes the screen; nothing else happens.
                finish();
                break;

            default:
                break;
        }
    }
}
