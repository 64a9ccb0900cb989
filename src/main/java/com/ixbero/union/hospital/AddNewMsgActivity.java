/*
 * Form for adding a schedule entry made of free text and a date-time. The select_time button opens
 * a TimeSelectDialog whose chosen string is written into datetime. Save requires both fields and
 * uses DateCompare to accept only a time after the current minute. Then create_richeng sends the
 * uid, the text and the time from a background thread. result_statr reads the reply on the UI
 * thread and either finishes the screen or shows the server's message.
 */
package com.ixbero.union.hospital;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import lhw.base.dialog.TimeSelectDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.addnewmsgxml)
public class AddNewMsgActivity extends Activity {
	@ViewById(R.id.save)
	TextView save;
	@ViewById(R. id.cancel)
	TextView cancel;
	@ViewById(R. id.datetime)
	TextView datetime;
	@ViewById(R. id.msgcontent)
	EditText msgcontent;
	@ViewById(R. id.select_time)
	TextView select_time;// 选择时间
	int year, month, day, hour, min;
	DataCenter dataCenter;
	PreferenceHelper preferenceHelper;

	/** 初始化 **/
	@AfterViews
	public void viewDidLoad() {
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();

		MyExitApp.getInstance().addActivity(this);
	}

	@Click({ R.id.save, R.id.cancel, R.id.select_time })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// The text is trimmed for this check but sent untrimmed; datetime is not trimmed.
			if (msgcontent.getText().toString().trim().length() > 0
					&& datetime.getText().toString().length() > 0) {
				// DateCompare returns 0 only for a time strictly later than now. An equal minute,
				// an earlier time or an unparsable string gives 1 and shows "make sure the time is
				// after the current time".
				int time = DateCompare(datetime.getText().toString());
				if (time == 0) {
					create_richeng();
				} else {
					Toast.makeText(AddNewMsgActivity.this, "请确保时间是当前时间之后", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(AddNewMsgActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.select_time: {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard opened for msgcontent is toggled away so it does not cover the dialog.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			TimeSelectDialog dia = new TimeSelectDialog(AddNewMsgActivity.this,
					0);
			dia.setDialogDismissListener(new TimeSelectDialog.DialogDismissListener() {

				@Override
				public void onTimeSelect(String data) {
					// The dialog's string is stored as-is and must match "yyyy-MM-dd HH:mm", or
					// DateCompare fails to parse it and save is refused.
					datetime.setText(data);
				}
			});
			dia.show();
		}
			break;

		default:
			break;
		}
	}

	@Background
	public void create_richeng() {
		// Any exception from the request is only printed and result_statr is never reached, so the
		// form stays open with no message.
		try {
			String statr = dataCenter.SetDoctorSchedule(Const.uid,
					msgcontent.getText().toString(), datetime.getText()
							.toString());
			result_statr(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void result_statr(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			// Both "ret" and "msg" must be present; a missing key throws JSONException, which is
			// printed, and no toast appears.
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			if (ret == 0) {
				Toast.makeText(AddNewMsgActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(AddNewMsgActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public int DateCompare(String stime) {
		// Starts at 1 (reject), so any parse failure also rejects.
		int i = 1;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// Formatting and re-parsing now drops seconds, so times compare at minute precision. For
		// example, at 10:30:45 a choice of 10:30 gives a difference of 0 and returns 1, while
		// 10:31 gives -60000 and returns 0.
		String str = formatter.format(curDate);
		Date dt1, dt2;
		try {
			dt1 = formatter.parse(str);
			dt2 = formatter.parse(stime);
			if (dt1.getTime() - dt2.getTime() < 0) {
				i = 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return i;
	}
}
