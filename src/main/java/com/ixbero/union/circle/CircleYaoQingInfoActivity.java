/*
 * Shows one alliance invitation with its members in a grid and lets the doctor accept or ignore
 * it. With an "AllianceID" extra it fetches the invitation in the background, then builds the
 * screen on the UI thread in result_list_data. Without one, it reads the Alliance passed as the
 * "alliance" extra and builds the screen directly. Accept and ignore call inviteVerificationIgnore
 * with type "1" or "0". On success an "agreemsg" Message goes out on EventBus so the invitation
 * list reloads, and this screen closes.
 */
package com.ixbero.union.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.CircleAddDoctorAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.bean.Members;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.Message;
import com.ixbero.union.tools.ToastProgressBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.circle_my_yaoqinginfo)
public class CircleYaoQingInfoActivity extends BaseActivity{
	
	@ViewById(R.id.btn_Cancel) TextView btn_Cancel; 
	@ViewById(R.id.btn_Ok) TextView btn_Ok; 
	@ViewById(R.id.gridview) GridView gridview;
	@ViewById(R.id.lyReturn) ImageView lyReturn;
	@ViewById(R.id.hpTitleTxt) TextView mTitleTv;
	@ViewById(R.id.name) TextView mName;
	@ViewById(R.id.discription) TextView mDisTextView;
	@ViewById(R.id.btn_state) TextView btn_state;
	CircleAddDoctorAdapter adapter;
	
	/**
	 * 传过来的联盟对象
	 */
	Alliance mAlliance;
	List<Members> list;
	
	String allianceID;
	
	DataCenter dataCenter;
	
	@AfterViews
	public void viewDidLoad() {
		allianceID=getIntent().getStringExtra("AllianceID");
		// A null or empty id selects the intent-object path; any other value triggers a server
		// fetch.
		if(allianceID!=null&&!allianceID.equals("")){
			init();
		}else{
		// Order matters: initList sets mAlliance and list, setAdapter binds list, and initView
		// reads mAlliance and notifies the adapter.
		initList();
		setAdapter();
		initView();
		}
		MyExitApp.getInstance().addActivity(this);
	}
	
	@Background
	public void init(){
		dataCenter = new DataCenter();
		list = new ArrayList<Members>();
		String backinfo;
		try {
			backinfo = dataCenter.TaskinviteVerification(allianceID);
			// result_list_data is @UiThread, so the reply is parsed and applied on the UI thread
			// after this call queues it.
			result_list_data(backinfo);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("操作失败");
			finish();
		}
	}
	
	public void setAdapter(){
		adapter = new CircleAddDoctorAdapter(this, list);
		gridview.setAdapter(adapter);
	}
	
	public void initList(){
		dataCenter = new DataCenter();
		list = new ArrayList<Members>();
		
		mAlliance = (Alliance) getIntent().getSerializableExtra("alliance");
		if(mAlliance.getMembers() == null){
			list.clear();
		}
		else{
			// Arrays.asList wraps the members array in a fixed-size list that replaces the empty
			// ArrayList; setAdapter then binds this list.
			list = Arrays.asList(mAlliance.getMembers());
		}
	}
	
	
	@Click({R.id.lyReturn,R.id.btn_Cancel,R.id.btn_Ok})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.btn_Cancel:
			submit("0");
			break;
		case R.id.btn_Ok:
			submit("1");
			break;
		default:
			break;
		}
	}
	
	@Background
	public void submit(String type) {
		String backInfoString = "";
		try {
			// type is "1" from btn_Ok and "0" from btn_Cancel; mAlliance supplies both the
			// alliance id and the inviting doctor's id.
			backInfoString = dataCenter.inviteVerificationIgnore(mAlliance.getAllianceID(), Const.getDoctorID(), type, mAlliance.getInviteDoctorID());
		} catch(Exception e1) {
			e1.printStackTrace();
		};
		
		try {
			JSONObject jsonObject = new JSONObject(backInfoString);
			String ret = jsonObject.getString("ret");
			if("0".equals(ret)) {
				showToast("操作成功");
				Message msg=new Message("agreemsg","OK");
				// CircleYaoQingActivity listens for this method name and reloads its list.
				EventBus.getDefault().post(msg);
				finish();
			}else {
				showToast("操作失败");
			}
		} catch(JSONException e) {
			e.printStackTrace();
			showToast("操作失败");
		}
	}

	@UiThread
	public void showToast(String msg) {
		ToastProgressBar.showToast(this, msg);
	}
	
	@Override
	@UiThread
	public void initView(){
		// mTitleTv ends up showing the characteristic when that is set and otherwise the alliance
		// name, because the second setText overwrites the first.
		if(mAlliance.getAlliancename()!= null)
		{
			mTitleTv.setText(mAlliance.getAlliancename());
			mName.setText(mAlliance.getAlliancename());
		}
		if(mAlliance.getCharacteristic() != null)
		{
			mTitleTv.setText(mAlliance.getCharacteristic());
		}
		
		// State "2" shows "已同意" and "0" shows "已忽略" in place of both buttons; any other state,
		// including null, keeps the buttons.
		if(mAlliance.getState() != null && mAlliance.getState().equals("2")){
			btn_Cancel.setVisibility(View.GONE);
			btn_Ok.setVisibility(View.GONE);
			btn_state.setVisibility(View.VISIBLE);
			btn_state.setText("已同意");
		}else if(mAlliance.getState() != null && mAlliance.getState().equals("0")){
			btn_Cancel.setVisibility(View.GONE);
			btn_Ok.setVisibility(View.GONE);
			btn_state.setVisibility(View.VISIBLE);
			btn_state.setText("已忽略");
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void initContentView(Bundle savedInstanceState) {


		
	}
	
	@UiThread
	public void result_list_data(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			// Only ret 0 counts as success, and only the first Alliance in "data" is used.
			if(ret==0){
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				List<Alliance> ls = gson.fromJson(data, new TypeToken<List<Alliance>>() {}.getType());
				if (ls != null && !ls.isEmpty()) {
					mAlliance = ls.get(0);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// With a failed fetch, a non-zero ret or an empty "data" array, mAlliance stays null, so
		// the screen toasts and closes instead of drawing.
		if(mAlliance == null){
			showToast("操作失败");
			finish();
			return;
		}
		if(mAlliance.getMembers() == null){
			mAlliance.setMembers(null);
			list.clear();
		}else{
			if (mAlliance.getMembers() != null) {
				list = Arrays.asList(mAlliance.getMembers());
			}
		}
	setAdapter();
	initView();
	}
	
	
}
