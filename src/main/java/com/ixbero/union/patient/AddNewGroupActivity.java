/*
 * Collects a group name for either a new group or a renamed one, chosen by the "pos" extra. On OK
 * with a non-empty name, it posts a Message on the default EventBus. A new group (pos -1) posts
 * the key "newgroupname" with the name. A rename posts the key "groupname" with the position and
 * the new name. The screen closes in every OK case.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Message;
import com.ixbero.union.tools.ToastProgressBar;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.addnewgroup)
public class AddNewGroupActivity extends Activity {
    Intent myintent;
    @ViewById(R.id.newgroupname)
    EditText newgroupname;
    @ViewById(R.id.btnCancel)
    TextView btnCancel;
    @ViewById(R.id.btnOk)
    TextView btnOk;
    /**
     * The name the screen was opened with, read from the "name" extra; the OK handler uses its own
     * local copy of the edited text instead.
     */
    String strname = "";
    /**
     * -1 means create a new group; any other value is the index of the group to rename.
     */
    int position = -1;

    @Click({ R.id.btnCancel, R.id.btnOk })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnOk:
                String strname = newgroupname.getText().toString();
                // An empty name shows a toast, but finish below still runs, so the screen closes
                // without posting anything.
                if (strname.equals("")) {
                    makeToast();
                } else {
                    if (position == -1) {
                        // 新组

                        Message msg = new Message("newgroupname", strname);
                        EventBus.getDefault().post(msg);

                    } else {
                        // 修改组名
                        Message msg = new Message("groupname", Integer.valueOf(position), strname);
                        EventBus.getDefault().post(msg);
                    }

                }
                finish();
                break;
        }
    }

    @UiThread
    public void makeToast() {
        ToastProgressBar.showToast(AddNewGroupActivity.this, "请输入1-16位字符的组名！");
    }

    @AfterViews
    public void viewDidLoad() {
        initBoot();
        initData();
        // 把当前Activity放在集合里面
        MyExitApp.getInstance().addActivity(this);
    }


    // 取出传过来的组名
    public void initBoot() {
        myintent = getIntent();
        // The caller must supply extras. A missing "name" leaves strname null and makes initData
        // throw. A missing "pos" makes getInt return 0, so the screen acts as a rename of the
        // group at position 0.
        strname = myintent.getExtras().getString("name");
        position = myintent.getExtras().getInt("pos");
    }

    // 初始化数据
    public void initData() {
        // 设置显示的内容
        if (!strname.equals("")) {
            // Prefills the field when renaming, so the user edits the existing name.
            newgroupname.setText(strname);
        }
    }
}
