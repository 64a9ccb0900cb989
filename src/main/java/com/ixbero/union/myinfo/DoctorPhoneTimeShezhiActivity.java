/*
 * Maintains a list of phone-consultation time entries passed in by the caller and returns the
 * edited list. The list arrives as the "time_list" extra and is shown through PhoneTimeAdapter. A
 * time chosen in ChooseDateActivity_ comes back as an EventBus Message with method
 * "kaitongphonetime" and fills xuanzeshijian; the add button then appends that text to the list
 * and clears it. The return button puts the list back as "list" on the starting Intent and sets
 * RESULT_OK.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.PhoneTimeAdapter;
import com.ixbero.union.hospital.ChooseDateActivity_;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.doctor_phonetimeshezhi)
public class DoctorPhoneTimeShezhiActivity extends Activity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.list_view)
	ListView list_view;

	@ViewById(R.id.tianjia)
	ImageView tianjia;

	@ViewById(R.id.xuanzeshijian)
	TextView xuanzeshijian;
	PhoneTimeAdapter adapter;
	ArrayList<String> list;
	Intent intent;
	String kaitongphonetime;

	@AfterViews
	public void viewDidLoad() {
		intent = getIntent();
		// The add button edits the caller's ArrayList in place, and a missing extra leaves it
		// null.
		list = intent.getStringArrayListExtra("time_list");
		setAdapter();
		// Registered here and unregistered in onDestroy, so events stop arriving once the screen
		// is gone.
		EventBus.getDefault().register(this);
		MyExitApp.getInstance().addActivity(this);
	}

	@Click({ R.id.lyReturn, R.id.tianjia, R.id.xuanzeshijian })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			// Only this button sets a result; leaving through the system back key finishes with
			// the default canceled result and no list.
			intent.putStringArrayListExtra("list", list);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.tianjia:
			if (xuanzeshijian.getText().toString() != ""
					&& xuanzeshijian.getText().toString().length() > 0) {
				list.add(xuanzeshijian.getText().toString());
				setAdapter();
				textViewclear();
			}
			break;
		case R.id.xuanzeshijian:
			// This local Intent shadows the field, so the field is still the one handed back on
			// leaving.
			Intent intent = new Intent(this, ChooseDateActivity_.class);
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 5);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	public void setAdapter() {
		// A new adapter is built on every change instead of notifying the old one.
		adapter = new PhoneTimeAdapter(this, list);
		list_view.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@UiThread
	public void onEventMainThread(Message msg) {
		if (msg.getMethod().equals("kaitongphonetime")) {
			kaitongphonetime = (String) msg.getObject();
			refreshbeginView();
		}
	}

	@UiThread
	public void refreshbeginView() {
		xuanzeshijian.setText(kaitongphonetime);
	}

	@UiThread
	public void textViewclear() {
		xuanzeshijian.setText("");
	}
}
