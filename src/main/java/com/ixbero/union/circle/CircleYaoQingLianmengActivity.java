/*
 * Lets the doctor pick one of their alliances and send an invitation to the doctor identified by
 * the "DcId" extra. Each onResume rebuilds the list and adapter and reloads the alliances from
 * getMyUnion, so an alliance created in CreateLianmengActivity_ appears on return. Tapping a row
 * toggles single selection and records its id in allianceId. The send button runs inviteSend in
 * the background and maps ret codes to messages. showToast finishes the activity for the three
 * outcome texts of ret "0", "1" and "2", so those texts double as close signals.
 */
package com.ixbero.union.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.LianMengNameAdapter;
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.ToastProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.yaoqingjia_lianmeng)
public class CircleYaoQingLianmengActivity extends Activity{
	
	@ViewById(R.id.list_view) ListView list_view;
	@ViewById(R.id.create_lianmeng) TextView create_lianmeng;
	@ViewById(R.id.fasong) TextView fasong;
	LianMengNameAdapter adapter;
	DataCenter dataCenter;
	
	String allianceId;
	List<Alliance> list;
	String DcId;
	
	
	@AfterViews
	public void viewDidLoad() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, which is why viewDidLoad does nothing.
		initBoot();
	}
	
	public void initBoot(){
		initList();
		setAdapter();
		initData();
		MyExitApp.getInstance().addActivity(this);
	}
	
	public void setAdapter(){
		adapter = new LianMengNameAdapter(CircleYaoQingLianmengActivity.this, list);
		list_view.setAdapter(adapter);
	}
	
	public void initList(){
		dataCenter = new DataCenter();
		DcId = getIntent().getStringExtra("DcId");
		list = new ArrayList<Alliance>();
		// Reset with each rebuild, since the fresh list has no selected row.
		allianceId = null;
	}
	
	@Click({R.id.fasong,R.id.create_lianmeng})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.fasong:
			sendInvite();
			break;
		case R.id.create_lianmeng:
			Intent create_intent = new Intent(this, CreateLianmengActivity_.class);
			startActivity(create_intent);
			break;
		}
	}
	
	@ItemClick(R.id.list_view)
	void itemClick(int position) {
		// Selecting an unselected row clears all others, so at most one row is selected; tapping
		// the selected row again deselects it and clears allianceId. Example: rows 0 to 2 with row
		// 1 selected, tap row 2: row 2 becomes true, rows 0 and 1 false, and allianceId becomes
		// row 2's id.
		if (list.get(position).isSelect() == false) {
			for(int i = 0; i < list.size(); i++) {
				if(i == position) {
					list.get(position).setSelect(true);
				}else {
					list.get(i).setSelect(false);
				}
			}
			allianceId = list.get(position).getAllianceID();
		}else {
			allianceId = null;
			list.get(position).setSelect(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Background
	public void sendInvite(){
		// A null allianceId means no row is selected. The toast still reaches the UI thread
		// through the @UiThread showToast.
		if(allianceId==null){
			showToast("请选择联盟");
		}else{
		String backInfoString = "";
		try {
			// Argument order is the alliance id, then the invited doctor's id from the extra, then
			// the current doctor's id.
			backInfoString = dataCenter.inviteSend(allianceId,DcId,Const.getDoctorID());
		} catch(Exception e1) {
			e1.printStackTrace();
		}

		try {
			JSONObject jsonObject = new JSONObject(backInfoString);
			String ret = jsonObject.getString("ret");
			if("0".equals(ret)) {
				showToast("邀请发送成功，请耐心等待医生同意");
			}else if("1".equals(ret)){
				showToast("邀请已经发送，请等待医生审核");
			}else if("2".equals(ret)){
				showToast("该医生已经是盟友，请邀请其他医生");
			}else{
				// Any other ret shows a generic failure toast and keeps the screen open for
				// another try.
				String msg = jsonObject.getString("msg");
				showToast("发送失败");
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		}
	}
	
	@Background
	public void initData() {
		String backInfo = "";
		try {
			backInfo = dataCenter.getMyUnion(Const.doctorID);
		} catch(Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			JSONObject jsonObject = new JSONObject(backInfo);
			String ret = jsonObject.getString("ret").trim();
			if("0".equals(ret)) {
				String ssString = jsonObject.getString("data");
				Gson gson = new Gson();
				List<Alliance> ps = gson.fromJson(ssString,
						new TypeToken<List<Alliance>>() {
						}.getType());
				initView(ps);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void initView(List<Alliance> ps) {
		// Appends to the new empty list that initList created on this resume, so rows from earlier
		// loads are not carried over.
		list.addAll(ps);
		adapter.notifyDataSetChanged();
	}

	@UiThread
	public void showToast(String msg) {
		// These three texts are exactly the ones sendInvite shows for ret "0", "1" and "2".
		// Changing a text in one place but not the other stops the screen closing for that
		// outcome.
		if("邀请发送成功，请耐心等待医生同意".equals(msg)||"邀请已经发送，请等待医生审核".equals(msg) || "该医生已经是盟友，请邀请其他医生".equals(msg)){
			finish();
		}
		ToastProgressBar.showToast(CircleYaoQingLianmengActivity.this, msg);
	}
	
}
