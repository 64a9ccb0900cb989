/*
 * Creates a patient and assigns it to a group. On load it fetches the doctor's patient groups off
 * the main thread, parses them with Gson into groupList and fills the spinner with their names.
 * The patient record itself is made in PatientDetailedActivity_, which is started for a result.
 * The patientId it returns unlocks diagnosis entry, condition description and saving. Saving finds
 * the group whose name matches the spinner selection and sends fenzuid and patientId through
 * patientCollectConfirm. result_tf then handles the response on the UI thread.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.GroupName;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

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

@EActivity(R.layout.add_patient)
public class AddPatientActivity extends BaseActivity {
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.rightBtn)
    TextView rightBtn;
    @ViewById(R.id.create_patient)
    ImageView create_patient;
    @ViewById(R.id.create_zhenduan)
    ImageView create_zhenduan;
    @ViewById(R.id.create_miaoshu)
    ImageView create_miaoshu;
    @ViewById(R.id.create_group)
    TextView create_group;
    @ViewById(R.id.sp)
    Spinner sp;
    ArrayAdapter<String> adapter;
    /**
     * Built from groupList in the same order and used as the spinner's items.
     */
    private String[] groupNames;
    /**
     * Stays empty until PatientDetailedActivity_ returns RESULT_OK; the save, diagnosis and
     * description actions check it.
     */
    String patientId = "";
    DataCenter mDataCenter;
    List<GroupName> groupList;
    /**
     * Remains empty if the groups failed to load or no name matches the selection, and is sent as
     * is.
     */
    String fenzuid = "";

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        // 声明工具类
        mDataCenter = new DataCenter();
        // 初始化方法
        initData();
        // 把当前Activity放在集合里面
        MyExitApp.getInstance().addActivity(this);
    }

    public void initTitle() {
        setTitle(this, "新增患者");
        bindRightButton(this, "保存");
    }

    @UiThread
    public void init() {
        // groupNames must already be filled; init is called only after parsing succeeds.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, groupNames);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp.setAdapter(adapter);
    }

    @Background
    public void initData() {
        // 请求网络 获取数据
        String backInfo = "";
        try {
            backInfo = mDataCenter.getPatientGroup(Const.getDoctorID());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(backInfo);
            // getString also turns a numeric ret into text, so a ret of 0 matches "0".
            String ret = jsonObject.getString("ret");
            if ("0".equals(ret)) {
                // 解析分组列表
                String patientString = jsonObject.getString("data");
                Gson gson = new Gson();
                // data is expected to be a JSON array of group objects; getString yields its JSON
                // text, which Gson parses into the list.
                groupList = gson.fromJson(patientString, new TypeToken<List<GroupName>>() {
                }.getType());
                List<String> temList = new ArrayList<String>();
                for (GroupName groupName : groupList) {
                    temList.add(groupName.getName());
                }
                groupNames = temList.toArray(new String[temList.size()]);
                // Called from the background thread; @UiThread posts the spinner setup to the main
                // thread.
                init();
            } else {
                // Shown for any non-zero ret.
                toast_text();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void toast_text() {
        Toast.makeText(this, "没有分组", Toast.LENGTH_SHORT).show();
    }

    // 提交数据
    @Background
    public void commit_data() {
        try {

            String statr = mDataCenter.patientCollectConfirm(fenzuid, patientId, Const.doctorID);
            result_tf(statr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void result_tf(String statr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(statr);
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                finish();
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            } else {
                Const.Toast_statr(this, "系统错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Click({ R.id.lyReturn, R.id.create_patient, R.id.create_zhenduan, R.id.create_miaoshu, R.id.create_group, R.id.rightBtn })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightBtn:
                // 分组未加载成功时不查找分组
                if (groupList != null) {
                    for (GroupName gn : groupList) {
                        // getSelectedItem is null when the spinner is empty, so no name matches
                        // and fenzuid stays as it was.
                        if (gn.getName().equals(sp.getSelectedItem())) {
                            fenzuid = gn.getID();
                            break;
                        }
                    }
                }

                // patientId can be null when the result intent lacked a "patientId" extra, hence
                // the null check.
                if (patientId != null && patientId.length() > 0) {
                    commit_data();
                } else {
                    Toast.makeText(this, "请完善患者信息", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.create_patient:
                // 新增患者信息
                Intent patient_intent = new Intent(this, PatientDetailedActivity_.class);
                patient_intent.putExtra("status", "2");
                patient_intent.putExtra("id", patientId);
                // Request code 0 is the one onActivityResult checks.
                startActivityForResult(patient_intent, 0);
                break;
            case R.id.create_zhenduan:
                // 新增诊断信息
                if (patientId.equals("")) {
                    Toast.makeText(this, "请先添加患者信息", Toast.LENGTH_SHORT).show();
                } else {
                    Intent zhendaun_intent = new Intent(this, AddPatientZhenDuanActivity_.class);
                    // "0" with an empty zhenduan_id opens the diagnosis screen in
                    // add-main-diagnosis mode.
                    zhendaun_intent.putExtra("biaoshi", "0");
                    zhendaun_intent.putExtra("zhenduan_id", "");
                    zhendaun_intent.putExtra("patient_id", patientId);
                    startActivity(zhendaun_intent);
                }

                break;
            case R.id.create_miaoshu:
                // 新增病情描述
                if (patientId.equals("")) {
                    Toast.makeText(this, "请先添加患者信息", Toast.LENGTH_SHORT).show();
                } else {
                    Intent miaoshu_intent = new Intent(this, CreateBingQingActivity_.class);
                    miaoshu_intent.putExtra("status", "2");
                    miaoshu_intent.putExtra("id", patientId);
                    startActivity(miaoshu_intent);
                }
                break;
            case R.id.create_group:
                // 跳转新建分组界面
                Intent group_intent = new Intent(this, GroupingCreateActivity_.class);
                // The spinner is filled only from viewDidLoad, so returning from this screen does
                // not reload the groups.
                startActivity(group_intent);
                break;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Cancelled or failed results leave patientId unchanged.
            if (resultCode == RESULT_OK) // 判断是否更新成功
            {
                // 传回更新后的信息
                patientId = data.getStringExtra("patientId");
            }
        }
    }
}
