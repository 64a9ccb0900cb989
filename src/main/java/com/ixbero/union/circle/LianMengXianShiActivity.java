/*
 * Lets the doctor choose which alliances to display and in what order. initData loads every
 * alliance into list for the first list view, copies those whose column1 is not "0" into list2,
 * sorts them and shows them in the second view. Tapping an item in the first view toggles it in or
 * out of list2, and the right button sends list2's alliance IDs in order, closing the screen on
 * success. Both adapters are created over the empty lists before loading, so the lists must be
 * filled in place and the adapters notified.
 */
package com.ixbero.union.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.XianShiAdapter1;
import com.ixbero.union.adapter.XianShiAdapter2;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.LianMengNameSet;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.MyListView;
import com.ixbero.union.tools.ToastProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

//设置联盟展示
@EActivity(R.layout.lianmeng_xianshi)
public class LianMengXianShiActivity extends BaseActivity {
    @ViewById(R.id.rightBtn)
    TextView rightBtn;
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.listviewmy)
    MyListView listview;
    @ViewById(R.id.listviewmy1)
    MyListView listview1;
    DataCenter datacenter;
    private LoadingDialog mLoadingDialog;
    /**
     * Both lists hold the same objects, so setting column1 on an item in list is seen through
     * list2 as well.
     */
    List<LianMengNameSet> list;
    List<LianMengNameSet> list2;

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        initBoot();
    }

    public void initTitle() {
        setTitle(this, "设置联盟展示");
        bindRightButton(this, "完成");
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    public void initBoot() {
        datacenter = new DataCenter();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        list = new ArrayList<LianMengNameSet>();
        list2 = new ArrayList<LianMengNameSet>();
        // The adapters wrap these exact list instances; initData adds into them, so replacing a
        // list would leave its adapter showing the old one.
        setAdapter1();
        setAdapter2();
        initData();
        MyExitApp.getInstance().addActivity(this);
    }

    @Background
    public void initData() {
        String backoldinfo = "";
        try {
            backoldinfo = datacenter.getunionExhibition(Const.getDoctorID());
        } catch (Exception e1) {
            // A failed request leaves backoldinfo empty, and the JSON parse below then throws and
            // is only printed.
            e1.printStackTrace();
        }
        try {
            String string = new JSONObject(backoldinfo).getString("data");
            Gson gson = new Gson();
            List<LianMengNameSet> ps = gson.fromJson(string, new TypeToken<List<LianMengNameSet>>() {
            }.getType());
            list.addAll(ps);
            for (LianMengNameSet lise : ps) {
                // A column1 of "0" marks an alliance as hidden; any other value is its display
                // position.
                if (!lise.getColumn1().equals("0")) {
                    list2.add(lise);
                }
            }
            Comparator<LianMengNameSet> comparator = new Comparator<LianMengNameSet>() {
                @Override
                public int compare(LianMengNameSet s1, LianMengNameSet s2) {
                    int is1 = Integer.valueOf(s1.getColumn1());
                    int is2 = Integer.valueOf(s2.getColumn1());
                    // Returns -1 only when both numbers are positive and the first is smaller,
                    // otherwise 1; comparing "1" with "3" gives -1, and "3" with "1" gives 1.
                    return is1 < is2 && is1 > 0 && is2 > 0 ? -1 : 1;
                }

            };
            Collections.sort(list2, comparator);
            // Both methods are UiThread, so these calls from the background thread are posted to
            // the main thread.
            initView();
            initView2();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void showToast(String msg) {
        mLoadingDialog.dismiss();
        ToastProgressBar.showToast(this, msg);
    }

    @Override
    @UiThread
    public void initView() {
        mLoadingDialog.dismiss();
        adapter1.notifyDataSetChanged();

    }

    @UiThread
    public void initView2() {
        mLoadingDialog.dismiss();
        adapter2.notifyDataSetChanged();

    }

    XianShiAdapter1 adapter1;
    XianShiAdapter2 adapter2;

    @UiThread
    public void setAdapter1() {
        adapter1 = new XianShiAdapter1(this, list);
        listview.setAdapter(adapter1);
        listview.setOnItemClickListener(listener);
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (list.get(position).getColumn1().equals("0")) {
                // With two alliances already chosen, the tapped one gets "3" and is appended to
                // the end of list2.
                int isize = list2.size() + 1;
                String strnum = String.valueOf(isize);
                list.get(position).setColumn1(strnum);
                list2.add(list.get(position));
            } else {
                list.get(position).setColumn1("0");
                // Removal is by object, and the remaining items keep their column1 numbers; only
                // list2's order is sent when saving.
                list2.remove(list.get(position));
            }
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();

        }
    };

    @UiThread
    public void setAdapter2() {
        adapter2 = new XianShiAdapter2(this, list2);
        listview1.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();
    }


    @Background
    public void setlianmeng() {
        String strlianmengid = "";
        // IDs are joined with "|" in list2 order, so IDs 5 and 9 give "5|9", and an empty
        // selection sends an empty string.
        if (list2.size() != 0) {
            for (int i = 0; i < list2.size(); i++) {
                if (i == list2.size() - 1) {
                    strlianmengid = strlianmengid + list2.get(i).getAllianceID();
                } else {
                    strlianmengid = strlianmengid + list2.get(i).getAllianceID() + "|";

                }
            }
        }
        String backoldinfo = "";
        try {
            backoldinfo = datacenter.setunionExhibition(Const.getDoctorID(), strlianmengid);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // ret is read as a string; "0" shows the success toast and closes the screen, and any
            // other value shows the failure toast.
            String ret = new JSONObject(backoldinfo).getString("ret");
            if ("0".equals(ret)) {
                showToast("设置成功");
                finish();
            } else {
                showToast("设置失败");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Click({R.id.rightBtn, R.id.lyReturn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyReturn://返回
                finish();
                break;
            case R.id.rightBtn:
                setlianmeng();
                break;
            default:
                break;
        }
    }
}
