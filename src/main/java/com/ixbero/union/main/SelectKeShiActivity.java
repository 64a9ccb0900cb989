/*
 * Shows a hospital's departments as a two-level expandable list and records the department the
 * user picks. Loading runs as a chain. huoqukeshi fetches first-level names for the hospital name
 * held in Const, and setList parses them on the UI thread into mGroupList. getChildListData then
 * fetches each group's second-level list in the background into mChildList, and setlistAdapter
 * binds both lists. mChildList gets one entry per group in mGroupList's order, which the click
 * handler relies on when it indexes both by group position. Picking a child writes both section
 * names to Const, then either returns them to the caller or opens the doctor details screen,
 * depending on the "tt" extra.
 */
package com.ixbero.union.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.OneTwoKeShiAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.OneSections;
import com.ixbero.union.bean.TwoSections;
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

@EActivity(R.layout.xuanzekeshi)
public class SelectKeShiActivity extends BaseActivity {
    PreferenceHelper preferenceHelper;
    DataCenter dataCenter;
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.rightBtn)
    TextView rightBtn;
    String hospitall_name;
    String keshi_name;
    @ViewById(R.id.collectexplist)
    ExpandableListView collectexplist;
    List<List<TwoSections>> mChildList;
    List<OneSections> mGroupList;
    OneTwoKeShiAdapter adapter;

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        preferenceHelper = new PreferenceHelper(this);
        dataCenter = new DataCenter();
        hospitall_name = Const.getYiyuan_name();
        // Earlier disease and section choices in Const are cleared before loading, so a stale pick
        // does not remain if the user leaves without choosing.
        Const.setJibing("");
        Const.setOneSection("");
        Const.setTwoSection("");
        initList();
        huoqukeshi();
        MyExitApp.getInstance().addActivity(this);

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    public void initTitle() {
        setTitle(this, "选择科室");
    }

    @UiThread
    public void setlistAdapter() {
        // Passing null hides the list's built-in expand indicator.
        collectexplist.setGroupIndicator(null);
        adapter = new OneTwoKeShiAdapter(SelectKeShiActivity.this, mGroupList, mChildList);
        collectexplist.setAdapter(adapter);
        //二级科室单击监听器
        collectexplist.setOnChildClickListener(onChildClickListener);
        adapter.notifyDataSetChanged();
    }

    public void initList() {
        mChildList = new ArrayList<List<TwoSections>>();
        mGroupList = new ArrayList<OneSections>();
    }

    /**
     * rightBtn is wired in but has no case in the switch, so its clicks do nothing.
     */
    @Click({R.id.lyReturn, R.id.rightBtn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyReturn: {
                finish();
            }
            break;

        }
    }

    @Background
    public void huoqukeshi() {
        try {
            // If this call throws, setList is never reached and the list never gets an adapter.
            String statr = dataCenter.selectoneSections(hospitall_name);
            setList(statr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Background
    public void getChildListData() {
        String str = "";
        List<TwoSections> mholist = new ArrayList<TwoSections>();

        // Makes one request per group, in order. A failed request adds an empty list instead of
        // being skipped, which keeps mChildList index-aligned with mGroupList.
        for (int i = 0; i < mGroupList.size(); i++) {
            str = mGroupList.get(i).getOne_name();
            try {
                mholist = dataCenter.selecttwoSections(str, hospitall_name);
            } catch (Exception e) {
                mholist = new ArrayList<TwoSections>();
                e.printStackTrace();
            }
            mChildList.add(mholist);
        }
        // setlistAdapter is a UI-thread method, so the adapter is built on the main thread after
        // all child lists have loaded.
        setlistAdapter();
    }

    @UiThread
    public void setList(String statr) {
        try {
            JSONObject jsonObject = new JSONObject(statr);
            int ret = jsonObject.getInt("ret");
            // Groups are added only when ret is 0; the name of every oneSections entry, across all
            // data elements, is appended in order.
            if (ret == 0) {
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) data.get(i);
                    JSONArray dj = jsonObject1.getJSONArray("oneSections");
                    for (int j = 0; j < dj.length(); j++) {
                        JSONObject json1 = (JSONObject) dj.get(j);
                        if (json1.getString("name") != null) {
                            String name = json1.getString("name");
                            OneSections one = new OneSections();
                            one.setOne_name(name);
                            mGroupList.add(one);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits after the try block, so child loading and adapter setup still run after a
        // parse error, using whatever groups were added before it, possibly none.
        getChildListData();

    }


    //设置二级科室单击事件
    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Walks every child so that the clicked one is toggled and all others are cleared,
            // which leaves at most one department selected.
            for (int i = 0; i < mGroupList.size(); i++) {
                for (int j = 0; j < mChildList.get(i).size(); j++) {
                    if (j == childPosition && i == groupPosition) {
                        // Clicking a child that is already selected only deselects it and leaves
                        // Const and the screen as they are.
                        if (mChildList.get(i).get(j).isIs_select()) {
                            mChildList.get(i).get(j).setIs_select(false);
                        } else {
                            mChildList.get(i).get(j).setIs_select(true);
                            keshi_name = mChildList.get(i).get(j).getTwo_name();
                            Const.setTwoSection(mChildList.get(i).get(j).getTwo_name());
                            Const.setOneSection(mGroupList.get(i).getOne_name());
                            // The intent that launched this screen is reused as the result intent,
                            // with the two names added to it.
                            Intent intent = SelectKeShiActivity.this.getIntent();
                            String t = intent.getStringExtra("tt");
                            // "info" returns the picks to the caller with RESULT_OK; any other
                            // value opens DoctorZhuceActivity_ instead and closes this screen.
                            if (t.equals("info")) {
                                intent.putExtra("yijikeshi", Const.oneSection);
                                intent.putExtra("erjikeshi", Const.twoSection);
                                SelectKeShiActivity.this.setResult(RESULT_OK, intent);
                                SelectKeShiActivity.this.finish();
                            } else {
                                Intent ok_intent = new Intent(SelectKeShiActivity.this, DoctorZhuceActivity_.class);
                                SelectKeShiActivity.this.startActivity(ok_intent);
                                SelectKeShiActivity.this.finish();
                            }
                        }
                    } else {
                        mChildList.get(i).get(j).setIs_select(false);
                    }
                }
            }

            // Redraws the list so the new selection state shows; returning false leaves the click
            // unconsumed.
            adapter.notifyDataSetChanged();
            return false;
        }
    };
}
