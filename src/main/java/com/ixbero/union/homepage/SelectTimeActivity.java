/*
 * Edits an interval value that arrives in the "tv_interval" extra. Pressing ok returns whatever
 * the field holds, even an empty string, under the same key with RESULT_OK.
 */
package com.ixbero.union.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;

public class SelectTimeActivity extends Activity {

	EditText num;
	String jilu;
	TextView ok,quxiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_time);
		jilu=getIntent().getStringExtra("tv_interval");

		initData();
		// When the extra is absent, jilu is null and setText(null) leaves the field empty.
		num.setText(jilu);
		IxberoApplication.getInstance().addActivity(this);
	}
	private void initData() {

		num=(EditText)findViewById(R.id.num);
		ok=(TextView)findViewById(R.id.ok);
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = getIntent();
				i.putExtra("tv_interval", num.getText().toString());
				setResult(Activity.RESULT_OK, i);
				finish();
				
			}
		});
		
		
	}

}
