/*
 * Shows a two-button dialog on an untitled activity. Cancel dismisses it and finishes; confirm
 * calls MyExitApp.getInstance().exit() and then System.exit(0), ending the process.
 */
package com.ixbero.union.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixbero.union.R;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public class ExitDlgActivity extends Activity {
	Dialog exitDlg;
	TextView btnExitOk;
	TextView btnExitCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.layout_exit, null);
		exitDlg = new Dialog(this, R.style.exitDlgStyle);
		exitDlg.setContentView(contentView);
		btnExitOk = (TextView) contentView.findViewById(R.id.btnOk);
		btnExitOk.setOnClickListener(myClickListn);
		btnExitCancel = (TextView) contentView.findViewById(R.id.btnCancel);
		btnExitCancel.setOnClickListener(myClickListn);
		exitDlg.show();

		exitDlg.setCanceledOnTouchOutside(true);
		// Called after setCanceledOnTouchOutside, this leaves the dialog closable only by its two
		// buttons.
		exitDlg.setCancelable(false);
		MyExitApp.getInstance().addActivity(this);
	}

	public View.OnClickListener myClickListn = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.btnCancel:
				exitDlg.dismiss();
				finish();
				break;
			case R.id.btnOk:
				logout();
				break;
			default:
				break;
			}
		}
	};

	@Background
	public void logout() {
		exit();
	}

	@UiThread
	public void exit() {
		MyExitApp.getInstance().exit();
		System.exit(0);
	}
}
