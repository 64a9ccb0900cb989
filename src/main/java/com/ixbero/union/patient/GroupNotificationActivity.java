/*
 * Lets the doctor pick patients from their groups and send one text to all of them. initView
 * builds the list with a text-entry footer and calls getPatientList. getPatientList fetches
 * grouped and ungrouped patients, appends the ungrouped ones as an extra "未分组" group, keeps only
 * patients of type "1", and hands the result to the adapter. All_patient_type_list is shared by
 * that load, the title-bar send button and sendPatient_context. The button checks that some
 * patient is selected and the text is not blank, then sendPatient_context posts the selected ids
 * and closes the screen on success.
 */
package com.ixbero.union.patient;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.adapter.patient.SelectPatientListAdapter;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.entity.GroupInfo;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.entity.PatientList;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组通知
 */
public class GroupNotificationActivity extends BaseActivity {

    /**
     * Shown only when at least one group survives filtering; tv_no_patient and the send button are
     * toggled opposite to it.
     */
    private LinearLayout ll_group_patient;// 分组下有患者
    private TextView tv_no_patient;// 没有患者
    private ExpandableListView el_expandablelistview;
    private EditText tv_context;
    private Button btn_rightBtn;// 发送
    private String doctor_id;// 医生ID
    /**
     * Raw load result: server groups plus the appended unassigned group, before any filtering. The
     * adapter is first built on this empty list.
     */
    private List<PatientList> patient_list = null;// 分组列表
    /**
     * Filtered groups that the adapter shows. It stays null until a load succeeds, so both send
     * paths treat null as "nothing selected".
     */
    List<PatientList> All_patient_type_list;
    SelectPatientListAdapter my_Adapter = null;// 自定义适配器


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there reads from it.
        this.setContentView(R.layout.activity_group_notification);

        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle(this, R.string.text_group_notification);
        bindBackClick(this);
        // The send handler checks two preconditions in order: at least one selected patient, then
        // non-blank text. Only when both hold is a request made.
        bindRightButton(this, R.string.text_fasong, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts true and flips to false once a selected patient is found. The break
                // leaves only the inner loop, but the flag cannot turn back.
                boolean is_select_patient = true;
                if (All_patient_type_list != null) {
                    for (int i = 0; i < All_patient_type_list.size(); i++) {
                        if (All_patient_type_list.get(i).getPatientArray() != null) {
                            for (int j = 0; j < All_patient_type_list.get(i).getPatientArray().size(); j++) {
                                if (All_patient_type_list.get(i).getPatientArray().get(j) != null
                                        && All_patient_type_list.get(i).getPatientArray().get(j).isIs_select()) {
                                    is_select_patient = false;
                                    break;
                                }
                            }
                        }
                    }
                }

                // is_select_patient 为 true 表示没有选中任何患者
                if (is_select_patient) {
                    ToastUtils.show(GroupNotificationActivity.this, "请选择患者");
                } else {
                    // Whitespace-only input counts as empty, because the length test runs on the
                    // trimmed text.
                    if (tv_context.getText().toString().trim() != null &&
                            tv_context.getText().toString().trim().length() > 0) {
                        sendPatient_context();
                    } else {
                        ToastUtils.show(GroupNotificationActivity.this, "请输入要发送给患者的内容");
                    }
                }
            }
        });
    }

    @SuppressLint("InflateParams") @Override
    public void initView() {
        // The doctor id is read once here and reused by both requests on this screen.
        doctor_id = IxberoApplication.getInstance().getDoctorId();
        patient_list = new ArrayList<PatientList>();
        btn_rightBtn = (Button) findViewById(R.id.rightBtn);
        tv_no_patient = (TextView) findViewById(R.id.tv_no_patient);
        ll_group_patient = (LinearLayout) findViewById(R.id.ll_group_patient);
        el_expandablelistview = (ExpandableListView)findViewById(R.id.el_expandablelistview);
        // Passing null removes the default expand or collapse arrow drawn next to each group row.
        el_expandablelistview.setGroupIndicator(null);
        // The footer is inflated without a parent because addFooterView attaches it to the list.
        View footer_view = LayoutInflater.from(this).inflate(R.layout.item_setting_content, null);
        tv_context = (EditText) footer_view.findViewById(R.id.tv_context);
        // The footer is added before setAdapter, which older ListView-based views require.
        el_expandablelistview.addFooterView(footer_view);
        my_Adapter = new SelectPatientListAdapter(this, patient_list);
        el_expandablelistview.setAdapter(my_Adapter);
        getPatientList();
        IxberoApplication.getInstance().addActivity(this);
    }


    /**
     * 获取分组下的患者
     */
    private void getPatientList() {
        // Clearing first keeps a repeated load from appending the same groups twice.
        patient_list.clear();
        HttpProtocol protocol = new HttpProtocol(this);
        protocol.setProgress(true);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("doctorId", doctor_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/GetAllPatientAndGroup");
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
            @Override
            public void onExecuteSuccess(VolleyResult result) {
                try {
                    Gson gson = new Gson();
                    // Parsed with Gson through a TypeToken so the generic list type survives
                    // erasure. A missing key throws JSONException and a shape mismatch throws
                    // JsonSyntaxException, and both end in the catch blocks below.
                    List<PatientList> group_patient_list = gson.fromJson(result.getContent().getJSONArray("groupAndPatient").toString(),
                            new TypeToken<List<PatientList>>() {}.getType());
                    List<PatientInfo> no_group_patient_list = gson.fromJson(result.getContent().getJSONArray("nogroupPatient").toString(),
                            new TypeToken<List<PatientInfo>>() {}.getType());
                    String no_Patient_size = result.getContent().getString("nogroupPatientCount");

                    // Ungrouped patients get a synthetic group carrying the server's count, so
                    // they pass through the same filters as real groups.
                    PatientList on_group_patient = new PatientList();
                    GroupInfo no_group = new GroupInfo();
                    no_group.setName("未分组");
                    on_group_patient.setGroupInfo(no_group);
                    on_group_patient.setPatientCount(no_Patient_size);
                    on_group_patient.setPatientArray(no_group_patient_list);
                    // The synthetic group is appended last, so it appears after every server
                    // group.
                    group_patient_list.add(on_group_patient);

                    patient_list.addAll(group_patient_list);

                    List<PatientList> All_patient_list = new ArrayList<PatientList>();
                    // A fresh list on each load, so the selections from an earlier load are not
                    // carried over.
                    All_patient_type_list = new ArrayList<>();
                    if (patient_list != null) {
                        for (int i = 0; i < patient_list.size(); i ++) {
                            // Groups whose count string is null or "0" are dropped. Example: A
                            // with "2" and unassigned with "0" leaves only A.
                            if (patient_list.get(i).getPatientCount() != null && !patient_list.get(i).getPatientCount().equals("0")) {
                                All_patient_list.add(patient_list.get(i));
                            }
                        }
                    }
                    if (All_patient_list != null) {
                        for (int i = 0; i < All_patient_list.size(); i++) {
                            PatientList patientList = All_patient_list.get(i);
                            if (patientList != null && patientList.getPatientArray() != null) {
                                // Each kept group is rebuilt with only its type "1" patients.
                                // Group info and the patient array are set on the first match, and
                                // the patient array is the same list that later matches add to.
                                // Example: patients typed "1", "0", "1" leave two.
                                List<PatientInfo> patient_info = new ArrayList<PatientInfo>();
                                PatientList patient_List = new PatientList();
                                for (int j = 0; j < patientList.getPatientArray().size(); j++) {
                                    if (patientList.getPatientArray().get(j) != null && patientList.getPatientArray().get(j).getPatienttype() != null) {
                                        if (patientList.getPatientArray().get(j).getPatienttype().equals("1")) {
                                            patient_info.add(patientList.getPatientArray().get(j));
                                            patient_List.setGroupInfo(patientList.getGroupInfo());
                                            patient_List.setPatientArray(patient_info);
                                        }
                                    }
                                }
                                // Groups with no type "1" patient are skipped, so no group without
                                // patients reaches the adapter.
                                if (!patient_info.isEmpty()) {
                                    All_patient_type_list.add(patient_List);
                                }
                            }
                        }
                    }

                    // An empty result hides the list and the send button and shows the no-patient
                    // text instead.
                    if (All_patient_type_list != null && All_patient_type_list.size() > 0) {
                        my_Adapter.refresh(All_patient_type_list);
                        ll_group_patient.setVisibility(View.VISIBLE);
                        tv_no_patient.setVisibility(View.GONE);
                        btn_rightBtn.setVisibility(View.VISIBLE);
                    } else {
                        ll_group_patient.setVisibility(View.GONE);
                        tv_no_patient.setVisibility(View.VISIBLE);
                        btn_rightBtn.setVisibility(View.GONE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.show(GroupNotificationActivity.this, "获取患者列表失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(GroupNotificationActivity.this, "获取患者列表失败");
                }
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                // Network or server failures show the message from VolleyResult and leave the list
                // as it was.
                ToastUtils.show(GroupNotificationActivity.this, error_msg.getErrorMsg());
            }
        });
    }

    /**
     * 发送消息给患者
     */
    private void sendPatient_context() {
        HttpProtocol protocol = new HttpProtocol(this);
        protocol.setProgress(true);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("doctorId", doctor_id);
            // The same trimmed text that passed the blank check is sent.
            requestJson.put("content", tv_context.getText().toString().trim());
            JSONArray jsonarray = new JSONArray();
            // Ids are collected from the same PatientInfo objects handed to my_Adapter.refresh, so
            // their isIs_select flags decide the recipients.
            if (All_patient_type_list != null) {
                for (int i = 0; i < All_patient_type_list.size(); i ++) {
                    if (All_patient_type_list.get(i).getPatientArray() != null) {
                        for (int j = 0; j < All_patient_type_list.get(i).getPatientArray().size(); j ++) {
                            if (All_patient_type_list.get(i).getPatientArray().get(j) != null) {
                                if (All_patient_type_list.get(i).getPatientArray().get(j).isIs_select()) {
                                    jsonarray.put(All_patient_type_list.get(i).getPatientArray().get(j).getId());
                                }
                            }
                        }
                    }
                }
            }
            // A JSONException here is only printed, and the request still goes out with whatever
            // fields were already put.
            requestJson.put("patientIds", jsonarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/greetingPatients");
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
            @Override
            public void onExecuteSuccess(VolleyResult result) {
                ToastUtils.show(GroupNotificationActivity.this, "发送成功");
                // The screen closes only on success, so after a failure the text and selections
                // stay for a retry.
                finish();
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                ToastUtils.show(GroupNotificationActivity.this, error_msg.getErrorMsg());
            }
        });
    }

}
