/*
 * Shows the doctor's income summary above a pull-to-refresh list of income entries. On creation
 * and on each pull it posts the doctor id to the income endpoint. The reply carries the month,
 * total and withdrawable amounts plus a "top_five_income" array, which Gson maps to IncomeInfo
 * objects for the list adapter. The title's right button places a phone call, and the header row
 * opens the detailed income screen.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.pulltorefresh.PullToRefreshBase;
import com.ixbero.pulltorefresh.PullToRefreshListView;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.adapter.myinfo.MyProfitAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.entity.IncomeInfo;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收益
 * Title: MyProfitActivity.java
 */
public class MyProfitActivity extends BaseActivity {
    private RelativeLayout rl_look_profit_info;
    private TextView  tv_month_income,tv_total_income,tv_withdraw_money;
    private String doctor_id;
    /**
     * Starts as the empty list handed to the adapter. Each successful reply replaces this field
     * with a new list from Gson, which is then passed to myAdapter.refresh.
     */
    private List<IncomeInfo> income_list;
    MyProfitAdapter myAdapter;
    /**
     * Raw strings from the last reply, shown with a 元 suffix.
     */
    private String month_income,total_income,withdraw_money;
    private PullToRefreshListView lv_listview;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_profit);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        // The doctor id is read once and sent as "doctorId" on every load.
        doctor_id = IxberoApplication.getInstance().getDoctorId();
        income_list=new ArrayList<>();
        myAdapter=new MyProfitAdapter(this,income_list);
        lv_listview=(PullToRefreshListView)findViewById(R.id.lv_listview);
        rl_look_profit_info = (RelativeLayout) findViewById(R.id.rl_look_profit_info);
        tv_month_income=(TextView)findViewById(R.id.tv_month_income);
        tv_total_income=(TextView)findViewById(R.id.tv_total_income);
        tv_withdraw_money=(TextView)findViewById(R.id.tv_withdraw_money);
        rl_look_profit_info.setOnClickListener(my_OnClickListener);
        lv_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before reloading, the pull header's last-updated label is set to the current
                // date and time in abbreviated form.
                String label = DateUtils.formatDateTime(MyProfitActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("上次刷新时间：" + label);
                // A pull runs the same request as the initial load.
                MyProfitInfo();
            }
        });
        lv_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        lv_listview.setAdapter(myAdapter);
        // First load at creation. Unlike the profile fragment, this screen does not reload on
        // resume.
        MyProfitInfo();
        IxberoApplication.getInstance().addActivity(this);
    }

    private void initTitle() {
        setTitle(this, R.string.text_my_money);
        bindBackClick(this);
        bindRightButton(this, R.string.text_apply_money, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The right title button, labelled from text_apply_money, places a phone call
               // rather than opening a form.
               WindowUtil.CallPhone(MyProfitActivity.this,"400-0000000");
            }
        });
    }
    View.OnClickListener my_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_look_profit_info:
                    Intent intent_look_info = new Intent(MyProfitActivity.this, MyProfitInfoActivity.class);
                    startActivity(intent_look_info);
                    break;
            }
        }
    };

    private void MyProfitInfo() {
        // The field's list is emptied before the request is sent. The adapter gets new data only
        // inside the success callback.
        income_list.clear();
        HttpProtocol protocol = new HttpProtocol(this);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("doctorId",doctor_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/income/GetIncomePrice");
        protocol.setProgress(true);
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
            @Override
            public void onExecuteSuccess(VolleyResult result) {
                try {
                    Gson gson=new Gson();
                    // getString throws JSONException when a key is missing. That exception is
                    // caught below before any view or the adapter is updated, so a partial reply
                    // leaves the screen as it was.
                    month_income=result.getContent().getString("month_income");
                    total_income=result.getContent().getString("total_income");
                    withdraw_money=result.getContent().getString("withdraw_money");
                    // The array is turned back into a string and parsed with a TypeToken, so the
                    // elements become IncomeInfo objects rather than generic maps.
                    income_list=gson.fromJson(result.getContent().getJSONArray("top_five_income").toString(), new TypeToken<List<IncomeInfo>>() {
                    }.getType());

                    // Each amount gets a 元 suffix; for example, "120.5" is shown as "120.5元".
                    if(month_income!=null) tv_month_income.setText(month_income+"元");
                    if(total_income!=null) tv_total_income.setText(total_income+"元");
                    if(withdraw_money!=null) tv_withdraw_money.setText(withdraw_money+"元");
                    myAdapter.refresh(income_list);
                    // The pull indicator is stopped only when a pull started this load. The
                    // initial load from initView is not a refresh.
                    if(lv_listview!=null&&lv_listview.isRefreshing()){
                        lv_listview.onRefreshComplete();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                // On failure the server's message is toasted, any running pull indicator is
                // stopped, and the amounts and list keep their previous values.
                ToastUtils.show(MyProfitActivity.this, error_msg.getErrorMsg());
                if(lv_listview!=null&&lv_listview.isRefreshing()){
                    lv_listview.onRefreshComplete();
                }
            }
        });
    }
}
