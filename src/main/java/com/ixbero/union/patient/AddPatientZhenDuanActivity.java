/*
 * Edits one diagnosis text for a patient, with the mode chosen by the "biaoshi" extra: "0" adds a
 * main diagnosis, "00" edits one, "1" adds an other diagnosis and "11" edits one. Saving sends the
 * text, biaoshi and zhenduan_id through SavePatientDiagnose off the main thread. Delete sends
 * zhenduan_id through DelPatientDiagnose. On ret 0, either path returns RESULT_OK to the caller
 * and closes the screen.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.add_patient_zhenduan)
public class AddPatientZhenDuanActivity extends BaseActivity {
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.rightBtn)
    TextView rightBtn;
    @ViewById(R.id.delete)
    TextView delete;
    @ViewById(R.id.ziduan_content)
    EditText ziduan_content;
    String ziduan_text;
    /**
     * Chooses the screen's mode and is also sent unchanged to the server when saving.
     */
    String biaoshi;
    DataCenter dataCenter;
    String patient_id;
    String zhenduan_id;
    Intent intent;

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        // 初始化数据
        initBoot();

    }

    public void initTitle() {
        // 绑定按钮
        bindRightButton(this, "保存");

    }

    // 初始化数据
    public void initBoot() {
        dataCenter = new DataCenter();

        intent = getIntent();
        biaoshi = intent.getStringExtra("biaoshi");
        // biaoshi must be present. An unrecognised value leaves the title, text field and delete
        // button as the layout defines them, with patient_id and zhenduan_id null.
        if (biaoshi.equals("1")) {
            // 添加其他诊断
            zhenduan_id = intent.getStringExtra("zhenduan_id");
            patient_id = intent.getStringExtra("patient_id");
            ziduan_content.setText("");
            setTitle(this, "添加其他诊断");
            // Delete is hidden in add modes because there is no stored entry to remove yet.
            delete.setVisibility(View.GONE);
        } else if (biaoshi.equals("11")) {
            // 修改其他诊断
            patient_id = intent.getStringExtra("patient_id");
            ziduan_text = intent.getStringExtra("ziduan_text");
            zhenduan_id = intent.getStringExtra("zhenduan_id");
            // Edit modes prefill the field with the existing text from the "ziduan_text" extra.
            ziduan_content.setText(ziduan_text);
            setTitle(this, "修改其他诊断");
            delete.setVisibility(View.VISIBLE);
        } else if (biaoshi.equals("0")) {
            // 添加主要诊断
            zhenduan_id = intent.getStringExtra("zhenduan_id");
            patient_id = intent.getStringExtra("patient_id");
            ziduan_content.setText("");
            setTitle(this, "添加主要诊断");
            delete.setVisibility(View.GONE);
        } else if (biaoshi.equals("00")) {
            // 修改主要诊断
            zhenduan_id = intent.getStringExtra("zhenduan_id");
            patient_id = intent.getStringExtra("patient_id");
            ziduan_text = intent.getStringExtra("ziduan_text");
            ziduan_content.setText(ziduan_text);
            setTitle(this, "修改主要诊断");
            delete.setVisibility(View.VISIBLE);
        }

        // 把当前Activity放在集合里面
        MyExitApp.getInstance().addActivity(this);
    }

    @Click({ R.id.lyReturn, R.id.rightBtn, R.id.delete })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightBtn:
                // toString never returns null, so the length check decides; text made only of
                // spaces still passes.
                if (ziduan_content.getText().toString() != null && ziduan_content.getText().toString().length() > 0) {
                    // 保存数据到后台
                    update_qita_data();
                } else {
                    Toast.makeText(this, "请输入诊断信息", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.lyReturn:
                finish();
                break;
            case R.id.delete:
                // 保存数据到后台，删除
                del_qita_data();
                break;
            default:
                break;
        }
    }

    // 添加或修改其他诊断、主要诊断
    @Background
    public void update_qita_data() {
        try {

            // In add modes zhenduan_id is whatever the caller passed; AddPatientActivity passes an
            // empty string.
            String statr = dataCenter.SavePatientDiagnose(patient_id, Const.doctorID, biaoshi, ziduan_content.getText().toString(), "", "", zhenduan_id);
            add_qita_result(statr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除其他诊断和主要诊断
    @Background
    public void del_qita_data() {
        try {

            String statr = dataCenter.DelPatientDiagnose(zhenduan_id);
            del_result(statr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除返回结果
    @UiThread
    public void del_result(String statr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(statr);
            int ret = jsonObject.getInt("ret");
            // Any non-zero ret leaves the screen open with no message.
            if (ret == 0) {
                // Reuses the launching intent as result data, so the caller gets its original
                // extras plus result=true.
                Intent intent = getIntent();
                intent.putExtra("result", true);
                // Set before finish so the result reaches the caller.
                setResult(RESULT_OK, intent);
                finish();
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 添加返回结果
    @UiThread
    public void add_qita_result(String statr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(statr);
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                Intent intent = getIntent();
                intent.putExtra("result", true);
                // Set before finish so the caller sees RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Const.Toast_statr(this, "系统错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }
}
