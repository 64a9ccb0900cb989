/*
 * Shows the current user's messages as a list and opens one message when its row is tapped. Each
 * onStart shows a loading dialog and starts select_info, which fetches messages for Const.uid off
 * the main thread. It then passes the raw response to init_list on the UI thread. init_list closes
 * the dialog, rebuilds the shared list from the JSON and installs a new adapter. Because the fetch
 * runs in onStart, coming back from the detail screen loads the list again.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.XiaoXiAdapter;
import com.ixbero.union.bean.Xiaoxi;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.xiaoxi_info)
public class XiaoXiInfoActivity extends Activity {
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.listview)
    ListView listview;
    XiaoXiAdapter adapter;
    PreferenceHelper preferenceHelper;
    DataCenter dataCenter;
    /**
     * Holds the parsed messages. The item click handler indexes into it by row position, so it
     * must stay the same list that was given to the adapter.
     */
    List<Xiaoxi> list;
    /**
     * Must be created in viewDidLoad before onStart calls show on it; it is closed either by
     * init_list or by the failure branch of select_info.
     */
    private LoadingDialog mLoadingDialog;
    @AfterViews
    public void viewDidLoad() {
        mLoadingDialog = new LoadingDialog(this);
        // 声明工具类
        preferenceHelper = new PreferenceHelper(this);

        dataCenter = new DataCenter();
        // 初始化方法
        initBoot();
        // 把当前Activity放在集合里面
        MyExitApp.getInstance().addActivity(this);
    }

    @Click({ R.id.lyReturn })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyReturn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        mLoadingDialog.show();
        // select_info is @Background, so this call returns at once and the fetch runs while the
        // dialog is visible.
        select_info();
        super.onStart();
    }

    // 初始化
    public void initBoot() {

        list = new ArrayList<Xiaoxi>();
    }

    // 获取消息
    @Background
    public void select_info() {
        try {

            String statr = dataCenter.selectMessages(Const.uid);
            // init_list is @UiThread, so this posts parsing and list updates to the main thread.
            init_list(statr);

        } catch (Exception e) {
            e.printStackTrace();
            // On failure init_list is never reached, so the dialog has to be closed here.
            mLoadingDialog.dismiss();
        }
    }

    // 初始化消息列表
    @UiThread
    public void init_list(String statr) {
        // Closed before parsing so the dialog goes away even when the response is malformed.
        mLoadingDialog.dismiss();
        JSONObject jsonObject;
        try {
            // Cleared first so that repeated onStart calls do not append duplicates; if parsing
            // then fails part way, the list keeps only the entries read before the failure.
            list.clear();
            jsonObject = new JSONObject(statr);

            // Only ret 0 is read; any other value leaves the list empty.
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                // Expects the shape {"ret":0,"data":[{"messages":[...]}]} and reads only the first
                // element of data.
                JSONArray dj = ((JSONObject) jsonObject.getJSONArray("data").get(0)).getJSONArray("messages");
                for (int j = 0; j < dj.length(); j++) {
                    JSONObject object = (JSONObject) dj.get(j);
                    // Each of the five fields is required; a missing one makes getString throw,
                    // and the loop stops there.
                    String ID = object.getString("ID");
                    String title = object.getString("title");
                    String content = object.getString("content");
                    String createTime = object.getString("createTime");
                    String isRead = object.getString("isRead");
                    Xiaoxi xx = new Xiaoxi();
                    xx.setContent(content);
                    xx.setCreateTime(createTime);
                    xx.setId(ID);
                    xx.setIsRead(isRead);
                    xx.setTitle(title);
                    list.add(xx);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so the view always shows the current, possibly empty,
        // list.
        setAdapter();
    }

    public void setAdapter() {
        adapter = new XiaoXiAdapter(this, this.list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(XiaoXiInfoActivity.this, XiaoxiItemInfoActivity_.class);
                intent.putExtra("id", list.get(arg2).getId());
                intent.putExtra("title", list.get(arg2).getTitle());
                intent.putExtra("content", list.get(arg2).getContent());
                intent.putExtra("time", list.get(arg2).getCreateTime());
                // Passed as the raw string from the server; the detail screen compares it with
                // "0".
                intent.putExtra("isread", list.get(arg2).getIsRead());
                startActivity(intent);
            }
        });
    }

}
