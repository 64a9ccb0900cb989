/*
 * Lists the current doctor's system notices. initContentView sets the layout and then runs
 * initView, which binds the list, the adapter, the empty message and the loading dialog.
 * network_request posts the doctor ID and parses the returned array with Gson. It runs on every
 * onResume and every pull-to-refresh. Both callbacks stop the refresh indicator and dismiss the
 * dialog, and a failure also shows the returned error text as a toast.
 */
package com.ixbero.union.homepage;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.pulltorefresh.PullToRefreshBase;
import com.ixbero.pulltorefresh.PullToRefreshListView;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.homepage.model.Getsystemmessagelist;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeActivity extends BaseActivity {
	private PullToRefreshListView lv_listview;
	private SystemNoticeAdapter adapter;
	private TextView tv;
	/**
	 * Created in initView and dismissed on both request outcomes.
	 */
	LoadingDialog loadingDialog;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_notice);
		// Runs after setContentView, because initView looks its views up in that layout.
		initView();
	}

	private void network_request() {
		HttpProtocol protocol_orderlist = new HttpProtocol(SystemNoticeActivity.this);
		JSONObject postdata_orderlist = new JSONObject();
		try {
			// The body carries only the doctor ID, like the other notice requests.
			postdata_orderlist.put("doctorID", IxberoApplication.getInstance().getDoctorId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		protocol_orderlist.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/notice/getsystemmessagelist");
		protocol_orderlist.postRequest(postdata_orderlist, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {

				lv_listview.onRefreshComplete();
				loadingDialog.dismiss();
				Gson gson = new Gson();
				// A JsonSyntaxException is caught, so a malformed payload only leaves the list as
				// it was; the indicator and dialog were already closed.
				try {
					List<Getsystemmessagelist> list = gson.fromJson(result.getArray().toString(),
							new TypeToken<List<Getsystemmessagelist>>() {
							}.getType());

					// The adapter is not given an empty list, so its old rows remain but stay
					// hidden behind the empty message.
					if(list.size() == 0){
						lv_listview.setVisibility(View.GONE);
						tv.setVisibility(View.VISIBLE);
					}else{
						tv.setVisibility(View.GONE);
						lv_listview.setVisibility(View.VISIBLE);
						adapter.refreshList(list);
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {

				lv_listview.onRefreshComplete();
				ToastUtils.show(SystemNoticeActivity.this, error_msg.getErrorMsg());
				loadingDialog.dismiss();

			}
		});
	}

	@Override
	public void initView() {

		// Registers this activity with the application object before the rest of the setup.
		IxberoApplication.getInstance().addActivity(this);
		loadingDialog = new LoadingDialog(this);
		setTitle("系统通知");
		tv=(TextView)findViewById(R.id.tv);
		tv.setText("还没有新通知");
		bindBackClick(this);
		lv_listview = (PullToRefreshListView) findViewById(R.id.lv_listview);
		adapter = new SystemNoticeAdapter(this);
		lv_listview.setAdapter(adapter);
		lv_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(SystemNoticeActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间：" + label);
				network_request();
			}
		});

		lv_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {

			}
		});

		// Item clicks are ignored, so tapping a notice opens nothing.
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, which covers the first display after creation and every return
		// from another screen.
		network_request();

	}
}
