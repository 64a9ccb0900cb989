/*
 * Shows the signed-in doctor's profile on a tab screen. On every resume it posts the user id to
 * the server, parses the JSON reply into a MineInfo kept in a field, and fills the name, position,
 * hospital, department, price and certification views from it. Some of the returned values are
 * also written into the application-wide string store; the plus QR-code screen reads the header
 * image from there. One shared click listener routes taps to other screens. The profit and both
 * QR-code entries go through a gate that opens the target only when the certification status is
 * "2" and shows a dialog otherwise. Until the first successful reply mineInfo is null, so gated
 * taps and the profile-edit tap do nothing.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.entity.MineInfo;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.WindowUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 * Title: MyInfoFragment.java
 */
public class MyInfoFragment extends Fragment {
    private LinearLayout ll_setting, ll_my_profit, ll_my_qrcode, ll_plus_qrcode;
    private TextView ll_call_phone, tv_doctor_name, tv_doctor_zhiwei, tv_money, tv_doctor_hospital, tv_doctor_department, tv_info_text;
    private LinearLayout ll_certification;
    private RelativeLayout rl_my_info;
    private ImageView iv_head_image, iv_authentication;
    /**
     * Latest profile parsed from the server. It is null until the first successful request and is
     * replaced each time a request succeeds; a failed request leaves the old value in place.
     */
    private MineInfo mineInfo;
    /**
     * Read once in initView. It is sent as "userid" in the profile request and as "userId" when
     * the certification row opens the certification screen.
     */
    private String user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_my_info, container, false);
        // Only views and listeners are set up here; data is loaded in onResume, so the fields show
        // layout defaults until the first reply arrives.
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {
        user_id = IxberoApplication.getInstance().getUserId_2();
        ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
        ll_call_phone = (TextView) view.findViewById(R.id.ll_call_phone);
        ll_plus_qrcode = (LinearLayout) view.findViewById(R.id.ll_plus_qrcode);
        ll_certification = (LinearLayout) view.findViewById(R.id.ll_certification);
        rl_my_info = (RelativeLayout) view.findViewById(R.id.rl_my_info);
        ll_my_qrcode = (LinearLayout) view.findViewById(R.id.ll_my_qrcode);
        ll_my_profit = (LinearLayout) view.findViewById(R.id.ll_my_profit);
        iv_head_image = (ImageView) view.findViewById(R.id.iv_head_image);
        iv_authentication = (ImageView) view.findViewById(R.id.iv_authentication);
        tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
        tv_doctor_zhiwei = (TextView) view.findViewById(R.id.tv_doctor_zhiwei);
        tv_info_text = (TextView) view.findViewById(R.id.tv_info_text);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_doctor_hospital = (TextView) view.findViewById(R.id.tv_doctor_hospital);
        tv_doctor_department = (TextView) view.findViewById(R.id.tv_doctor_department);
        // All seven clickable views share one listener, which switches on the view id.
        ll_setting.setOnClickListener(my_oncListener);
        ll_call_phone.setOnClickListener(my_oncListener);
        ll_my_profit.setOnClickListener(my_oncListener);
        rl_my_info.setOnClickListener(my_oncListener);
        ll_my_qrcode.setOnClickListener(my_oncListener);
        ll_certification.setOnClickListener(my_oncListener);
        ll_plus_qrcode.setOnClickListener(my_oncListener);
    }


    /**
     * 获取医生信息
     */
    private void get_doctor_data() {
        HttpProtocol protocol = new HttpProtocol(getActivity());
        protocol.setProgress(true);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userid", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/doctor/mineInfo");
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
            @Override
            public void onExecuteSuccess(VolleyResult result) {
                Gson gson = new Gson();
                // The whole content object is turned back into a string and mapped onto MineInfo
                // by Gson. Fields missing from the reply stay null, and setUi_Data covers them
                // with placeholder text or by skipping them.
                mineInfo = gson.fromJson(result.getContent().toString(), new TypeToken<MineInfo>() {
                }.getType());
                // Views are refreshed only on success, so a failed request leaves both mineInfo
                // and the screen as they were.
                setUi_Data();
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                ToastUtils.show(getActivity(), error_msg.getErrorMsg());
            }
        });
    }

    private void setUi_Data() {
        // The avatar is first drawn from the cached URL, falling back to normalimg, and is
        // replaced below if the reply carries its own header image.
        ImageUtil.displayImage(IxberoApplication.getInstance().getContent_String("headerImg"), iv_head_image, R.drawable.normalimg);
        if (mineInfo != null) {
            // Status "2" shows the vvip badge and hides the certification row. "1" shows the vip
            // badge, the pending text and the row. Any other non-null value shows the vip badge
            // and the row with the layout's own text. A null status leaves the badge and the row
            // untouched.
            if (mineInfo.getIscertified() != null) {
                if (mineInfo.getIscertified().equals("2")) {
                    iv_authentication.setImageResource(R.drawable.vvip);
                    ll_certification.setVisibility(View.GONE);
                } else if (mineInfo.getIscertified().equals("1")) {
                    tv_info_text.setText(R.string.text_authentication_text);
                    iv_authentication.setImageResource(R.drawable.vip);
                    ll_certification.setVisibility(View.VISIBLE);
                } else {
                    iv_authentication.setImageResource(R.drawable.vip);
                    ll_certification.setVisibility(View.VISIBLE);
                }
            }

            if (mineInfo.getHeaderImg() != null) {
                // The new URL is cached before it is displayed, so the next call here and the plus
                // QR-code screen start from it.
                IxberoApplication.getInstance().setContent_String("headerImg", mineInfo.getHeaderImg());
                ImageUtil.displayImage(mineInfo.getHeaderImg(), iv_head_image, R.drawable.normalimg);
            }

            if (mineInfo.getIscertified() != null) {
                IxberoApplication.getInstance().setContent_String("iscertified", mineInfo.getIscertified());
            }

            // A missing name, position, hospital or department is replaced by a fixed label naming
            // that field.
            if (mineInfo.getName() != null) tv_doctor_name.setText(mineInfo.getName());
            else
                tv_doctor_name.setText("姓名");


            if (mineInfo.getPosition() != null) tv_doctor_zhiwei.setText(mineInfo.getPosition());
            else
                tv_doctor_zhiwei.setText("职位");


            if (mineInfo.getAttachedhospitalname() != null)
                tv_doctor_hospital.setText(mineInfo.getAttachedhospitalname());
            else
                tv_doctor_hospital.setText("医院");

            // The price is shown with a 元 suffix only when it is non-null and not exactly "0". For
            // example, "50" gives "50元", while "0" leaves tv_money with its previous text. The
            // comparison is on the string, so "0.00" still shows "0.00元".
            if (mineInfo.getsOPrice() != null && !mineInfo.getsOPrice().equals("0"))
                tv_money.setText(mineInfo.getsOPrice() + "元");

            if (mineInfo.getTwosections() != null)
                tv_doctor_department.setText(mineInfo.getTwosections());
            else
                tv_doctor_department.setText("科室");

            if (mineInfo.getDoctorcard() != null) {
                IxberoApplication.getInstance().setContent_String("doctorcard", mineInfo.getDoctorcard());
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes edits from the update or certification screens appear on
        // return. Each resume sends a new request.
        get_doctor_data();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    View.OnClickListener my_oncListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_my_info:
                    // The edit screen opens only after a profile has loaded. It receives the
                    // current MineInfo as "doctor_info" and is started for a result with request
                    // code 0.
                    if (mineInfo != null) {
                        Intent intent_my_info = new Intent(getActivity(), UpdateMyInfoActivity.class);
                        intent_my_info.putExtra("doctor_info", mineInfo);
                        startActivityForResult(intent_my_info, 0);
                    }
                    break;
                // The QR-code and profit entries are not started directly. They pass through
                // statr_intent's certification gate.
                case R.id.ll_my_qrcode:
                    Intent intent_my_qrcode = new Intent(getActivity(), MyQRcodeActivity.class);
                    statr_intent(intent_my_qrcode);
                    break;
                case R.id.ll_plus_qrcode:
                    Intent intent_plus_qrcode = new Intent(getActivity(), MyPlusQRcodeActivity.class);
                    statr_intent(intent_plus_qrcode);
                    break;
                // The certification row checks the status itself instead of using statr_intent.
                // "1" shows the pending dialog, and any status other than "1" or "2", including
                // null, opens CertificationActivity with the user_id field and is_my_info set to
                // true.
                case R.id.ll_certification:
                    if (mineInfo == null) {
                        break;
                    }
                    if (mineInfo.getIscertified() != null && mineInfo.getIscertified().equals("2")) {

                    } else {
                        if (mineInfo.getIscertified() != null && mineInfo.getIscertified().equals("1")) {
                            // Both buttons only dismiss the pending dialog.
                            final TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
                            dialog.setTitle_text("正在认证中，请耐心等待审核~~");
                            dialog.setText(" ");
                            dialog.setLeftButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setRightButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            Intent intent_certification = new Intent(getActivity(), CertificationActivity.class);
                            intent_certification.putExtra("userId", user_id);
                            intent_certification.putExtra("is_my_info", true);
                            startActivity(intent_certification);
                        }

                    }
                    break;
                // Settings opens whatever the load or certification state is.
                case R.id.ll_setting:
                    Intent intent_setting = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent_setting);
                    break;
                case R.id.ll_my_profit:
                    Intent intent_my_profit = new Intent(getActivity(), MyProfitActivity.class);
                    statr_intent(intent_my_profit);
                    break;
                case R.id.ll_call_phone:
                    // Dials the support number through WindowUtil.
                    WindowUtil.CallPhone(getActivity(), "400-0000000");
                    break;
            }
        }
    };

    /**
     * Gate for features that need certification. It returns silently if no profile has loaded.
     * Status "2" starts the given intent for a result with code 0. Status "1" shows the
     * pending-review dialog. Any other status, including null, shows a "not certified" dialog
     * whose confirm button opens CertificationActivity.
     */
    private void statr_intent(Intent intent) {
        if (mineInfo == null) {
            return;
        }
        if (mineInfo.getIscertified() != null && mineInfo.getIscertified().equals("2")) {
            startActivityForResult(intent, 0);
        } else {
            if (mineInfo.getIscertified() != null && mineInfo.getIscertified().equals("1")) {
                final TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
                dialog.setTitle_text("正在认证中，请耐心等待审核~~");
                dialog.setText(" ");
                dialog.setLeftButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                final TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
                dialog.setTitle_text("您还未认证，暂时不能使用此功能。即刻认证。");
                dialog.setText(" ");
                dialog.setLeftButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_certification = new Intent(getActivity(), CertificationActivity.class);
                        // The user id is read fresh from the application here, while the
                        // certification row uses the user_id field captured in initView.
                        intent_certification.putExtra("userId", IxberoApplication.getInstance().getUserId_2());
                        intent_certification.putExtra("is_my_info", true);
                        startActivity(intent_certification);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

        }
    }

}
