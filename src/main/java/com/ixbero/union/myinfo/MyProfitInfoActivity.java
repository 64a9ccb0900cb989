/*
 * Shows the logged-in doctor's income as an expandable list whose groups are dates (month and
 * year) fetched from the server for the stored doctor id. Opening the screen and each
 * pull-to-refresh call MyProfit_DateInfo, which replaces income_date_list with the parsed reply
 * and hands it to the adapter. Clicking a group calls MyProfitInfo_Data, which fetches that
 * month's income entries and stores them inside the clicked IncomeDate. Group positions are used
 * as indexes into income_date_list, so the adapter must hold that same list in the same order. The
 * title's right button opens PresentRecordActivity.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.pulltorefresh.PullToRefreshBase;
import com.ixbero.pulltorefresh.PullToRefreshScrollView;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.adapter.myinfo.MyProfitInfoAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.entity.IncomeDate;
import com.ixbero.union.entity.IncomeInfo;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.views.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收益 界面
 */
public class MyProfitInfoActivity extends BaseActivity
{
	/**
	 * Replaced by a new list on each successful date-list reply rather than filled in place, so
	 * code must read this field, not keep an earlier reference to it.
	 */
	private List<IncomeDate> income_date_list;// 日期列表，用于存放返回的所有json数据

	private MyProfitInfoAdapter myAdapter;// expandlistview的父类适配器
	private PullToRefreshScrollView sv_scrollview;// 下拉刷新
	private MyExpandableListView el_expandablelistview;
	/**
	 * Read once in initView and sent as doctorId in both the date-list and the detail request.
	 */
	private String doctor_id;// 当前登录的医生id

	/**
	 * setContentView must come first because initView looks up its views with findViewById, which
	 * only finds them once the layout is set.
	 */
	@Override
	protected void initContentView(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_my_profit_info);
		initTitle();
		initView();
	}

	// 实例化头部
	private void initTitle()
	{
		setTitle(this, R.string.text_profit_info);
		bindBackClick(this);
		bindRightButton(this, R.string.text_withdraw_money,
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// 跳转 提现记录 界面
						Intent intent_record = new Intent(
								MyProfitInfoActivity.this,
								PresentRecordActivity.class);
						startActivity(intent_record);

					}
				});
	}

	@Override
	public void initView()
	{
		doctor_id = IxberoApplication.getInstance().getDoctorId();// 获得当前登录的用户id
		income_date_list = new ArrayList<IncomeDate>();
		myAdapter = new MyProfitInfoAdapter(MyProfitInfoActivity.this,
				income_date_list);

		sv_scrollview = (PullToRefreshScrollView)findViewById(R.id.sv_scrollview);
		el_expandablelistview = (MyExpandableListView)findViewById(R.id.el_expandablelistview);

		// Each pull stamps the current date and time as the last-updated label and then reloads
		// the whole date list; the spinner is stopped in the request callbacks, not here.
		sv_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				String label = DateUtils.formatDateTime(
						MyProfitInfoActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"上次刷新时间：" + label);
				// 刷新数据 开始数据列表适配
				MyProfit_DateInfo();// 访问url 获得数据
			}
		});
		el_expandablelistview.setAdapter(myAdapter);
		el_expandablelistview.setGroupIndicator(null);// 隐藏分组指示图标
		// Returning false leaves expand and collapse to the list itself, so every group click,
		// whether it opens or closes the group, also sends a detail request for that group.
		el_expandablelistview
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
				{
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id)
					{
						MyProfitInfo_Data(groupPosition);// 请求数据
						return false;
					}
				});

		// The first load is not started by a pull, which is why both callbacks check isRefreshing
		// before calling onRefreshComplete.
		MyProfit_DateInfo();// 访问url 获得数据
		IxberoApplication.getInstance().addActivity(this);
	}

	/**
	 * 访问url，取得日期的json数据
	 */
	private void MyProfit_DateInfo()
	{
		// Clears the list held now; only the success path assigns a new one, so after a failed
		// request the field holds an empty list.
		income_date_list.clear();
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
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/income/GetIncomeInfoList");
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
						income_date_list = gson.fromJson(
								result.getArray().toString(),
								new TypeToken<List<IncomeDate>>()
								{
								}.getType());
						// The field now points to the freshly parsed list rather than the one
						// given to the adapter's constructor, so refresh is what passes the new
						// rows to the adapter.
						myAdapter.refresh(income_date_list);
						if (sv_scrollview != null)
						{
							// A refresh is in progress only when the load came from a pull, so the
							// first load skips onRefreshComplete.
							if (sv_scrollview.isRefreshing())
							{
								sv_scrollview.onRefreshComplete();// 刷新完成
							}
						}

					}

					@Override
					public void onExecuteFail(VolleyResult error_msg)
					{
						ToastUtils.show(MyProfitInfoActivity.this,
								error_msg.getErrorMsg());
						// The pull animation is ended on failure too, so a failed pull does not
						// leave the header in its loading state.
						if (sv_scrollview != null && sv_scrollview.isRefreshing())
						{
							sv_scrollview.onRefreshComplete();// 刷新完成
						}
					}
				});
	}

	/**
	 * 访问 获得收益列表
	 * 
	 * @param position 所点击的日期分组位置
	 */
	private void MyProfitInfo_Data(final int position)
	{

		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try
		{
			requestJson.put("doctorId", doctor_id);
			// position comes straight from the clicked group and must be a valid index into
			// income_date_list; clicking group 2 sends the month and year of the third IncomeDate.
			requestJson.put("month", income_date_list.get(position).getMonth());
			requestJson.put("year", income_date_list.get(position).getYear());

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/income/GetIncomeDetailInfo");
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack()
				{

					@Override
					public void onExecuteSuccess(VolleyResult result)
					{
						try
						{
							Gson gson = new Gson();
							// The entries are read from the "result" array inside the reply
							// content, unlike the date list, which comes from result.getArray().
							List<IncomeInfo> income_list = gson.fromJson(
									result.getContent().getJSONArray("result")
											.toString(),
									new TypeToken<List<IncomeInfo>>()
									{
									}.getType());
							// Stores the entries on the IncomeDate at the clicked position, looked
							// up in the list that is current when the reply arrives, then redraws
							// so the expanded group shows them.
							income_date_list.get(position).setIncome_info(
									income_list);
							myAdapter.refresh(income_date_list);

						}
						catch (JsonSyntaxException e)
						{
							// A malformed reply is only logged; the group keeps whatever entries
							// it had before.
							e.printStackTrace();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onExecuteFail(VolleyResult error_msg)
					{
						ToastUtils.show(MyProfitInfoActivity.this,
								error_msg.getErrorMsg());
					}
				});
	}

}
