/*
 * Lists the logged-in doctor's withdrawal records in a pull-to-refresh ListView. Opening the
 * screen and each pull call MyPresentRecordInfo, which posts the doctor id and replaces
 * present_list with the parsed array from the reply. It then passes that list to the adapter and
 * ends the refresh animation if a pull started the load. Failures show the server's message.
 */
package com.ixbero.union.myinfo;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.pulltorefresh.PullToRefreshBase;
import com.ixbero.pulltorefresh.PullToRefreshListView;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.adapter.myinfo.PresentRecodeAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.entity.PresentRecord;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录 界面
 */
public class PresentRecordActivity extends BaseActivity
{
	/**
	 * Reassigned on each successful load, so the adapter's refresh call is what keeps the rows in
	 * step with this field.
	 */
	private List<PresentRecord> present_list;// list列表，用于存放返回的所有json数据

	private PresentRecodeAdapter my_Adapter;// 提现记录列表适配器
	private PullToRefreshListView lv_listview;
	private String doctor_id;// 当前登录的医生id

	@Override
	protected void initContentView(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_present_record);
		initTitle();
		initView();
	}

	// 实例化头部
	private void initTitle()
	{
		setTitle(this, R.string.text_withdraw_money);
		bindBackClick(this);
	}

	@Override
	public void initView()
	{
		doctor_id = IxberoApplication.getInstance().getDoctorId();// 获得当前登录的用户id
		present_list = new ArrayList<PresentRecord>();
		my_Adapter = new PresentRecodeAdapter(PresentRecordActivity.this,
				present_list);

		lv_listview = (PullToRefreshListView)findViewById(R.id.lv_listview);

		// Stamps the last-updated label with the current date and time and reloads the full list;
		// the request carries only the doctor id, so each pull fetches the records again from the
		// start.
		lv_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(
						PresentRecordActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"上次刷新时间：" + label);
				// 刷新数据 开始数据列表适配
				MyPresentRecordInfo();// 访问url 获得数据
			}
		});

		lv_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{

			@Override
			public void onLastItemVisible()
			{
			}
		});
		lv_listview.setAdapter(my_Adapter);

		// The first load happens without a pull, which is why the callbacks check isRefreshing.
		MyPresentRecordInfo();// 访问url
		IxberoApplication.getInstance().addActivity(this);
	}

	/**
	 * 访问url，取得提现记录的json数据
	 */
	private void MyPresentRecordInfo()
	{
		// Clears the current list first; only a successful reply assigns a new one, so after a
		// failure the field holds an empty list.
		present_list.clear();
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try
		{
			requestJson.put("doctorId", doctor_id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/income/GetWithdrawInfo");
		protocol.setProgress(true);
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack()
				{

					@Override
					public void onExecuteSuccess(VolleyResult result)
					{
						Gson gson = new Gson();
						// 第一个参数：从参1的地址处取得数据
						// 第二个参数：获得该数据对于JSON的类型,类似于Java的反射，即将要输出的对象
						present_list = gson.fromJson(result.getArray().toString(),
								new TypeToken<List<PresentRecord>>()
								{
								}.getType());
						// The parsed reply is a new list object rather than the cleared one, so it
						// is handed to the adapter explicitly.
						my_Adapter.refresh(present_list);
						if (lv_listview != null)
						{
							// Only a pull-started load is refreshing; for the first load this
							// check skips onRefreshComplete.
							if (lv_listview.isRefreshing())
							{
								lv_listview.onRefreshComplete();// 刷新完成
							}
						}

					}

					@Override
					public void onExecuteFail(VolleyResult error_msg)
					{
						ToastUtils.show(PresentRecordActivity.this,
								error_msg.getErrorMsg());
						// Failure ends the pull animation too, so the header does not stay in its
						// loading state.
						if (lv_listview != null && lv_listview.isRefreshing())
						{
							lv_listview.onRefreshComplete();// 刷新完成
						}
					}
				});
	}

}
