/*
 * Shows notices about the patients the doctor follows in a pull-to-refresh list. initContentView
 * sets the layout, then initView must find the list before initList creates a
 * PatientNoticeAdapter, registers the refresh handler and starts the first load. loadData posts
 * the current doctor id, parses the returned array with Gson into PatientNotification objects and
 * hands them to the adapter's refreshList. Every pull repeats the same full load, with no paging.
 */
package com.ixbero.union.homepage;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.pulltorefresh.PullToRefreshBase;
import com.ixbero.pulltorefresh.PullToRefreshListView;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.PatientNotification;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注 的患者 的通知
 */
public class PatientNoticeActivity extends BaseActivity {
    private PullToRefreshListView lv_listview;
    private PatientNoticeAdapter adapter;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_notice);
        // initView must run first because initList uses lv_listview, which initView looks up.
        initView();
        initList();
    }

    private void initList() {
        adapter = new PatientNoticeAdapter(this);
        lv_listview.setAdapter(adapter);

        // Each pull sets the header's last-refresh label to the current date and time in
        // abbreviated form, then reloads all notices.
        lv_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        PatientNoticeActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "上次刷新时间：" + label);
                loadData();
            }
        });

        lv_listview
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                    }
                });

        loadData();

    }

    @Override
    public void initView() {
        // Registers this activity in the application's activity list.
        IxberoApplication.getInstance().addActivity(this);
        setTitle("医患通知");
        bindBackClick(this);
        lv_listview = (PullToRefreshListView) findViewById(R.id.lv_listview);
    }

    public void loadData() {
        final HttpProtocol protocol = new HttpProtocol(this);
        protocol.setProgress(true);
        JSONObject json = new JSONObject();
        try {
            json.put("doctorID", IxberoApplication.getInstance()
                    .getDoctorId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/notice/getattentionnotice");
        protocol.postRequest(json, false, new HttpProtocol.ProtocolResultCallBack() {
            @Override
            public void onExecuteSuccess(VolleyResult result) {
                // The refresh header is closed in both callbacks, so a pull's spinner ends whether
                // the load succeeds or fails.
                lv_listview.onRefreshComplete();
                Gson gson = new Gson();
                // The anonymous TypeToken carries the generic List<PatientNotification> type,
                // which a plain class literal cannot express, so Gson builds typed elements.
                List<PatientNotification> list = gson.fromJson(result.getArray().toString(),
                        new TypeToken<List<PatientNotification>>() {
                        }.getType());
                adapter.refreshList(list);
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                // A failed load leaves the adapter untouched, so rows from the last successful
                // load stay visible.
                lv_listview.onRefreshComplete();

            }
        });
    }

}
