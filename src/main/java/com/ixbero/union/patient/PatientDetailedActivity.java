/*
 * Form for a patient's details whose mode comes from intent extras: status "0" or "1" loads an
 * existing patient by id, while "2" or no status starts blank. Date fields open
 * ChooseDateActivity_, and their text is filled by EventBus messages named "yizhentime" and
 * "chushengdata". Saving reads every field, normalises sex and age, and picks the save flag and id
 * by status. A background save hands its reply to a UI-thread handler, which returns the new
 * PatientID to the caller through setResult and closes the screen.
 */
package com.ixbero.union.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.hospital.ChooseDateActivity_;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.Message;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.patient_detailed)
public class PatientDetailedActivity extends BaseActivity {

    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.keshi_name)
    EditText keshi;
    @ViewById(R.id.jiuzhenriqi)
    TextView jiuzhenriqi;
    @ViewById(R.id.patient_name)
    EditText patient_name;
    @ViewById(R.id.patient_sex)
    EditText patient_sex;
    @ViewById(R.id.patient_age)
    EditText patient_age;
    @ViewById(R.id.chushengriqi)
    TextView chushengriqi;
    @ViewById(R.id.shenfenzhenghao)
    EditText shenfenzhenghao;
    @ViewById(R.id.bianhaozhonglei1)
    EditText bianhaozhonglei1;
    @ViewById(R.id.bianhao1)
    EditText bianhao1;
    @ViewById(R.id.bianhaozhonglei2)
    EditText bianhaozhonglei2;
    @ViewById(R.id.bianhao2)
    EditText bianhao2;
    @ViewById(R.id.lianxiren)
    EditText lianxiren;
    @ViewById(R.id.shoujihao)
    EditText phone_number;
    @ViewById(R.id.gudingdianhua)
    EditText guding_phone;
    @ViewById(R.id.patient_youxiang)
    EditText patient_email;
    @ViewById(R.id.patient_zhiye)
    EditText patient_zhiye;
    @ViewById(R.id.patient_jieshaoren)
    EditText patient_jieshaoren;
    @ViewById(R.id.patient_address)
    EditText patient_address;
    @ViewById(R.id.patient_bingyin)
    EditText patient_bingyin;

    /**
     * Set from the "yizhentime" message and shown in jiuzhenriqi.
     */
    String jiuzhen_time;
    /**
     * Set from the "chushengdata" message and shown in chushengriqi.
     */
    String chushengdata;
    DataCenter mDataCenter;
    String patientId;
    /**
     * Parsed from the loaded reply before initview is called.
     */
    PatientInfo mPatientInfo;

    /**
     * Read from the intent only when status is "1", and then used as the save id instead of
     * patientId.
     */
    String serviceID;

    /**
     * Intent extra "0", "1" or "2" that selects both the load and the save behaviour.
     */
    String status;

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        mDataCenter = new DataCenter();
        ifinitview();
        // Registration lets onEventMainThread receive the date messages; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        MyExitApp.getInstance().addActivity(this);
    }

    public void initTitle() {
        bindRightButton(this, "保存");
    }

    @UiThread
    public void initview() {

    }

    /**
     * A null status or "2" skips loading; "1" also reads "serviceid" before loading; any other
     * value just loads.
     */
    public void ifinitview() {
        patientId = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        if (status != null && !status.equals("2")) {

            if (status.equals("1")) {
                serviceID = getIntent().getStringExtra("serviceid");
            }
            initData();

        }
    }

    /**
     * If getPatientInfo throws, backInfoString stays "", so new JSONObject("") throws a
     * JSONException that is caught; nothing loads and no toast appears.
     */
    @Background
    public void initData() {
        String backInfoString = "";
        try {
            backInfoString = mDataCenter.getPatientInfo(patientId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(backInfoString);
            String retString = jsonObject.getString("ret");
            if ("0".equals(retString)) {
                String ssString = jsonObject.getString("data");
                Gson gson = new Gson();
                // The data value is taken as text and its first and last characters are cut off,
                // so a one-element array such as [{...}] becomes the object {...} that Gson maps
                // onto PatientInfo.
                mPatientInfo = gson.fromJson(ssString.substring(1, ssString
                        .length() - 1), PatientInfo.class);
                initview();
            } else {
                Const.Toast_statr(PatientDetailedActivity.this, "系统错误");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }

    // 取消EventBus注册
    @Override
    protected void onDestroy() {
        // Removes this activity from the bus so it no longer receives messages after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @UiThread
    public void onEventMainThread(Message msg) {
        // The two checks are independent, and each casts the message object to String.
        if (msg.getMethod().equals("yizhentime")) {
            jiuzhen_time = (String) msg.getObject();

            refreshbeginView_1();
        }
        if(msg.getMethod().equals("chushengdata")){
            chushengdata = (String) msg.getObject();

            refreshbeginView_2();

        }
    }

    @UiThread
    public void refreshbeginView_1() {


        jiuzhenriqi.setText(jiuzhen_time);
    }


    @UiThread
    public void refreshbeginView_2() {
        chushengriqi.setText(chushengdata);
    }


    @Click({R.id.lyReturn, R.id.rightBtn,
            R.id.jiuzhenriqi, R.id.chushengriqi
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyReturn:
                finish();
                break;
            // 保存按钮点击的时候
            case R.id.rightBtn:
                String ksName = keshi.getText().toString().trim();
                String jiuzhenTime = jiuzhenriqi.getText().toString().trim();
                String patientName = patient_name.getText().toString().trim();
                String sex = patient_sex.getText().toString().trim();
                // Only the exact text "男" maps to "1"; any other text, including empty, maps to
                // "2".
                if ("男".equals(sex)) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                String age = patient_age.getText().toString().trim();
                if (age != "" && age.length() > 0 && !Character.isDigit(age.charAt(age.length() - 1))) {
                    // Drops the last character when it is a unit, for example "35岁"
                    // becomes "35".
                    age = age.substring(0, age.length() - 1);
                }
                String birthDate = chushengriqi.getText().toString().trim();
                String idCard = shenfenzhenghao.getText().toString().trim();
                String typeA = bianhaozhonglei1.getText().toString().trim();
                String typeA1 = bianhao1.getText().toString().trim();
                String typeB = bianhaozhonglei2.getText().toString().trim();
                String typeB1 = bianhao2.getText().toString().trim();
                String connectP = lianxiren.getText().toString().trim();
                String mobile = phone_number.getText().toString().trim();
                String phone = guding_phone.getText().toString().trim();
                String email = patient_email.getText().toString().trim();
                String profession = patient_zhiye.getText().toString().trim();
                String introduceP = patient_jieshaoren.getText().toString()
                        .trim();
                String address = patient_address.getText().toString().trim();
                String cause = patient_bingyin.getText().toString().trim();


                // Status "0" saves under patientId with flag "1", but only when patientId is
                // non-empty; "1" saves under serviceID with flag "1"; "2" saves with flag "0" and
                // an empty id. Any other case does nothing on click.
                if("0".equals(status) && patientId != null && !patientId.equals("")){
                    savePatientInfo("1",patientId,Const.getDoctorID(),patientName,mobile,sex,birthDate,age,
                            address,ksName,idCard,typeA,typeA1,typeB,typeB1,connectP,phone,email,profession,
                            introduceP, cause,jiuzhenTime);
                }else if ("1".equals(status)){
                    savePatientInfo("1",serviceID,Const.getDoctorID(),patientName,mobile,sex,birthDate,age,
                            address,ksName,idCard,typeA,typeA1,typeB,typeB1,connectP,phone,email,profession,
                            introduceP, cause,jiuzhenTime);

                }else if("2".equals(status)){
                    savePatientInfo("0","",Const.getDoctorID(),patientName,mobile,sex,birthDate,age,
                            address,ksName,idCard,typeA,typeA1,typeB,typeB1,connectP,phone,email,profession,
                            introduceP, cause,jiuzhenTime);

                }


                break;

            // 初诊日期
            case R.id.jiuzhenriqi:
                // The chooser receives flag 6 here and 7 for the birth date; the resulting text is
                // set by onEventMainThread.
                Intent intent1 = new Intent(PatientDetailedActivity.this,
                        ChooseDateActivity_.class);
                Bundle bundle = new Bundle();

                bundle.putInt("flag", 6);
                intent1.putExtra("tf_1",true);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;

            // 出生日期
            case R.id.chushengriqi:
                Intent intent2 = new Intent(PatientDetailedActivity.this,
                        ChooseDateActivity_.class);
                Bundle bundle2 = new Bundle();

                bundle2.putInt("flag", 7);
                intent2.putExtra("tf_1",true);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }


    @Background
    public void savePatientInfo(String flag,String id,String doctorId,String patientName,String mobile,
            String sex, String birthDate,String age,String address,String ksName,String idCard,
                         String typeA, String typeA1,String typeB,String typeB1,
            String connectP, String phone, String email,String profession,String introduceP,
            String cause,  String jiuzhenTime
                        ){
        try {
            String statr = mDataCenter.savePatientInfo(flag,id,doctorId,patientName,mobile,sex,birthDate,age,
                    address,ksName,idCard,typeA,typeA1,typeB,typeB1,connectP,phone,email,profession,
                    introduceP, cause,jiuzhenTime);
            result_tf(statr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @UiThread
    public void result_tf(String statr){
        try {
            JSONObject jsonObject = new JSONObject(statr);

            String  ret = jsonObject.getString("ret");

            if("0".equals(ret)){

                JSONArray result = jsonObject.getJSONArray("data");
                JSONObject data = result.getJSONObject(0);

                String patientId = data.getString("PatientID");
                Toast.makeText(PatientDetailedActivity.this, "保存成功" + patientId, Toast.LENGTH_SHORT).show();
                // The launching intent is reused, so the result carries its original extras plus
                // "patientId".
                Intent intent = getIntent();
                intent.putExtra("patientId", patientId);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                Toast.makeText(PatientDetailedActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                finish();
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

}
