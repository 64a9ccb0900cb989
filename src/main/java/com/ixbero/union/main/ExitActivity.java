/*
 * Shows a screen that the back key cannot close; its one button finishes it, opens the login
 * screen and calls the application's exit.
 */
package com.ixbero.union.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;

/**
 * <p>
 * exit Dialog
 * <p>
 */
public class ExitActivity extends Activity {

    private TextView btn_conflict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        btn_conflict = (TextView) findViewById(R.id.btn_conflict);
        btn_conflict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Login is started after finish and before the application exit call.
                startActivity(new Intent(ExitActivity.this, LoginActivity.class));
                IxberoApplication.getInstance().exit();
            }
        });

    }

    @Override
    public void onBackPressed() {   // 屏蔽返回键
    }
}
