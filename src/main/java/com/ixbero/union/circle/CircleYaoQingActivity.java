/*
 * Lists the alliance invitations awaiting the current doctor's verification. On load it shows a
 * loading dialog, fetches invite info in the background, and parses the "data" array with Gson
 * into Alliance rows. Those rows are swapped into the adapter's list on the UI thread. Tapping a
 * row opens CircleYaoQingInfoActivity_ with that Alliance, and when that screen posts an
 * "agreemsg" Message over EventBus this activity reloads. The list object is shared by the adapter
 * and the click listener, so it is only mutated in place, never replaced.
 */
package com.ixbero.union.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.YaoQingAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.Message;
import com.ixbero.union.tools.ToastProgressBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.circle_my_yaoqingyanzheng)
public class CircleYaoQingActivity extends BaseActivity{
	
	@ViewById(R.id.list_view) ListView list_view;
	@ViewById(R.id.lyReturn) ImageView lyReturn;
	YaoQingAdapter adapter;
	DataCenter dataCenter;
	
	List<Alliance> list;
	
	private LoadingDialog mLoadingDialog;
	
	@AfterViews
	public void viewDidLoad() {
		initTitle();
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show();
		// Order matters: initList creates list and dataCenter before setAdapter binds the list,
		// and initData needs dataCenter.
		initList();
		setAdapter();
		initData();
		// onDestroy unregisters, so events are delivered only while this activity exists.
		EventBus.getDefault().register(this);
		MyExitApp.getInstance().addActivity(this);
	}
	public void initTitle(){
		setTitle(this, "我的邀请验证");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	// 刷新视图
		@UiThread
		public void onEventMainThread(Message msg) {
			// Only "agreemsg", posted by the info screen after an accept or ignore succeeds,
			// triggers a reload; other messages are ignored.
			if (msg.getMethod().equals("agreemsg")) {
				refreshView();
			}
		}
		
		@UiThread
		public void refreshView() {
			// initView clears again before adding, so a reload never shows rows twice.
			list.clear();
			initData();
		}
	
	@Background
	public void initData() {
		String backInfoString = "";
		try {
			backInfoString = dataCenter.getInviteInfo(Const.getDoctorID());
		} catch(Exception e1) {
			// On failure backInfoString stays empty, parsing below fails and only a stack trace is
			// logged.
			e1.printStackTrace();
		}
		// Every reply, failed or not, closes the dialog (dismiss may be called from any thread).
		mLoadingDialog.dismiss();

		try {
			JSONObject jsonObject = new JSONObject(backInfoString);
			String ret = jsonObject.getString("ret");
			if("0".equals(ret)) {
				String string = jsonObject.getString("data");
				Gson gson = new Gson();
				// The anonymous TypeToken keeps the generic List<Alliance> type, so Gson maps each
				// element of the "data" array to an Alliance.
				List<Alliance> ps = gson.fromJson(string,
						new TypeToken<List<Alliance>>() {
						}.getType());
				initView(ps);
			}else{
				// Any ret other than "0" is shown as "no invitation data" and leaves the current
				// rows untouched.
				showToast("没有邀请验证数据");
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	@Click({R.id.lyReturn})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		default:
			break;
		}
	}

	@UiThread
	public void initView(List<Alliance> ps) {
		mLoadingDialog.dismiss();
		// Cleared and refilled rather than reassigned, because the adapter and the click listener
		// hold this same list reference.
		list.clear();
		list.addAll(ps);
		adapter.notifyDataSetChanged();
	}

	@UiThread
	public void showToast(String msg) {
		ToastProgressBar.showToast(this, msg);
	}

	public void initList(){
		dataCenter = new DataCenter();
		list = new ArrayList<Alliance>();
	}
	
	public void setAdapter(){
		adapter = new YaoQingAdapter(this, list);
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(listener);
	}
	
	  AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(CircleYaoQingActivity.this, CircleYaoQingInfoActivity_.class);
			// arg2 is the row position, which equals the list index because the adapter is built
			// over list. The info screen reads the Alliance back with
			// getSerializableExtra("alliance").
			intent.putExtra("alliance", list.get(arg2));
			startActivity(intent);
		}
	  };

	@Override
	protected void initContentView(Bundle savedInstanceState) {


		
	}
	
}
