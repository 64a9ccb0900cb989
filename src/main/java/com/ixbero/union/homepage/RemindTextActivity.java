/*
 * Edits a reminder text. The starting text arrives in the "tv_content" extra, and a non-empty edit
 * goes back under the same key with RESULT_OK on the launching intent. Empty input shows a toast
 * and keeps the screen open.
 */
package com.ixbero.union.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;

public class RemindTextActivity extends Activity {

	EditText text;
	TextView ok;
	String tixing_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_text);
		tixing_text=getIntent().getStringExtra("tv_content");
		IxberoApplication.getInstance().addActivity(this);
		
		// Must run before setText, because it binds the text field.
		initData();
		if(tixing_text!=null){
			text.setText(tixing_text);
		}
		
	}
	private void initData() {
		text=(EditText)findViewById(R.id.text);

		ok=(TextView)findViewById(R.id.ok);
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()){
				case R.id.ok:
					// toString never returns null, so the length test decides; text made only of
					// spaces still passes and is returned.
					if(text.getText().toString()!=null && text.getText().toString().length()>0){
						Intent i=getIntent();
						i.putExtra("tv_content", text.getText().toString());
						setResult(Activity.RESULT_OK, i);
						finish();
					}else{
						Toast.makeText(RemindTextActivity.this, "请输入提醒内容", Toast.LENGTH_LONG).show();
					}
					break;

				}
				
			}
		});
	}

}
