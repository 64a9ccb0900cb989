/*
 * Shows a list screen with two fixed Circlefound entries built in memory, plus a label that a
 * dropdown menu can change. viewDidLoad creates both lists, fills the entries, binds a
 * FaxianAdapter and attaches a listener to the search icon. Each tap on the icon rebuilds a
 * PopupWindow from a string array resource and shows it below the icon. Picking an item copies its
 * title into xianshi_name and closes the window; the pick updates only the label.
 */
package com.ixbero.union.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.FaxianAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Circlefound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.circle_my_shoucang)
public class CircleMyShouCangActivity extends BaseActivity {

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        init_list();
        init_view();
        setadapter();
        // Attached by hand rather than through @Click. The field listener l is already set by its
        // initializer before viewDidLoad runs.
        search_name.setOnClickListener(l);

    }

    public void initTitle() {
        // Set title
        setTitle(CircleMyShouCangActivity.this, "\t圈子");
    }

    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.listview_1)
    ListView listview_1;
    FaxianAdapter adapter;
    List<Circlefound> list;
    @ViewById(R.id.search_name)
    ImageView search_name;
    /**
     * Replaced by a new window on every icon tap, in initpopUpWindow.
     */
    private PopupWindow pwMyPopWindow;
    private ListView lvPopupList;
    /**
     * Backing rows for the popup menu, one map per string under the key "title"; cleared and
     * refilled on each rebuild.
     */
    List<Map<String, Object>> mlist;
    @ViewById(R.id.xianshi_name)
    TextView xianshi_name;

    public void init_list() {
        mlist = new ArrayList<Map<String, Object>>();
        list = new ArrayList<Circlefound>();
    }

    public void init_view() {
        // The label keeps this initial text until an item is picked from the popup.
        xianshi_name.setText("全部");
        Circlefound cf1 = new Circlefound();
        List<Integer> list1 = new ArrayList<Integer>();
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
        // The first entry's image list holds the same drawable twice.
        cf1.setList(list1);
        Circlefound cf2 = new Circlefound();
        List<Integer> list2 = new ArrayList<Integer>();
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

    public void setadapter() {
        adapter = new FaxianAdapter(this, list);
        listview_1.setAdapter(adapter);
    }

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

    //弹出窗口
    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.search_name:
                    // initpopUpWindow has just created a fresh window, so isShowing is false for
                    // it here and the else branch shows it.
                    initpopUpWindow();
                    if (pwMyPopWindow.isShowing()) {
                        pwMyPopWindow.dismiss();
                    } else {
                        // 把PopupWindow显示在search_name按钮的下方
                        pwMyPopWindow.showAsDropDown(search_name);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void initpopUpWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = mLayoutInflater.inflate(
                R.layout.inspection_menu_list, null);
        lvPopupList = (ListView) layout.findViewById(R.id.inspectionMenuList);


        // Created without a size; width and height are set below from the measured list.
        pwMyPopWindow = new PopupWindow(layout);
        // Made focusable, so the window takes focus while it is shown.
        pwMyPopWindow.setFocusable(true);

        // Each string in the choose array becomes one map under "title", which SimpleAdapter binds
        // to materialsMenuTxt in each row.
        String[] str = getResources().getStringArray(R.array.choose);
        mlist.clear();
        for (int i = 0; i < str.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", str[i]);
            mlist.add(map);
        }
        lvPopupList.setAdapter(new SimpleAdapter(this, mlist,
                R.layout.materials_menu_list_item, new String[]{"title"}, new int[]{R.id.materialsMenuTxt}));
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reads the title back from the same map that supplied the row at this position.
                String type = mlist.get(position).get("title").toString();
                xianshi_name.setText(type);
                pwMyPopWindow.dismiss();
            }
        });

        // Measured with no size constraint, to get a natural size on which to base the window.
        lvPopupList.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // Width is the measured width plus 10 px; height is (measured height + 5) × 5. For
        // example, a list measured at 80 px high gives a 425 px window.
        pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth() + 10);
        pwMyPopWindow.setHeight((lvPopupList.getMeasuredHeight() + 5) * 5);
        pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.background_housesearchxml));

    }


}
