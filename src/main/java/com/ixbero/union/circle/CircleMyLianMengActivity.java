/*
 * Shows the Alliance entries of the logged-in doctor. initBoot creates DataCenter, shows a loading
 * dialog, builds the list and adapter, and starts the load. getMyUnion runs on a background
 * thread, and its JSON reply goes to init_data on the UI thread, which fills the shared list
 * through Gson and refreshes the adapter. The right title button opens LianMengXianShiActivity_.
 */
package com.ixbero.union.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.MyLianMengAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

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

@EActivity(R.layout.circle_mylianmeng)
public class CircleMyLianMengActivity extends BaseActivity {
    @ViewById(R.id.rightBtn)
    TextView rightBtn;

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        initBoot();
    }

    public void initTitle() {
        // Set title
        setTitle(CircleMyLianMengActivity.this,"我的联盟");
        bindRightButton(CircleMyLianMengActivity.this,
                "设置联盟展示");
    }
    DataCenter datacenter;
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.list_view)
    ListView list_view;
    List<Alliance> list;
    MyLianMengAdapter adapter;
    private LoadingDialog mLoadingDialog;
    boolean flag;

    public void initBoot() {
        datacenter=new DataCenter();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        // setAdapter creates the list that init_data later copies the reply into.
        setAdapter();
        initData();
        MyExitApp.getInstance().addActivity(this);
    }

    @Background
    public void initData() {
        try {
            // The reply is a JSON string passed to init_data; if the request throws, the stack
            // trace is printed and init_data is not called.
            String statr=datacenter.getMyUnion(Const.getDoctorID());
            init_data(statr);
        } catch (Exception e) {
            e.printStackTrace();
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog first, so it closes whether or not the reply parses. "ret" is trimmed
     * before the comparison, so " 0 " counts as success. Then "data" is parsed as a JSON array of
     * Alliance and copied into the existing list. Any other ret leaves the list as it was.
     */
    @UiThread
    public void init_data(String statr){
        mLoadingDialog.dismiss();
        try {
            JSONObject jsonObject=new JSONObject(statr);
            String ret=jsonObject.getString("ret").trim();
            if("0".equals(ret)){
                String data=jsonObject.getString("data");
                Gson gson = new Gson();
                List<Alliance> ps=gson.fromJson(data, new TypeToken<List<Alliance>>(){}.getType());
                list.clear();
                list.addAll(ps);
                initView();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @UiThread
    public void initView(){
        adapter.notifyDataSetChanged();
    }

    /**
     * The list object created here is the one init_data mutates in place, so it is never replaced
     * after the adapter gets it.
     */
    @UiThread
    public void setAdapter() {
        list = new ArrayList<Alliance>();
        adapter = new MyLianMengAdapter(this, list);
        list_view.setAdapter(adapter);
    }

    /**
     * Back finishes the activity; the right button starts LianMengXianShiActivity_ with no extras.
     */
    @Click({R.id.lyReturn,R.id.rightBtn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyReturn:
                finish();
                break;
            case R.id.rightBtn:
                Intent shezhi_intent=new Intent(CircleMyLianMengActivity.this,LianMengXianShiActivity_.class);
                startActivity(shezhi_intent);
                break;
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }


}
