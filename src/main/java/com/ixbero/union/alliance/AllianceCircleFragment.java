/*
 * Shows a pull-to-refresh list of policy notices and opens a detail page when a row is tapped.
 * initData finds the list view, attaches an adapter over an empty list, sends the notice request
 * and wires the listeners. A successful response is parsed with Gson into the list field and
 * passed to the adapter's setAdapter, which keeps its own copy. Row taps read the page URL from
 * the list field. initData is called from both onCreateView and onActivityCreated, so on creation
 * the adapter, listeners and request are each set up twice.
 */
package com.ixbero.union.alliance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.Log;
import com.ixbero.pulltorefresh.PullToRefreshBase;
import com.ixbero.pulltorefresh.PullToRefreshListView;
import com.ixbero.union.R;
import com.ixbero.union.homepage.model.Policynotice;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllianceCircleFragment extends Fragment{
	private AllianceCircleAdapter adapter;
	/**
	 * Row taps use this field rather than the adapter's copy. After a successful parse it is
	 * reassigned to the parsed list, so taps always index the most recently parsed data.
	 */
	private List<Policynotice> list;
	private PullToRefreshListView lv_listview;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_alliancecircle, container ,false); 
		initData(view);
		return view;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(view);
	}
	
	/**
	 * The adapter is attached to the list view before the request is sent, so the list view has an
	 * adapter (empty at first) when the response calls setAdapter.
	 */
	private void initData(View view) {
		list=new ArrayList<Policynotice>();
		lv_listview= (PullToRefreshListView) view.findViewById(R.id.lv_listview);
		adapter=new AllianceCircleAdapter(getActivity(), list);
		lv_listview.setAdapter(adapter);
		network_request();
		// A view holds only one item click listener, so the listener set further down replaces
		// this one.
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		        Intent intent = new Intent(getActivity(), AllianceFeaturesActivity.class);
				intent.putExtra("pageurl", list.get(arg2).getPageurl());
		        startActivity(intent);
			}
		});
		
		
	
		
		lv_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			 
			 @Override
			 public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				 // The refresh header is stamped with the current date and time, with month and
				 // weekday abbreviated. Then the same first page is requested again.
				 String date = DateUtils.formatDateTime(getActivity(),
				 System.currentTimeMillis(), 
							DateUtils.FORMAT_SHOW_TIME |
							DateUtils.FORMAT_SHOW_DATE |
							DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间："+date);
					network_request();
				}
			 });
		 
		 lv_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				
				@Override
				public void onLastItemVisible() {
				}
			});
		 
		 lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			        // Positions include the header row. Tapping the first notice gives arg2 = 1,
			        // which reads list index 0.
			        Intent intent2 = new Intent(getActivity(), AllianceFeaturesActivity.class);
					// the pull-to-refresh header takes position 0
					intent2.putExtra("pageurl", list.get(arg2-1).getPageurl());
			        startActivity(intent2);


				}
			});
		 
		
	}
	private void network_request() {
		HttpProtocol protocol = new HttpProtocol(getActivity());
		String url="http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/policynotice";
		JSONObject json=new JSONObject();
		try {
			// Every request asks for page 1 with noticeType and whetherhomepage both set to "0".
			// All values are sent as strings.
			json.put("noticeType", "0");
			json.put("whetherhomepage", "0");
			json.put("pagenum", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url(url);
		protocol.postRequest(json, false, new HttpProtocol.ProtocolResultCallBack() {
					
					@Override
					public void onExecuteSuccess(VolleyResult result) {
						// Both callbacks end the refresh first, so the pull header leaves its
						// loading state whether the request succeeds or fails.
						lv_listview.onRefreshComplete(); 
						Log.e(result.getArray().toString());
						 Gson gson = new Gson();
						try {
							Log.e(result.getContent().getJSONArray("result").toString());
							// If the content has no "result" array, the JSONException is caught.
							// The list field then keeps its earlier value, and setAdapter below
							// redraws with that.
							list=gson.fromJson(result.getContent().getJSONArray("result").toString(), new TypeToken<List<Policynotice>>(){}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The adapter gets a copy of the list, so it and the list field hold the
						// same items in separate lists.
						adapter.setAdapter(list);
					}
					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						lv_listview.onRefreshComplete(); 
						// On failure the server's error message is shown as a toast and the list
						// is left unchanged.
						ToastUtils.show(getActivity(), error_msg.getErrorMsg());
					}
				});
	}

}
