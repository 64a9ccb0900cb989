package com.ixbero.union.patient;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;
import com.ixbero.union.util.ImageUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_service_phone)
public class ServicePhoneActivity extends BaseActivity {
	private SharedPreferences sp ;
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.yisheng_name)
	TextView yisheng_name;
	@ViewById(R.id.yisheng_phone)
	TextView yisheng_phone;
	@ViewById(R.id.huanzhe_name)
	TextView huanzhe_name;
	@ViewById(R.id.huanzhe_phone)
	TextView huanzhe_phone;
	@ViewById(R.id.iv_huanzhe)
	ImageView iv_huanzhe;
	@ViewById(R.id.iv_image3)
	ImageView iv_image3;
	@ViewById(R.id.iv_yisheng)
	ImageView iv_yisheng;
	private DataCenter dataCenter;
	PatientInfo patient_info;
	PreferenceHelper preferenceHelper;
	AnimationSet animationSet1;//旋转
	AnimationSet animationSet2;//旋转
	AnimationSet animationSet3;//缩放
	@AfterViews
	public void viewDidLoad() {
		initTitle();
		initBoot();
	}
	public void initTitle()
	{
		setTitle(this, "免费电话");
	}
	public void initBoot()
	{
		sp = getSharedPreferences("config.txt", MODE_PRIVATE);
		dataCenter=new DataCenter();
		preferenceHelper = new PreferenceHelper(this);
		patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
		iv_yisheng=(ImageView) findViewById(R.id.iv_yisheng);
		iv_huanzhe=(ImageView) findViewById(R.id.iv_huanzhe);
		iv_image3=(ImageView)findViewById(R.id.iv_image3);
		yisheng_name.setText(Const.name);
		if (patient_info.getPatientName()!=null) {
			huanzhe_name.setText(patient_info.getPatientName());
		}
		yisheng_phone.setText(Const.mobile);
		if (patient_info.getPhoneNumber()!=null) {
			huanzhe_phone.setText(patient_info.getPhoneNumber());
		}
		
		String str_img=sp.getString("doctorimg", "");
		ImageUtil.displayImage(str_img, iv_yisheng, R.drawable.normalimg);

		if(patient_info.getFileAddress()!=null&&(patient_info.getFileAddress().startsWith("http://")||patient_info.getFileAddress().startsWith("https://"))){//判断头像地址
			ImageUtil.displayImage(patient_info.getFileAddress(), iv_huanzhe,R.drawable.woyaoyizhen);
		}else if(patient_info.getFileAddress()!=null){
			String str = "http://attachment.example" + patient_info.getFileAddress();
			ImageUtil.displayImage(str, iv_huanzhe,R.drawable.woyaoyizhen);
			
		}
		
		Animation rotation = AnimationUtils.loadAnimation(ServicePhoneActivity.this, R.anim.phone_rotate);

		animationSet1 = new AnimationSet(true);
		animationSet1.addAnimation(rotation);
		// 医生头像旋转结束后，播放缩放动画
		rotation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_image3.startAnimation(animationSet3);
			}
		});
		iv_yisheng.startAnimation(animationSet1);
		
		Animation rotation2 = AnimationUtils.loadAnimation(ServicePhoneActivity.this, R.anim.phone_rotate);
		animationSet2 = new AnimationSet(true);
		animationSet2.addAnimation(rotation2);

		Animation scale = AnimationUtils.loadAnimation(ServicePhoneActivity.this, R.anim.phone_scale);
		animationSet3 = new AnimationSet(true);
		animationSet3.addAnimation(scale);
		// 缩放结束后，重新播放两个头像的旋转动画
		scale.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_yisheng.startAnimation(animationSet1);
				iv_huanzhe.startAnimation(animationSet2);
			}
		});
		iv_huanzhe.startAnimation(animationSet2);
		MyExitApp.getInstance().addActivity(this);
		
	}
	@Background
	public void phone_doctor()
	{
		try {
			String statr = dataCenter.PrvivateDoctor(patient_info.getPatientID(),Const.mobile,patient_info.getPhoneNumber(),"1");
			result_data(statr);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@UiThread
	public void result_data(String statr)
	{
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret==0) {//成功
				Const.Toast_statr(this, "请求发送成功，请耐心等待通话");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Click({R.id.lyReturn,R.id.call_phone})
	void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.call_phone:
			phone_doctor();
			break;

		default:
			break;
		}
	}
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		
	}

}
