/*
 * Fills a grid and a list with fixed local data built in init_data, not loaded content. The grid
 * shows one star drawable. The list shows a post followed by one reply to it. viewDidLoad must
 * create the lists before filling them and build the adapters last. Back is the only button
 * handled.
 */
package com.ixbero.union.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.CreatebingqingAdapter;
import com.ixbero.union.adapter.HuiFuAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.Circlefound;
import com.ixbero.union.main.MyExitApp;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.circle_found_info)
public class CircleFoundInfoActivity extends BaseActivity{
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.gridview)
    GridView gridview;
    @ViewById(R.id.listview_1)
    ListView listview_1;
    HuiFuAdapter hadapter;
    CreatebingqingAdapter cadapter;
    List<Circlefound> list_found;
    /**
     * This holds drawable resource ids that the grid adapter displays.
     */
    List<Integer> list_int;
    @AfterViews
    public void viewDidLoad()
    {
        init_list();
        init_data();
        setadapter();
        MyExitApp.getInstance().addActivity(this);
    }
    public void init_list(){
        list_found=new ArrayList<Circlefound>();
        list_int=new ArrayList<Integer>();
    }
    public void init_data(){
        list_int.add(R.drawable.xingxing);
        Circlefound cf1=new Circlefound();
        cf1.setName("zzzz");
        cf1.setTouxiang(R.drawable.custom);
        cf1.setTime("12-12 12:30");
        cf1.setNeirong("啊们,啊前,一颗葡萄树。阿门,啊前,那个想回家");
        Circlefound cf2=new Circlefound();
        // The reply's name is built from cf1's name, so cf1 must be named first. Here it gives
        // "xxxx回复zzzz".
        cf2.setName("xxxx回复"+cf1.getName());
        cf2.setTouxiang(R.drawable.custom);
        cf2.setTime("11-11 12:30");
        cf2.setNeirong("啊们,啊前,一颗葡萄树。阿门,啊前,那个想回家");
        // The order of adding sets the display order: the original entry first, then its reply.
        list_found.add(cf1);
        list_found.add(cf2);
    }
    public void setadapter(){
        cadapter=new CreatebingqingAdapter(this, list_int);
        gridview.setAdapter(cadapter);
        hadapter=new HuiFuAdapter(this,list_found);
        listview_1.setAdapter(hadapter);
    }
    @Click(R.id.lyReturn)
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
	protected void initContentView(Bundle savedInstanceState) {

	}
}
