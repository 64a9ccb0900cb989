/*
 * Edits one extra medical-history field of a patient, with the field's title, codes and patient id
 * taken from the intent. When the "biaoshi" extra is "1", the screen edits an existing entry: it
 * preloads the content, keeps the entry id and shows the delete button. Save and delete each call
 * DataCenter on a background thread and pass the raw response to a UI-thread handler. That handler
 * parses "ret"; on 0 it posts Message("result", true) on the default EventBus and closes the
 * screen. Any other ret shows a generic error toast, and an unparsable response is only printed.
 */
package com.ixbero.union.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.Message;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.add_patient_ziduan)
public class AddPatientZiDuanActivity extends BaseActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.rightBtn)
	TextView rightBtn;
	@ViewById(R.id.delete)
	TextView delete;
	@ViewById(R.id.ziduan_content)
	EditText ziduan_content;
	/**
	 * Created in initBoot, so the background save and delete calls rely on the views having been
	 * set up first.
	 */
	DataCenter dataCenter;
	String guanlian_id;
	String code;
	String patient_id;
	String title;
	/**
	 * Only set in edit mode ("biaoshi" is "1"); delete_data sends it as the key of the entry to
	 * remove.
	 */
	String code_id;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		initBoot();
	}

	public void initTitle() {
		// The right title button is the save action handled under R.id.rightBtn in onClick.
		bindRightButton(this, "保存");
	}

	public void initBoot() {
		dataCenter=new DataCenter();
		guanlian_id=getIntent().getStringExtra("guanlian_id");
		code=getIntent().getStringExtra("code");
		patient_id=getIntent().getStringExtra("patient_id");
		title=getIntent().getStringExtra("title");
		setTitle(this, title);
		ziduan_content.setHint("请输入"+title);
		// The delete button is shown only for an existing entry, so delete_data is reachable only
		// once code_id has been read.
		if(getIntent().getStringExtra("biaoshi").equals("1")){
			delete.setVisibility(View.VISIBLE);
			ziduan_content.setText(getIntent().getStringExtra("content"));
			code_id=getIntent().getStringExtra("id");
		}else{
			delete.setVisibility(View.GONE);
		}
		MyExitApp.getInstance().addActivity(this);
	}

	@Background
	public void delete_data() {
		try {
			// The response is passed on as a string and parsed on the UI thread; an exception from
			// the network call is only printed and leaves the screen open.
			String statr=dataCenter.DelOtherColms(code_id);
			delete_result(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void delete_result(String statr){
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				Message msg = new Message("result", true);
				EventBus.getDefault().post(msg);
				finish();
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				Const.Toast_statr(this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Background
	public void update_data() {
		try {
			// The text is read from the EditText on the background thread and sent together with
			// the link id, field code, patient id and Const.doctorID.
			String statr=dataCenter.savePatientMedicalHistoryOtherColms(guanlian_id, patient_id, Const.doctorID, code, ziduan_content.getText().toString());
			result_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void result_data(String statr){
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				Message msg = new Message("result", true);
				EventBus.getDefault().post(msg);
				finish();
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			} else {
				Const.Toast_statr(this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Click({ R.id.rightBtn, R.id.lyReturn,R.id.delete })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			// An empty field never reaches the server; the user gets a prompt instead.
			if(ziduan_content.getText().toString()!=null&&ziduan_content.getText().toString().length()>0){
				update_data();
			}else{
				Toast.makeText(this, "请输入字段信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lyReturn:
			finish();
			break;
		case R.id.delete:
			delete_data();
			break;
		}
	}
}
