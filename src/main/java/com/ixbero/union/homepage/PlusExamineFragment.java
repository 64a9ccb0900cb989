/*
 * Shows the reviewed tab: a pull-to-refresh list of the doctor's reviewed add-slot requests,
 * fetched by loadData. initView runs from onCreateView and wires the adapter and a refresh
 * listener that stamps the last-updated label and reloads. lazyLoad, from the pager base class,
 * also calls loadData. Each successful response either fills the adapter or, when empty, swaps the
 * list for a hint text.
 */
package com.ixbero.union.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.pulltorefresh.PullToRefreshBase;
import com.ixbero.pulltorefresh.PullToRefreshListView;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.bean.PlusChecked;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已审核
 */
public class PlusExamineFragment extends BasePagerFragment {
	private View view;
	private PlusExamineAdapter adapter;
	private PullToRefreshListView lv_listview;
	private TextView tv;

	/**
	 * Must run before loadData, because loadData's callbacks use lv_listview, tv and adapter.
	 */
	private void initView() {
		lv_listview = (PullToRefreshListView) view.findViewById(R.id.lv_listview);
		tv = (TextView) view.findViewById(R.id.tv);
		tv.setText("没有看诊记录~");
		adapter = new PlusExamineAdapter(getActivity());
		lv_listview.setAdapter(adapter);
		lv_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label is built at the moment of the pull and shows the date and time with
				// abbreviated names.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间：" + label);
				loadData();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_notice, container, false);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void loadData() {
		// Posts the doctor id held by the application object and shows a progress indicator while
		// waiting.
		HttpProtocol protocol = new HttpProtocol(getActivity());
		protocol.setProgress(true);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("doctorID", IxberoApplication.getInstance().getDoctorId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/notice/getorderofchecked");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				// Stopped first so the pull indicator ends whether or not the list turns out
				// empty.
				lv_listview.onRefreshComplete();
				Gson gson = new Gson();
				// The response array is turned back into text and parsed by Gson into PlusChecked
				// objects.
				List<PlusChecked> list = gson.fromJson(result.getArray().toString(),
						new TypeToken<List<PlusChecked>>() {
				}.getType());
				// An empty result hides the list and shows the hint text. The adapter is not
				// refreshed in that case, so its previous rows stay but are hidden.
				if (list.size()==0) {
					lv_listview.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
				}else {
					tv.setVisibility(View.GONE);
					lv_listview.setVisibility(View.VISIBLE);
					adapter.refreshList(list);
				}
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				// Failure also ends the refresh, then toasts the error text from the result.
				lv_listview.onRefreshComplete();
				ToastUtils.show(getActivity(), error_msg.getErrorMsg());
			}
		});
	}

	@Override
	public void setTitle() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	protected void lazyLoad() {
		loadData();
	}

}
