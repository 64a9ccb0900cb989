/*
 * Lets the user enter or edit a block of text and returns it to the caller. The text box is
 * prefilled from the "huanzhe_text" extra when that extra is present. Tapping OK with non-empty
 * text stores it under "huanjiao_text", sets RESULT_OK and closes the screen. Empty text only
 * shows a toast, and the screen stays open.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.huanjiao_text)
public class HuanJiaoAcitivty extends Activity {

	@ViewById(R.id.text)
	EditText text;
	String huanzhe_text;

	@AfterViews
	public void viewDidLoad() {
		huanzhe_text = getIntent().getStringExtra("huanzhe_text");
		if (huanzhe_text != null) {
			text.setText(huanzhe_text);
		}
		MyExitApp.getInstance().addActivity(this);
	}
	@Click(R.id.ok)
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:

			if (text.getText().toString() != null
					&& text.getText().toString().length() > 0) {
				// Reuses the launching intent as the result, so the caller also gets back the
				// extras it sent.
				Intent intent = getIntent();
				intent.putExtra("huanjiao_text", text.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(HuanJiaoAcitivty.this, "请输入患教内容",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
