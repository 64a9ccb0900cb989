/*
 * Shows a list screen filled with two fixed Circlefound entries built in memory, with no network
 * call. viewDidLoad sets the title, creates the empty list, fills it, wraps it in a FaxianAdapter
 * bound to the ListView, and adds the activity to MyExitApp. The list must exist before init_view
 * adds to it and must be filled before setadapter hands it to the adapter, so the call order in
 * viewDidLoad matters.
 */
package com.ixbero.union.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.FaxianAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Circlefound;
import com.ixbero.union.main.MyExitApp;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.circle_my_fabu)
public class CircleMyFaBuActivity extends BaseActivity {

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        init_list();
        init_view();
        setadapter();
        MyExitApp.getInstance().addActivity(this);

    }

    public void initTitle() {
        // Set title
        setTitle(CircleMyFaBuActivity.this, "圈子");
    }

    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.listview_1)
    ListView listview_1;
    List<Circlefound> list;
    FaxianAdapter adapter;

    public void init_list() {
        list = new ArrayList<Circlefound>();
    }

    public void init_view() {
        // Both entries get the same text and the same counts, passed as strings; the first entry's
        // image list holds the same drawable twice.
        Circlefound cf1=new Circlefound();
        List<Integer> list1=new ArrayList<Integer>();
        list1.add(R.drawable.xingxing);
        list1.add(R.drawable.xingxing);
        cf1.setKeshi("妇产科");
        cf1.setName("aaaa");
        cf1.setNeirong("阿门,啊前,一颗葡萄树。阿门,啊前,那个想回家");
        cf1.setPinglunshu("11");
        cf1.setShoucangshu("12");
        cf1.setTime("2015-10-10 10:20");
        cf1.setTitle("标题");
        cf1.setYiyuan("北京人大医院");
        cf1.setZhuanfashu("13");
        cf1.setList(list1);
        Circlefound cf2=new Circlefound();
        List<Integer> list2=new ArrayList<Integer>();
        list2.add(R.drawable.xingxing);
        list2.add(R.drawable.xingxing);
        cf2.setKeshi("妇产科");
        cf2.setName("aaaa");
        cf2.setNeirong("阿门,啊前,一颗葡萄树。阿门,啊前,那个想回家");
        cf2.setPinglunshu("11");
        cf2.setShoucangshu("12");
        cf2.setTime("2015-10-10 10:20");
        cf2.setTitle("标题");
        cf2.setYiyuan("北京人大医院");
        cf2.setZhuanfashu("13");
        cf2.setList(list1);
        list.add(cf1);
        list.add(cf2);

    }

    /**
     * Must run after init_view, because the adapter is built once here from the filled list.
     */
    public void setadapter() {
        adapter = new FaxianAdapter(this, list);
        listview_1.setAdapter(adapter);

    }

    /**
     * Only the back arrow is wired, and pressing it finishes the activity.
     */
    @Click({R.id.lyReturn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyReturn:
                finish();
                break;
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }


}
