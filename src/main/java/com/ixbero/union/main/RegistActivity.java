/*
 * Drives the sign-up screen: the user enters a phone number, requests an SMS code, types a
 * password twice and an invitation code that is not checked locally, then submits. Network calls
 * run on background threads through DataCenter, and their JSON replies come back to UI-thread
 * methods that check the ret field and show toasts. A successful code request stores the server's
 * code in the code field and starts a 60-second resend countdown, driven by a Timer and the
 * main-thread handler. Registration is sent only once the typed code equals that stored code. On
 * success the returned uid and doctor id go into Const, and the phone and password are handed on
 * to the doctor details screen.
 */
package com.ixbero.union.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.registerxml)
public class RegistActivity extends BaseActivity {
    PreferenceHelper preferenceHelper;
    @ViewById(R.id.lyReturn)
    ImageView lyReturn;
    @ViewById(R.id.phone)
    EditText phone;
    @ViewById(R.id.identifycode)
    EditText identifycode;
    @ViewById(R.id.btnidentify)
    Button btnidentify;
    @ViewById(R.id.pwd)
    EditText pwd;
    @ViewById(R.id.pwdconfig)
    EditText pwdconfig;
    @ViewById(R.id.registbtn)
    Button registbtn;
    DataCenter dataCenter;
    @ViewById(R.id.invitationcode)
    EditText invitationcode;
    @ViewById(R.id.insurelayout)
    LinearLayout insurelayout;

    LoadingDialog mLoadingDialog;
    String phon;
    String mima;
    String mima_ok;
    String yanzhengma;
    String yaoqingma;
    boolean tf = false;
    /**
     * Holds the code returned by the last successful SMS request; while it is empty, the register
     * button rejects any typed code.
     */
    String code="";

    @AfterViews
    public void viewDidLoad() {
        initTitle();
        preferenceHelper = new PreferenceHelper(this);
        dataCenter = new DataCenter();
        mLoadingDialog = new LoadingDialog(this);
        MyExitApp.getInstance().addActivity(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    public void initTitle() {
        setTitle(this, "注册");
    }

    //获取验证码
    @Background
    public void huoquyanzheng() {
        // Sends the current uid from Const, the trimmed phone number and the fixed value "2", and
        // passes whatever DataCenter returns to the UI-thread parser.
        try {
            String statr = dataCenter.getMessageSend(Const.uid,phone.getText().toString().trim(),"2");
            reuslt_tf(statr);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string fails to parse in reuslt_tf and shows the send-failed toast, so a
            // network exception is reported the same way as a refused request.
            reuslt_tf("");
        }
    }

    @UiThread
    public void reuslt_tf(String statr){
        try {
            JSONObject jsonObject=new JSONObject(statr);
            // A ret of 0 means the SMS was sent, 2 gives the user-not-found message, and any other
            // value gives the generic failure toast.
            int ret=jsonObject.getInt("ret");
            if (ret==0){
                Toast.makeText(RegistActivity.this,"短信已发送,请您耐心等候",Toast.LENGTH_SHORT).show();
                JSONArray data=jsonObject.getJSONArray("data");
                // Only the first element of data is read, and its code is kept for the local
                // comparison made at registration.
                JSONObject js=(JSONObject) data.get(0);
                code=js.getString("code");
                // Resetting the count and the stop flag before start() makes the countdown begin
                // again at 60, even after an earlier one has ended.
                mNumber = 60;
                mStop = false;
                start();
            }else if(ret==2){
                Toast.makeText(RegistActivity.this,"用户不存在",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(RegistActivity.this,"短信发送失败",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(RegistActivity.this,"短信发送失败",Toast.LENGTH_SHORT).show();
        }

    }

    //发送注册请求
    @Background
    public void Registered() {
        try {
            // Uses the values onClick copied into fields just before this call, not the live text
            // fields.
            String statr = dataCenter.register(phon, yanzhengma, mima, yaoqingma);
            Returnparameter(statr);
        } catch (Exception e) {
            e.printStackTrace();
            Returnparameter("");
        }

    }

    //返回数据处理
    @UiThread
    public void Returnparameter(String statr) {
        // The dialog shown before Registered() is dismissed first, so it closes on every outcome,
        // including the unparseable empty string sent after a network exception.
        mLoadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(statr);
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                JSONArray data = jsonObject.getJSONArray("data");
                // Each element overwrites the uid and doctor id in Const, so if there are several
                // entries the last one wins.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) data.get(i);
                    String doctorid = jsonObject1.getString("doctorid");
                    String uid = jsonObject1.getString("uid");

                    Const.setUid(uid);
                    Const.setDoctorID(doctorid);
                }
                /**
                 * 键盘隐藏
                 */
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                // The phone number and password go on as the extras "phon" and "mima", and this
                // screen finishes so Back does not return to it.
                Intent info_intent = new Intent(RegistActivity.this, DoctorZhuceActivity_.class);
                info_intent.putExtra("phon",phon);
                info_intent.putExtra("mima",mima);
                startActivity(info_intent);
                finish();
            } else {
                // On a non-zero ret the server's msg text is shown as it is; a reply without msg
                // throws here and is only logged.
                String msg = jsonObject.getString("msg");
                Toast.makeText(RegistActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Click({R.id.lyReturn, R.id.btnidentify, R.id.registbtn,R.id.insurelayout})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyReturn: {
                finish();
            }
            break;
            case R.id.btnidentify: {//获取验证码

                if (phone.getText().toString().trim() != "") {
                    if (isMobileNO(phone.getText().toString().trim())) {
                        huoquyanzheng();
                    } else {
                        Toast.makeText(RegistActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegistActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }

            }
            break;
            case R.id.registbtn: {//注册
                // All five inputs are copied into fields here because Registered() reads them from
                // its background thread.
                phon = phone.getText().toString().trim();
                yanzhengma = identifycode.getText().toString().trim();
                mima = pwd.getText().toString().trim();
                mima_ok = pwdconfig.getText().toString().trim();
                yaoqingma = invitationcode.getText().toString().trim();
                // The checks run in order and stop at the first failure: phone format, non-empty
                // password, length 6 to 14 inclusive (5 characters are rejected, 14 are accepted),
                // a match with the confirmation, then the typed code against the stored one.
                if (!isMobileNO(phon)) {
                    Toast.makeText(RegistActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }else{
                	if (mima == null || mima.equals("") || mima.length() == 0) {
                        Toast.makeText(RegistActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mima.length() < 6 || mima.length() > 14) {
                            Toast.makeText(RegistActivity.this, "请确保密码是6-14位", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!mima.equals(mima_ok)) {
                                Toast.makeText(RegistActivity.this, "请确保密码和确认密码一致", Toast.LENGTH_SHORT).show();
                            } else {
                            	if(code.isEmpty() || !yanzhengma.equals(code)){
                            		 Toast.makeText(RegistActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                            	}else{
                            		// The loading dialog stays up until Returnparameter dismisses
                            		// it on the UI thread.
                            		mLoadingDialog.show();
                                    Registered();       //启动线程 , 发送注册请求
                            	}
                            }
                        }
                    }
                }
               
            }
            break;
            case R.id.insurelayout:
                Intent intent=new Intent(RegistActivity.this,Userprotocol.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 检测是否输入正确的手机号码
     *
     * @param mobiles 电话号码
     * @return 是否为正确的手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // The whole string must match: a 1, then 3, 5 or 8, then nine digits, so 11 digits in all.
        // 13812345678 passes, 17012345678 fails on its second digit, and a 10-digit number fails
        // on length.
        String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    //60秒倒计时  starthandler
    Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, the
        // main thread, so this runs there and draws the current mNumber; the message itself
        // carries nothing. At 0 it sets mStop, which ends start()'s rescheduling, and restores the
        // orange, clickable resend button. Otherwise the button shows the seconds left, in grey
        // and not clickable.
        @Override
        @SuppressLint("ResourceAsColor")
        public void handleMessage(Message msg) {
            if (mNumber == 0) {
                mStop = true;
                btnidentify.setText("重新发送");
                btnidentify.setClickable(true);
                btnidentify.setBackground(getResources().getDrawable(R.drawable.btn_orange));
            } else {
                btnidentify.setText("重新发送" + " " + mNumber);
                btnidentify.setClickable(false);
                btnidentify.setBackground(getResources().getDrawable(R.drawable.btn_lightgrey));
            }
        }
    };

    /**
     * Seconds left in the countdown; set back to 60 on each successful code request.
     */
    private int mNumber = 60;
    /**
     * When true, start() does nothing; the handler sets it at zero and onStop sets it when the
     * screen stops.
     */
    private boolean mStop;
    /**
     * Records across onStop and onRestart that a running countdown was interrupted.
     */
    private boolean mPaused;
    private Timer mTimer;

    /**
     * Each call posts one UI update, then schedules a one-shot task on a new daemon Timer. After
     * 1000 ms that task decrements mNumber and calls start() again, so the chain ticks once a
     * second until mStop is set. Starting from 60, the button reads 60, 59 and so on down to 0,
     * about 60 seconds later. The decrement and the repeated call run on the timer's thread.
     */
    private void start() {
        if (!mStop) {
            Message message = new Message();
            handler.sendMessage(message);
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    mNumber--;
                    start();
                }
            };
            mTimer = new Timer(true);
            mTimer.schedule(tt, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks as paused only a countdown that has started and not yet reached zero.
        mPaused = !mStop && mTimer != null;
        // Setting mStop makes any tick already running end the chain, and cancelling the latest
        // Timer drops its pending tick.
        mStop = true;
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes from the saved mNumber rather than 60, so the time spent stopped is not counted
        // down.
        if (mPaused) {
            mPaused = false;
            mStop = false;
            start();
        }
    }
}
