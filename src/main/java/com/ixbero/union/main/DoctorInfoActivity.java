/*
 * Collects a doctor's name, hospital, department, title and specialties, posts them to the server,
 * and then opens certification; the next button instead logs in straight to the main screen.
 * Hospital, department and title come back through onActivityResult under request codes 1, 2 and
 * 3. A new hospital clears department, title and specialties, and a new department clears
 * specialties. Specialties are loaded into the shared goodAts list by getGoodAtData, shown in a
 * bottom popup through GoodAtAdapter, and toggled in place on each item. getSelectGoodAt filters
 * that list whenever the selection is needed.
 */
package com.ixbero.union.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ixbero.union.MainActivity;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.adapter.SelectGoodAtAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.GoodAt;
import com.ixbero.union.entity.DoctorLoginInfo;
import com.ixbero.union.myinfo.CertificationActivity;
import com.ixbero.union.myinfo.SelectPlaceActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.ViewHolder;
import com.ixbero.union.util.WindowUtil;
import com.ixbero.union.widget.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 完善个人信息
 */

@SuppressLint("ResourceAsColor")
public class DoctorInfoActivity extends BaseActivity {

    private TextView tv_select_good_at; // 专长
    private TextView tv_select_hospital; //选择医院
    private TextView tv_select_place; //选择职称
    private TextView tv_select_department; //选择科室
    private TextView tv_name; // 姓名
    private TextView tv_commit; // 保存
    private TextView tv_authentication; // 认证
    /**
     * Name returned by the hospital picker; null until one is chosen, and department selection,
     * specialty loading and commit all stop with a toast while it is null.
     */
    private String hospital;
    /**
     * Title returned under request code 3; reset to null when the hospital changes, and commitData
     * requires it.
     */
    private String place;
    /**
     * Sent as userid on commit and forwarded to the certification screen with the original extras.
     */
    private String userId;
    private List<GoodAt> select_goodAts; //已选择的专长
    private MyLinearLayout layout_goodAt; // 已选专长布局
    /**
     * Recreated each time the popup opens; getGoodAtData's success callback refreshes whichever
     * instance is current.
     */
    private GoodAtAdapter mGoodAtAdapter;
    private PopupWindow popupWindow;
    /**
     * Captured once in initView, so init_JPush sends the ID as it stood when the screen opened.
     */
    private String JPushid;
    private SelectGoodAtAdapter mSelectGoodAtAdapter;
    private List<GoodAt> selectGoodAts = new ArrayList<>();
    /**
     * oneSection and twoSection are set together from request code 2, cleared together on a new
     * hospital, and both form part of the specialty cache key.
     */
    private String oneSection;
    private String twoSection;
    /**
     * Concatenation of hospital, oneSection and twoSection for the last specialty request; null
     * forces the next popup to reload, and it is reset on a new hospital, a new department or a
     * failed request.
     */
    private String cacheKey;
    /**
     * Specialty list shared by the adapter, getSelectGoodAt and commitData; each item carries its
     * own selected flag, so the selection lives in these objects and is lost whenever the list is
     * cleared.
     */
    private List<GoodAt> goodAts = new ArrayList<>();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_doctor_info);
        IxberoApplication.getInstance().addActivity(this);
        initView();
        // userId must be set before any click reaches commitData or the certification button.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    public void initView() {
        setTitle("填写基本信息");
        bindBackClick(this);

        JPushid = JPushInterface.getRegistrationID(DoctorInfoActivity.this);

        layout_goodAt = (MyLinearLayout) findViewById(R.id.layout_goodat);

        tv_select_good_at = (TextView) findViewById(R.id.tv_select_good_at);
        tv_select_place = (TextView) findViewById(R.id.tv_select_place);
        tv_select_department = (TextView) findViewById(R.id.tv_select_department);
        tv_select_hospital = (TextView) findViewById(R.id.tv_select_hospital);

        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_name = (TextView) findViewById(R.id.yisheng_name);
        tv_authentication = (TextView) findViewById(R.id.tv_authentication);

        select_goodAts = new ArrayList<>();

        tv_select_good_at.setOnClickListener(my_ClickListener);

        tv_select_place.setOnClickListener(my_ClickListener);
        tv_select_department.setOnClickListener(my_ClickListener);
        tv_select_hospital.setOnClickListener(my_ClickListener);
        tv_commit.setOnClickListener(my_ClickListener);
        tv_authentication.setOnClickListener(my_ClickListener);

        // Skips commit: logs in directly with the credentials from the intent and records an
        // analytics event.
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
                MobclickAgent.onEvent(DoctorInfoActivity.this, "DoctorInfoActivity_COMMIT_INFO");
            }
        });

    }

    /**
     * Posts the username and pwd extras with a progress indicator; on success it marks setup done,
     * stores the parsed login info app-wide, starts chat login and push registration, then opens
     * MainActivity and finishes this screen.
     */
    private void login() {
        HttpProtocol protocol = new HttpProtocol(DoctorInfoActivity.this);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("username", getIntent().getStringExtra("username"));
            requestJson.put("password", getIntent().getStringExtra("pwd"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/user/login");
        protocol.setProgress(true);
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

            @Override
            public void onExecuteSuccess(VolleyResult result) {
                // Set before parsing, so the flag is stored even if the response then fails to
                // parse.
                IxberoApplication.getInstance().setContent_Boolean("issetup", true);
                Gson gson = new Gson();
                DoctorLoginInfo doctorLoginInfo = gson.fromJson(result.getContent().toString(), new TypeToken<DoctorLoginInfo>() {
                }.getType());

                IxberoApplication.getInstance().setLoginInfo(doctorLoginInfo);

                // Failures are only printed, so navigation to the main screen goes ahead whether
                // or not chat login or push registration could be started.
                try {
                    login_hx(doctorLoginInfo);
                    init_JPush(doctorLoginInfo.getUserid());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(DoctorInfoActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                // A failure without a message shows nothing.
                if (error_msg != null && error_msg.getErrorMsg() != null)
                    ToastUtils.show(DoctorInfoActivity.this, error_msg.getErrorMsg());
            }
        });

    }

    /**
     * Registers the push ID against the user id on the server; success is ignored and failure
     * toasts the result's getMsg text.
     */
    private void init_JPush(String user_id) {
        HttpProtocol protocol = new HttpProtocol(DoctorInfoActivity.this);

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userid", user_id);
            requestJson.put("pushid", JPushid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/JPushRegistration");
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

            @Override
            public void onExecuteSuccess(VolleyResult result) {

            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                ToastUtils.show(DoctorInfoActivity.this, error_msg.getMsg());

            }
        });
    }

    /**
     * Logs into the chat server with the IM credentials from the login response; on success it
     * loads local groups and conversations, and the toast goes through runOnUiThread because the
     * callback is not tied to the UI thread. Progress and errors are ignored.
     */
    public void login_hx(DoctorLoginInfo doctorLoginInfo) {
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(doctorLoginInfo.getIm_username(), doctorLoginInfo.getIm_password(), new EMCallBack() {

            @Override
            public void onSuccess() {
                // 加载所有本地群和会话
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(DoctorInfoActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });


    }

    /**
     * Builds a fresh popup with a new adapter bound to goodAts, dims the window, shows it, and
     * only then asks getGoodAtData to load; when the cache key matches, no request is made and the
     * already loaded list with its selections is shown.
     */
    private void showPopupWindow(View view) {

        View contentView = LayoutInflater.from(DoctorInfoActivity.this).inflate(R.layout.popup_select_good_at, null);

        mGoodAtAdapter = new GoodAtAdapter();

        CustomListView lv_listView = (CustomListView) contentView.findViewById(R.id.lv_listview);

        lv_listView.setAdapter(mGoodAtAdapter);

        lv_listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

            }
        });

        lv_listView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                return false;
            }
        });

        // Creating the PopupWindow
        int Height = WindowUtil.getScreenHeight(DoctorInfoActivity.this);
        // Height uses integer division first: a 1920-pixel screen gives 1920 / 3 * 2 = 1280, while
        // 1000 gives 333 * 2 = 666. Focusable true lets the popup take touches and the back key.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, Height / 3 * 2, true);

        // 设置动画
        popupWindow.setAnimationStyle(R.style.popup_window_anim_style);
        // A background drawable is set so touching outside or pressing back dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity to 80% while the popup is open; the dismiss listener restores full
        // opacity.
        backgroundAlpha(0.8f);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                // Every dismissal, including outside touches, pushes the current selection into
                // the visible specialty layout.
                layout_goodAt.setGoodAts(getSelectGoodAt());
            }
        });

        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing already runs the listener above, which refreshes the layout; this
                // then sets the same selection again.
                popupWindow.dismiss();
                List<GoodAt> gs = getSelectGoodAt();
                layout_goodAt.setGoodAts(gs);
            }
        });

        // Called after the popup is shown, so it may appear empty until the request returns and
        // notifies the adapter.
        getGoodAtData();
    }

    /**
     * Sets alpha on the whole activity window: 1 is opaque, lower values dim it behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    /**
     * Single handler for the picker and action views, dispatching on view ID.
     */
    View.OnClickListener my_ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.tv_select_hospital: // 选择医院

                    // Request code 1 is matched in onActivityResult to store the hospital.
                    WindowUtil.startForResult(DoctorInfoActivity.this, HospitalSelectActivity.class, 1);
                    break;
                case R.id.tv_select_department: // 选择科室
                    // Department choices depend on the hospital, so the picker is not opened until
                    // one is set.
                    if (hospital == null) {
                        ToastUtils.show(DoctorInfoActivity.this, "请选择医院");
                        return;
                    }
                    bundle.putString("hosptail", hospital);
                    WindowUtil.startForResult(DoctorInfoActivity.this, SectionsSelectActivity.class, bundle, 2);
                    break;
                case R.id.tv_select_place: // 选择职称
                    WindowUtil.startForResult(DoctorInfoActivity.this, SelectPlaceActivity.class, 3);
                    break;
                case R.id.tv_select_good_at: // 选择擅长
                    showPopupWindow(tv_select_good_at);
                    break;
                case R.id.tv_commit:
                    commitData();
                    break;

                case R.id.tv_authentication:
                    // Forwards every original extra plus userId, then finishes so back does not
                    // return to this form.
                    bundle.putAll(getIntent().getExtras());
                    bundle.putString("userId", userId);
                    WindowUtil.start(DoctorInfoActivity.this, CertificationActivity.class, bundle);
                    finish();
                    break;
            }

        }
    };

    /**
     * Checks name, hospital, department and title in that order, toasting the first missing one,
     * then posts the profile and opens certification on success.
     */
    private void commitData() {

        String name = tv_name.getText().toString();

        if (name == null || name.length() == 0) {
            ToastUtils.show(DoctorInfoActivity.this, "请输入姓名");
            return;
        }

        if (hospital == null) {
            ToastUtils.show(DoctorInfoActivity.this, "请选择医院");
            return;
        }

        // Only twoSection is checked, as request code 2 sets it together with oneSection.
        if (twoSection == null) {
            ToastUtils.show(DoctorInfoActivity.this, "请选择科室");
            return;
        }

        if (place == null) {
            ToastUtils.show(DoctorInfoActivity.this, "请选择职称");
            return;
        }

        HttpProtocol protocol = new HttpProtocol(DoctorInfoActivity.this);
        protocol.setProgress(true);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userid", userId);
            requestJson.put("name", name);
            requestJson.put("attachedhospitalname", hospital);
            requestJson.put("position", place);
            requestJson.put("onesections", oneSection);
            requestJson.put("twosections", twoSection);
            List<GoodAt> goodAts = getSelectGoodAt();
            String goodAt = "";
            // Joins selected names with commas and no spaces: selections A and B give "A,B", and
            // with none selected an empty string is sent.
            for (int i = 0; i < goodAts.size(); i++) {
                goodAt += goodAts.get(i).getName();
                if (i < goodAts.size() - 1) {
                    goodAt += ",";
                }
            }
            requestJson.put("illnessname", goodAt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/doctor/registerinformation");

        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

            @Override
            public void onExecuteSuccess(VolleyResult result) {
                Bundle bundle = new Bundle();
                bundle.putAll(getIntent().getExtras());
                bundle.putString("userId", userId);
                WindowUtil.start(DoctorInfoActivity.this, CertificationActivity.class, bundle);
                finish();
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {

                ToastUtils.show(DoctorInfoActivity.this, error_msg.getErrorMsg());

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an intent are ignored; resultCode itself is not checked.
        if (data != null) {
            if (requestCode == 1) {
                hospital = data.getStringExtra("hospital");
                tv_select_hospital.setText(hospital);
                // A new hospital invalidates department, title and specialties, so all are cleared
                // and the cache key reset, forcing the next popup to reload.
                twoSection = null;
                oneSection = null;
                place = null;
                tv_select_place.setText("");
                goodAts.clear();
                cacheKey = null;
                layout_goodAt.clearViews();
                tv_select_department.setText("");
            } else if (requestCode == 2) {
                twoSection = data.getStringExtra("twoSection");
                oneSection = data.getStringExtra("oneSection");
                tv_select_department.setText(twoSection);
                // A new department changes the specialty list, so loaded items and their
                // selections are dropped.
                goodAts.clear();
                cacheKey = null;
                layout_goodAt.clearViews();
            } else if (requestCode == 3) {
                place = data.getStringExtra("place");
                tv_select_place.setText(place);
            }
        }
    }

    /**
     * 获取擅长数据
     */
    private void getGoodAtData() {
        HttpProtocol protocol = new HttpProtocol(DoctorInfoActivity.this);
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/mineinfo/illness");
        protocol.setProgress(true);
        // These guards repeat the picker checks because the popup can be opened before anything is
        // chosen.
        if (hospital == null) {
            ToastUtils.show(DoctorInfoActivity.this, "请选择医院");
            return;
        }
        if (oneSection == null || twoSection == null) {
            ToastUtils.show(DoctorInfoActivity.this, "请选择科室");
            return;
        }

        // 医院和科室未变时不重新请求
        String ck = hospital + oneSection + twoSection;
        if (ck.equals(cacheKey)) {
            return;
        }
        // Stored before the request so a repeat opening while it is pending sends nothing new;
        // onExecuteFail clears it so the next opening retries.
        cacheKey = ck;


        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("HospitalName", hospital);
            jsonObject.put("OneSections", oneSection);
            jsonObject.put("TwoSections", twoSection);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        protocol.postRequest(jsonObject, false, new HttpProtocol.ProtocolResultCallBack() {

            @Override
            public void onExecuteSuccess(VolleyResult result) {

                Gson gson = new Gson();

                // Clearing and refilling the same list object keeps the adapter, which reads
                // goodAts directly, in step with the new data.
                DoctorInfoActivity.this.goodAts.clear();

                List<GoodAt> list = gson.fromJson(result.getArray().toString(),
                        new TypeToken<List<GoodAt>>() {
                        }.getType());
                DoctorInfoActivity.this.goodAts.addAll(list);

                // Refers to the adapter of the most recently opened popup.
                mGoodAtAdapter.notifyDataSetChanged();


            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                cacheKey = null;
                ToastUtils.show(DoctorInfoActivity.this, error_msg.getErrorMsg());

            }
        });


    }

    /**
     * Reads goodAts directly at bind time, so list changes appear after notifyDataSetChanged.
     */
    private class GoodAtAdapter extends CustomAdapter {

        @Override
        public int getCount() {
            return goodAts.size();
        }

        @Override
        public Object getItem(int position) {
            return goodAts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(DoctorInfoActivity.this).inflate(R.layout.item_look_good_at, null);
            }
            // Held as final so this row's click listener toggles the item bound at this position;
            // the listener is replaced on each bind.
            final GoodAt goodAt = goodAts.get(position);

            TextView tv_goodAt = (TextView) ViewHolder.getHolderView(convertView, R.id.tv_goodAt);

            tv_goodAt.setText(goodAts.get(position).getName());
            tv_goodAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the flag on the item is the selection itself; notifying redraws
                    // every row so backgrounds match.
                    if (goodAt.isSelector()) {
                        goodAt.setSelector(false);
                    } else {
                        goodAt.setSelector(true);
                    }
                    mGoodAtAdapter.notifyDataSetChanged();
                }
            });

            // Selected items get the selector background with white text; others get the plain
            // background with a fixed text color.
            if (goodAt.isSelector()) {
                tv_goodAt.setBackgroundResource(R.drawable.bg_goodat_selector);
                tv_goodAt.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_goodAt.setBackgroundResource(R.drawable.bg_goodat);
                tv_goodAt.setTextColor(Color.parseColor("#38B8C5"));
            }

            return convertView;
        }
    }

    /**
     * Returns a new list of the items whose flag is set, in list order; empty when nothing is
     * selected or loaded.
     */
    private List<GoodAt> getSelectGoodAt() {
        List<GoodAt> gs = new ArrayList<>();
        for (int i = 0; i < goodAts.size(); i++) {
            if (goodAts.get(i).isSelector()) {
                gs.add(goodAts.get(i));
            }
        }
        return gs;
    }

}
