/*
 * Lists the doctors that the logged-in doctor follows, and lets the user search them or unfollow
 * one by swiping. initData calls DataCenter.findAttentionDoctor on a background thread and passes
 * the JSON reply ("ret" plus "data") to set_Data on the UI thread, which parses it with Gson into
 * the shared list and notifies the GuanZhuDoctorAdapter. Unfollowing goes from the swipe menu to a
 * confirm dialog, then refreshView, then canceldotAttention in the background.
 * canceldotAttentionFinish then clears the list and reloads on success. Every reload is filtered
 * by strsearch.
 */
package com.ixbero.union.circle;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.GuanZhuDoctorAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.ADoc;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.circle_myguanzhu_doctor)
public class CircleMyGuanzhuActivity  extends BaseActivity {
    /**
     * Created in initList, and every request below goes through it, so initList must run before
     * any load.
     */
    DataCenter dataCenter;
    @ViewById(R.id.search_name)
    ImageView imgsearch;
    private LoadingDialog mLoadingDialog;
    @ViewById(R.id.searchEt)
    EditText editsearch;
    /**
     * Search text sent with every lookup. It starts empty and changes only when the search icon is
     * clicked, so later reloads keep the last filter.
     */
    String strsearch = "";

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        // Shown before the first load; initView and the event handler are what dismiss it.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        // initList creates the list that setAdapter wraps and that set_Data later fills.
        initList();
        setAdapter();
        initData();
        // Paired with the unregister call in onDestroy, so Message posts reach onEventMainThread
        // only while this activity exists.
        EventBus.getDefault().register(this);
        MyExitApp.getInstance().addActivity(this);
    }

    int selecpos=-1;// 最近点开删除菜单的那条item的position

    public void initTitle() {
        // Set title
        setTitle(CircleMyGuanzhuActivity.this, "我关注的医生");
    }

    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.list_view)
    SwipeMenuListView list_view;

    GuanZhuDoctorAdapter adapter;

    List<ADoc> list;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For a Message whose method is "cancelguanzhu", the string form of its object is used as the
     * doctor id and sent down the same cancel path that the swipe menu uses.
     */
    @UiThread
    public void onEventMainThread(Message msg) {
        if(msg.getMethod().equals("cancelguanzhu")){
            String str=msg.getObject().toString();
            mLoadingDialog.dismiss();
            refreshView(str);
        }
    }
    //每个删除按的点击事件
    @Background
    public void canceldotAttention(String str){
        try {
            // Sends the logged-in doctor's id and the target id. If the call throws, the exception
            // is only printed and canceldotAttentionFinish never runs.
            String backInfoString=dataCenter.cancelAttentDor(Const.getDoctorID(),str);
            canceldotAttentionFinish(backInfoString);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * If "ret" is "0", the list is cleared and reloaded with the current strsearch; any other
     * value only shows a failure toast. A reply that is not JSON is printed and ignored.
     */
    @UiThread
    public void canceldotAttentionFinish(String str){
        try {
            JSONObject jsonObject=new JSONObject(str);
            String ret=jsonObject.getString("ret");
            if("0".equals(ret)){
                Toast.makeText(CircleMyGuanzhuActivity.this,"取消关注成功",Toast.LENGTH_SHORT).show();
                list.clear();
                initData();
            }else {
                Toast.makeText(CircleMyGuanzhuActivity.this,"取消关注失败",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * Only forwards the id to canceldotAttention, which moves the request off the UI thread.
     */
    @UiThread
    public void refreshView(String str) {
        canceldotAttention(str);

    }


    /**
     * Back and cancel both close the screen. The search icon stores the edit text as the filter
     * and reloads.
     */
    @Click({R.id.lyReturn,R.id.btn_Cancel,R.id.search_name})
    @UiThread
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyReturn:
                finish();
                break;
            case R.id.btn_Cancel:
                finish();
                break;
            case R.id.search_name:
                strsearch=editsearch.getText().toString();
                initData();
                break;
        }
    }

    @Background
    public void initSearchData() {
        String backInfo= "";
        try {
            // If this throws, backInfo keeps its initial value, and the JSON parse below is what
            // fails and gets printed.
            backInfo = dataCenter.findAttentionDoctor(Const.getDoctorID(),strsearch);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObject=new JSONObject(backInfo);
            String ret=jsonObject.getString("ret");
            if("0".equals(ret)){
                String ss=jsonObject.getString("data");
                Gson gson = new Gson();
                List<ADoc> ps=gson.fromJson(ss, new TypeToken<List<ADoc>>(){}.getType());
                list.clear();
                list.addAll(ps);
                initView();
            }else{
                Toast.makeText(this,"没有数据",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Background
    public void initData() {
        try {
            // The raw reply string is handed to set_Data for parsing on the UI thread.
            String backInfo =dataCenter.findAttentionDoctor(Const.getDoctorID(),strsearch);
            set_Data(backInfo);

        } catch (Exception e1) {
            e1.printStackTrace();
        }


    }

    /**
     * When "ret" is "0", "data" is read as a JSON array of ADoc and copied into the existing list
     * object rather than replacing it. An empty result shows one toast when strsearch is empty and
     * another when it is set. Any other ret leaves the list and the loading dialog unchanged.
     */
    @UiThread
    public void set_Data(String backInfo){
        try {
            JSONObject jsonObject=new JSONObject(backInfo);
            String ret=jsonObject.getString("ret");
            if("0".equals(ret)){
                String ss=jsonObject.getString("data");
                Gson gson = new Gson();
                List<ADoc> ps=gson.fromJson(ss, new TypeToken<List<ADoc>>(){}.getType());
                list.clear();
                list.addAll(ps);
                if(list.size()==0&&strsearch.length()==0){
                    Toast.makeText(this,"您还没有关注医生",Toast.LENGTH_SHORT).show();
                }else if(list.size()==0&&strsearch.length()>0){
                    Toast.makeText(this,"您还没有关注这个医生",Toast.LENGTH_SHORT).show();
                }
                initView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @UiThread
    public void initView() {
        mLoadingDialog.dismiss();
        adapter.notifyDataSetChanged();

    }


    /**
     * Converts dp to pixels at the current density. For example, 60 dp at density 2.0 gives 120
     * px, and the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Each row gets a single red delete item, 60 dp wide, so that item's index is 0 in the click
     * listener.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    CircleMyGuanzhuActivity.this);
            deleteItem.setBackground(new ColorDrawable(Color.RED));
            deleteItem.setWidth(dp2px(60));
            deleteItem.setTitle("删除");
            deleteItem.setTitleColor(getResources().getColor(R.color.white));
            deleteItem.setTitleSize(15);
            menu.addMenuItem(deleteItem);
        }
    };

    public void initList() {
        dataCenter=new DataCenter();
        list = new ArrayList<ADoc>();

    }

    public void setAdapter() {
        adapter = new GuanZhuDoctorAdapter(this, list);
        list_view.setAdapter(adapter);
        list_view.setMenuCreator(creator);
        list_view.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()  {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Stored so that the dialog's confirm button, which runs later, knows which row to
                // unfollow.
                selecpos=position;
                switch (index) {
                    case 0:
                        delete();
                        break;
                }
                // Returning false lets the swipe menu close after the click.
                return false;

            }
        });

    }

    /**
     * The left button only closes the dialog; the right one unfollows the doctor at selecpos by
     * its ID, then closes it.
     */
    private void delete() {
        final TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setTitle("是否要取消关注");
        dialog.setLeftButton("否", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row is read when confirm is pressed, so selecpos must still index the same
                // doctor in list at that moment.
                refreshView(list.get(selecpos).getID());
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

}
