/*
 * Lets the user pick the diseases they are skilled at from a grid and returns the picks as one
 * joined string. The "tt" extra chooses the query source: "geren" uses the hospital and sections
 * in DoctorInfo, and "zhuce" uses those stored in Const during registration. The JSON reply is
 * parsed on the UI thread into list, each tap on the grid toggles one item's selection, and the OK
 * button joins the selected names into the "jibing" result extra. Unlike the other screens, it
 * extends Activity directly.
 */
package com.ixbero.union.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.ShanChangAdapter;
import com.ixbero.union.bean.Illness;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.DoctorInfo;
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

@EActivity(R.layout.select_shanchang)
public class SelectShanChangActivity extends Activity {
    PreferenceHelper preferenceHelper;
    DataCenter dataCenter;
    @ViewById(R.id.btn_Ok)
    TextView btn_Ok;
    @ViewById(R.id.cancle)
    ImageView cancle;
    @ViewById(R.id.gridview)
    GridView gridview;
    ShanChangAdapter adapter;
    List<Illness> list;
    StringBuffer stringBuffer = new StringBuffer();
    Intent intent;
    String tt;

    @AfterViews
    public void viewDidLoad() {
        intent = getIntent();
        tt = intent.getStringExtra("tt");
        preferenceHelper = new PreferenceHelper(this);
        dataCenter = new DataCenter();
        initList();
        // With any other "tt" value nothing is requested and the grid never gets an adapter.
        if (tt.equals("geren")) {
            ShanChang_1();
        } else if (tt.equals("zhuce")) {
            /**
             * 注册流程中按所选医院和科室请求擅长疾病
             */
            ShanChang();
        }
        MyExitApp.getInstance().addActivity(this);
    }

    @Background
    public void ShanChang_1() {
        try {
            // If this throws, setList is not called and the grid stays without an adapter.
            String statr = dataCenter.selectillness(DoctorInfo.hospital, DoctorInfo.oneSections, DoctorInfo.twoSections);
            setList(statr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Background
    public void ShanChang() {
        try {
            String statr = dataCenter.selectillness(Const.getYiyuan_name(), Const.getOneSection(), Const.getTwoSection());
            setList(statr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initList() {
        list = new ArrayList<Illness>();
    }

    /**
     * Selection is multi-choice: each tap flips only that item's flag, and the adapter redraw
     * shows the new state.
     */
    public void setAdapter() {
        adapter = new ShanChangAdapter(SelectShanChangActivity.this, list);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.get(position).isIs_select()) {
                    list.get(position).setIs_select(false);
                } else {
                    list.get(position).setIs_select(true);
                }
                adapter.notifyDataSetChanged();
            }

        });

    }

    @UiThread
    public void setList(String statr) {
        try {
            JSONObject jsonObject = new JSONObject(statr);
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) data.get(i);
                    JSONArray dj = jsonObject1.getJSONArray("illness");
                    for (int j = 0; j < dj.length(); j++) {
                        JSONObject json1 = (JSONObject) dj.get(j);
                        String name = json1.getString("name");
                        String iid = json1.getString("iid");
                        Illness ill = new Illness();
                        // Entries with an empty name or iid are skipped, and every added item
                        // starts unselected. A reply entry missing either key makes getString
                        // throw, which ends parsing at that point.
                        if (name != null && !"".equals(name) && iid != null && !"".equals(iid)) {
                            ill.setIid(iid);
                            ill.setName(name);
                            ill.setIs_select(false);
                            list.add(ill);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call runs after the try, so the grid is bound even after a parse failure, showing
        // the items read before it.
        setAdapter();

    }

    @Click({R.id.cancle, R.id.btn_Ok})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle: {
                finish();
            }
            break;
            case R.id.btn_Ok: {
                // Selected names are joined with "、" in list order. If A and B are selected, the
                // buffer becomes "A、B、", and dropping the last character gives "A、B". With nothing
                // selected the buffer stays empty and "jibing" is an empty string.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isIs_select()) {
                        stringBuffer.append(list.get(i).getName() + "、");
                    }
                }
                if (stringBuffer.length() > 0) {
                    stringBuffer = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                // Both known modes return the same way, as RESULT_OK on the launching intent; with
                // any other "tt" value the screen stays open.
                if (tt.equals("geren")) {
                    intent.putExtra("jibing", stringBuffer.toString());
                    SelectShanChangActivity.this.setResult(RESULT_OK, intent);
                    SelectShanChangActivity.this.finish();
                } else if (tt.equals("zhuce")) {
                    intent.putExtra("jibing", stringBuffer.toString());
                    SelectShanChangActivity.this.setResult(RESULT_OK, intent);
                    SelectShanChangActivity.this.finish();
                }
            }
            break;
        }
    }

}
