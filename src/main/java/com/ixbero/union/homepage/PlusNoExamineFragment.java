/*
 * Shows the current doctor's pending items, fetched from the server as a JSON array and turned
 * into PlusChecking objects for the adapter. onCreateView inflates the layout into view, and
 * onActivityCreated then runs initView to bind the list, the empty-state text and the adapter.
 * loadData is started by lazyLoad and by every pull-to-refresh. Its callback stops the refresh
 * indicator, then either shows the rows or hides the list and shows the empty message when the
 * array is empty.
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
import com.ixbero.union.bean.PlusChecking;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlusNoExamineFragment extends BasePagerFragment {

    private PullToRefreshListView lv_listview;
    private View view;
    private TextView tv;
    private PlusNoExamineAdapter adapter;


    /**
     * Needs the view that onCreateView inflated, and must run before any loadData callback, since
     * those use lv_listview, tv and adapter.
     */
    private void initView() {
        lv_listview = (PullToRefreshListView) view.findViewById(R.id.lv_listview);
        tv= (TextView) view.findViewById(R.id.tv);
        tv.setText("没有患者申请预约~");

        // The adapter gets this fragment as well as the activity.
        adapter = new PlusNoExamineAdapter(getActivity(),this);
       
        lv_listview.setAdapter(adapter);
        lv_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Formats the current moment with abbreviated date and time and sets it as the
                // header's last-updated label before the request starts.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间：" + label);
                loadData();
            }
        });
        // Left empty, so reaching the bottom loads nothing more and there is no paging.
        lv_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });

    }

    @Override
    public void setTitle() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view =  inflater.inflate(R.layout.fragment_notice, container, false);

        return view;
    }
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

    }
    public void loadData() {
        HttpProtocol protocol = new HttpProtocol(getActivity());
        protocol.setProgress(true);

        JSONObject requestJson =  new JSONObject();
        try {
            // The request body carries only the doctor ID held by the application object.
            requestJson.put("doctorID", IxberoApplication.getInstance().getDoctorId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/notice/getorderofchecking");
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
            @Override
            public void onExecuteSuccess(VolleyResult result) {
            	// Stops the refresh indicator before parsing, so it also stops when the result is
            	// empty.
            	lv_listview.onRefreshComplete();
                Gson gson = new Gson();
                // Turns the array back into a string and parses it with a TypeToken, because a
                // plain List.class would lose the PlusChecking element type.
                List<PlusChecking> list= gson.fromJson(result.getArray().toString(), new TypeToken<List<PlusChecking>>() {
                }.getType());
                if (list.size() == 0) {
                    lv_listview.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                    lv_listview.setVisibility(View.VISIBLE);
                    adapter.refreshList(list);
                }
                // Runs after both branches, so an empty result also reaches the adapter and a
                // non-empty one is passed in twice.
                adapter.refreshList(list);
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
            	// On failure only the indicator stops; the list, the message and the adapter keep
            	// their previous state.
            	lv_listview.onRefreshComplete();
            }
        });
    }


    @Override
    public void refreshData() {
    }

    /**
     * Loads through the same request path that pull-to-refresh uses.
     */
    @Override
    protected void lazyLoad() {
        loadData();
    }
}
