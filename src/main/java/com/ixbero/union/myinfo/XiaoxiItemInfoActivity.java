/*
 * Shows one message whose fields arrive as intent extras from the list screen. If the message is
 * marked unread, it reports the message as read to the server off the main thread. viewDidLoad
 * creates dataCenter before calling init, because init may call update_data, which uses it.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.xiaoxi_item_info)
public class XiaoxiItemInfoActivity extends Activity {
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.hpTitleTxt)
    TextView hpTitleTxt;
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.content)
    TextView content;
    @ViewById(R.id.time)
    TextView time;
    PreferenceHelper preferenceHelper;
    DataCenter dataCenter;

    @AfterViews
    public void viewDidLoad() {
        // 声明工具类
        dataCenter = new DataCenter();
        preferenceHelper = new PreferenceHelper(this);
        // 初始化方法
        init();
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

    // 初始化页面信息
    @UiThread
    public void init() {
        // The extras are the ones put by XiaoXiInfoActivity: id, title, content, time and isread.
        Intent intent = getIntent();
        String title_text = intent.getStringExtra("title");
        String content_text = intent.getStringExtra("content");
        String time_text = intent.getStringExtra("time");
        // The isread extra is required; if it is missing, the equals call below throws.
        String isread = intent.getStringExtra("isread");
        String id = intent.getStringExtra("id");
        time.setText(time_text);
        content.setText(content_text);
        title.setText(title_text);
        // The same title fills both the header bar and the body.
        hpTitleTxt.setText(title_text);
        // Only the exact value "0" triggers the update; any other value skips it.
        if (isread.equals("0")) {
            update_data(id);
        }
    }

    // 修改消息为已读状态
    @Background
    public void update_data(String id_str) {
        try {
            // The response is ignored; a failure is only printed and the screen stays as shown.
            dataCenter.isRead(Const.uid, id_str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
