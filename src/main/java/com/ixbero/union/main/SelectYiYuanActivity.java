/*
 * Lets the user pick a hospital from a list loaded from DataCenter and hands the chosen name on.
 * After the views are injected, viewDidLoad runs initBoot and then select_hospitall, which fetches
 * a JSON string on a background thread. setList parses that string on the UI thread into
 * hospitall_list, and setlistAdapter shows the list and handles taps. A tap stores the name in
 * Const and either returns it to the calling activity or opens DoctorZhuceActivity_, depending on
 * the "tt" extra.
 */
package com.ixbero.union.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.YiYuanAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Hospitall;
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

@EActivity(R.layout.xuanzeyiyuan)
public class SelectYiYuanActivity extends BaseActivity {

    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.rightBtn)
    TextView rightBtn;
    @ViewById(R.id.collectexplist)
    ListView collectexplist;
    @ViewById(R.id.searchEt)
    EditText searchEt;
    DataCenter dataCenter;
    PreferenceHelper preferenceHelper;
    /**
     * Created once in initBoot and shared with the adapter; setList refills this same object
     * rather than replacing it.
     */
    List<Hospitall> hospitall_list;
    YiYuanAdapter adapter;
    String hospitall_name;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        // Must run before select_hospitall, because that call uses dataCenter and hospitall_list,
        // which are null until initBoot creates them.
        initBoot();
        // An empty search term is the same value the search button sends when the input is blank.
        select_hospitall("");
        MyExitApp.getInstance().addActivity(this);
    }

    public void initTitle() {
        setTitle(this, "选择医院");

    }

    /**
     * Runs off the UI thread. If selectHospita throws, the exception is only printed, setList is
     * never called, and the list on screen stays unchanged.
     */
    @Background
    public void select_hospitall(String sosuo) {
        String statr = null;
        try {
            statr = dataCenter.selectHospita(sosuo, "");
            setList(statr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the nested shape data[i].hospita[j].name. For example, two data groups of two named
     * hospitals each give four rows, all unselected.
     */
    @UiThread
    public void setList(String statr) {
        try {
            JSONObject jsonObject = new JSONObject(statr);
            int ret = jsonObject.getInt("ret");
            // The old rows are cleared only when ret is 0, so any other ret value keeps the
            // previous results.
            if (ret == 0) {
                hospitall_list.clear();
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONArray json = ((JSONObject) data.get(i)).getJSONArray("hospita");
                    for (int j = 0; j < json.length(); j++) {
                        String name = ((JSONObject) json.get(j)).getString("name");
                        Hospitall hosptiall = new Hospitall();
                        // Entries without a name are skipped
                        if ("".equals(name) || name == null) {

                        } else {
                            hosptiall.setHospitall_name(name);
                            hosptiall.setIs_select(false);
                            hospitall_list.add(hosptiall);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // If parsing fails partway, the rows added so far stay in the list and are still shown
            // below.
            e.printStackTrace();
        }

        // Reached on every path, including a nonzero ret or a parse error, so the view is always
        // rebuilt from the list's current contents.
        setlistAdapter();
    }

    @UiThread
    public void setlistAdapter() {
        // A new adapter is built on each search, but it wraps the same hospitall_list object.
        adapter = new YiYuanAdapter(this, hospitall_list);
        collectexplist.setAdapter(adapter);
        collectexplist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Keeps at most one row selected. Every row except the tapped one is
                        // cleared; the tapped row is toggled. Selecting the tapped row ends the
                        // activity at once.
                        for (int i = 0; i < hospitall_list.size(); i++) {
                            if (i == position) {
                                if (hospitall_list.get(position).isIs_select()) {
                                    hospitall_list.get(position).setIs_select(
                                            false);
                                } else {
                                    hospitall_list.get(position).setIs_select(
                                            true);
                                    hospitall_name = hospitall_list.get(position)
                                            .getHospitall_name();
                                    Intent intent = SelectYiYuanActivity.this.getIntent();
                                    // A "tt" extra of "info" sends the name back to the caller
                                    // through the result intent. Any other value opens
                                    // registration. Both branches also store the name in Const.
                                    if (intent.getStringExtra("tt").equals("info")) {
                                        intent.putExtra("yiyuan", hospitall_name);
                                        Const.setYiyuan_name(hospitall_name);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        Const.setYiyuan_name(hospitall_name);
                                        Intent ok_intent = new Intent(SelectYiYuanActivity.this, DoctorZhuceActivity_.class);
                                        startActivity(ok_intent);
                                        finish();
                                    }

                                }
                            } else {
                                hospitall_list.get(i).setIs_select(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                });
        adapter.notifyDataSetChanged();
        Const.yincang(this);
    }

    public void initBoot() {
        Const.yincang(this);
        preferenceHelper = new PreferenceHelper(this);
        dataCenter = new DataCenter();
        hospitall_list = new ArrayList<Hospitall>();
    }

    @Click({R.id.lyReturn, R.id.search_name, R.id.rightBtn})
    void onClick(View v) {
        // Only the back and search buttons act; rightBtn falls through to the default case and
        // does nothing.
        switch (v.getId()) {
            case R.id.lyReturn:
                finish();
                break;

            case R.id.search_name:
                // Trimmed blank input becomes an empty search term, so it behaves the same as the
                // initial load.
                if (searchEt.getText().toString().trim() == null ||
                        searchEt.getText().toString().trim().length() <= 0) {
                    select_hospitall("");
                } else {
                    select_hospitall(searchEt.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }
}
