/*
 * Shows the doctor's home screen: a profile header, a grid of feature tiles and four red-dot
 * badges. Each time the fragment resumes, initData looks up the views, fetches the doctor profile
 * and the menu status, and restarts a 30-second polling loop. The loop re-fetches the menu status
 * until onDestroy removes it. Profile data fills the header through setUi_Data, while menu-status
 * flags show or hide the badges. Most tile clicks pass through intent_move, which opens the target
 * only when the stored certification value is "2" and shows a dialog otherwise.
 */
package com.ixbero.union.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.Log;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.alliance.AllianceFeaturesActivity;
import com.ixbero.union.bean.MenuStatus;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.entity.MineInfo;
import com.ixbero.union.myinfo.CertificationActivity;
import com.ixbero.union.myinfo.UpdateMyInfoActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.HttpProtocol.ProtocolResultCallBack;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ClinicFragment extends Fragment implements OnClickListener {
	/**
	 * Poll period in milliseconds (30 s), used for the first post in initData and for each repost
	 * inside runnable.
	 */
	private static final int TIME = 30*1000;
	private RelativeLayout callManagement,followUpManagement,invitePatients,allianceFeatures;
	private Intent intent;
	private RelativeLayout clinic,patient,followup,notice,system;
	private CircleImageView touxiang_img;
	private TextView patient_name,patient_Title,hospital_name,patient_Department;
	private  ImageView img_vip;
	/**
	 * Last profile parsed from the server; it stays null until the first mineInfo response
	 * arrives, and the header click does nothing while it is null.
	 */
	private MineInfo mineInfo;
	/**
	 * Red-dot badges whose visibility getMenustatus sets from the server flags.
	 */
	private ImageView iv_redcircle,iv_redcircle2,iv_redcircle3,iv_redcircle4;
	private LinearLayout home_top_ly;
	private String  user_id;
	private View view;
	private boolean bool=true;
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is kept in a field so that onResume can pass the same view to initData, where
		// all lookups and listeners are set up.
		view = inflater.inflate(R.layout.fragment_clinic, container, false);
		
		return view;

	}
	/**
	 * Runs on every onResume, so the view lookups, listener registration and both server requests
	 * repeat each time the fragment returns to the foreground.
	 */
	public void initData(View view) {
		user_id = IxberoApplication.getInstance().getUserId_2();
		touxiang_img = (CircleImageView) view.findViewById(R.id.touxiang_img);
		patient_name = (TextView) view.findViewById(R.id.patient_name);
		home_top_ly = (LinearLayout) view.findViewById(R.id.home_top_ly);
		callManagement = (RelativeLayout) view.findViewById(R.id.callManagement);
		followUpManagement = (RelativeLayout) view.findViewById(R.id.followUpManagement);
		invitePatients = (RelativeLayout) view.findViewById(R.id.invitePatients);
		allianceFeatures = (RelativeLayout) view.findViewById(R.id.allianceFeatures);
		clinic = (RelativeLayout) view.findViewById(R.id.clinic);
		patient = (RelativeLayout) view.findViewById(R.id.patient);
		followup = (RelativeLayout) view.findViewById(R.id.followup);
		system = (RelativeLayout) view.findViewById(R.id.system);
		notice = (RelativeLayout) view.findViewById(R.id.notice);
		iv_redcircle=(ImageView)view.findViewById(R.id.redcircle);
		iv_redcircle2=(ImageView)view.findViewById(R.id.redcircle2);
		iv_redcircle3=(ImageView)view.findViewById(R.id.redcircle3);
		iv_redcircle4=(ImageView)view.findViewById(R.id.redcircle4);
		patient_Title=(TextView) view.findViewById(R.id.patient_Title);
		hospital_name=(TextView) view.findViewById(R.id.hospital_name);
		patient_Department=(TextView) view.findViewById(R.id.patient_Department);
		img_vip=(ImageView)view.findViewById(R.id.img_vip);
		callManagement.setOnClickListener(this);
		followUpManagement.setOnClickListener(this);
		invitePatients.setOnClickListener(this);
		allianceFeatures.setOnClickListener(this);
		clinic.setOnClickListener(this);
		patient.setOnClickListener(this);
		followup.setOnClickListener(this);
		system.setOnClickListener(this);
		notice.setOnClickListener(this);
		home_top_ly.setOnClickListener(this);
		get_doctor_data();
		getMenustatus();
		// 避免每次 onResume 重复启动定时器
		handler.removeCallbacks(runnable);
		// postAtTime reads TIME as an absolute uptime, so on a device that has been up longer than
		// 30 s the runnable runs at once and then reposts itself every TIME.
		handler.postAtTime(runnable, TIME);// 打开定时器，直接进入run函数里面
		
	}
	/**
	 * Gates features on the stored "iscertified" value. "2" starts the given intent, "1" shows a
	 * dialog whose buttons only dismiss it, and any other value, null included, shows a dialog
	 * whose confirm button opens CertificationActivity.
	 */
	public void intent_move(Intent intent){
		if(IxberoApplication.getInstance().getContent_String("iscertified")!=null&&IxberoApplication.getInstance().getContent_String("iscertified").equals("2")){	
			startActivity(intent);
		}else if(IxberoApplication.getInstance().getContent_String("iscertified")!=null&&IxberoApplication.getInstance().getContent_String("iscertified").equals("1")){
			final TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
			dialog.setTitle_text("正在认证中，请耐心等待审核~~");
			dialog.setText(" ");
			dialog.setLeftButton("取消",new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			dialog.setRightButton("确定",new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}else {
			final TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
			dialog.setTitle_text("您还未认证，暂时不能使用此功能。即刻认证。");
			dialog.setText(" ");
			dialog.setLeftButton("取消",new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			dialog.setRightButton("确定",new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_certification=new Intent(
							ClinicFragment.this.getActivity(), CertificationActivity.class);
					// Passes the current user_id, and is_my_info set to true, to the certification
					// screen.
					intent_certification.putExtra("userId", user_id);
					intent_certification.putExtra("is_my_info", true);
					startActivity(intent_certification);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Most tiles go through intent_move and so need certification; allianceFeatures and system
		// start their activities directly.
		switch (v.getId()) {
		case R.id.home_top_ly://姓名  医院 进入详情
			if(mineInfo!=null){
				Intent intent_my_info = new Intent(getActivity(),
						UpdateMyInfoActivity.class);
				intent_my_info.putExtra("doctor_info", mineInfo);
				// Request code 0; when the profile screen closes, onResume runs initData again,
				// which fetches the profile anew.
				startActivityForResult(intent_my_info, 0);
			}
			break;
			

		case R.id.callManagement: // 回访管理
			// The shared intent field is overwritten on each click before it is used.
			intent=new Intent(getActivity(), CallManagementActivity.class);
			intent_move(intent);
			break;
		case R.id.followUpManagement: // 复诊管理
			intent=new Intent(getActivity(), FollowUpManagementActivity.class);
			intent_move(intent);
			break;
		case R.id.invitePatients: // 邀请患者
		  intent=new Intent(getActivity(), InvitePatientsActivity.class);
		  intent_move(intent);
			break;
		case R.id.allianceFeatures: // 同盟特色
			
			intent=new Intent(getActivity(), AllianceFeaturesActivity.class);
			startActivity(intent);
			
			break;
		case R.id.notice: // 消息通知
			
			intent=new Intent(getActivity(), MessageNoticeActivity.class);
			
			intent_move(intent);
			break;
		case R.id.clinic: // 复诊
			
			intent=new Intent(getActivity(), PlusActivity.class);
			
			intent_move(intent);
			break;
		case R.id.patient: // 新患者
			intent=new Intent(getActivity(), PatientNoticeActivity.class);
			intent_move(intent);
			break;
		case R.id.followup: // 回访
			
			intent=new Intent(getActivity(), FollowUpNoticeActivity.class);
			intent_move(intent);
			break;
		case R.id.system: // 系统
			intent=new Intent(getActivity(), SystemNoticeActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * 获取医生信息
	 */
	private void get_doctor_data() {
		// The progress flag is set for this one-off profile request but not in getMenustatus,
		// which the timer repeats.
		HttpProtocol protocol=new HttpProtocol(getActivity());
		protocol.setProgress(true);
		JSONObject requestJson = new JSONObject();
		try {
			// A JSONException from put is only printed, and the request is still sent.
			requestJson.put("userid",  user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/doctor/mineInfo");
		protocol.postRequest(requestJson, false, new ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson=new Gson();
				// The response content is parsed straight into MineInfo, then pushed into the
				// views by setUi_Data.
				mineInfo=gson.fromJson(result.getContent().toString(), new TypeToken<MineInfo>(){}.getType());	
				setUi_Data();
				}
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(getActivity(), error_msg.getErrorMsg());
			}
		});
	}
	private void setUi_Data(){
		// The cached header image is shown first, so a picture appears even before or without
		// fresh data; a server-supplied image replaces it and updates the cache.
		ImageUtil.displayImage(IxberoApplication.getInstance().getContent_String("headerImg"), touxiang_img, R.drawable.normalimg);
		if(mineInfo!=null){
			if(mineInfo.getHeaderImg()!=null){
				IxberoApplication.getInstance().setContent_String("headerImg", mineInfo.getHeaderImg());
				ImageUtil.displayImage(mineInfo.getHeaderImg(), touxiang_img, R.drawable.normalimg);
				}
			// The vvip badge shows only for exactly "2"; null, "1" or any other value gives the
			// plain vip badge.
			if(mineInfo.getIscertified()!=null&&mineInfo.getIscertified().equals("2")){
				img_vip.setImageResource(R.drawable.vvip);
				}else{
				img_vip.setImageResource(R.drawable.vip);
				}
			// Each text is set only when non-null, so a missing field leaves whatever text the
			// view already had.
			if(mineInfo.getName()!=null){patient_name.setText(mineInfo.getName());}
			if(mineInfo.getPosition()!=null){patient_Title.setText(mineInfo.getPosition());}
			if(mineInfo.getAttachedhospitalname()!=null){hospital_name.setText(mineInfo.getAttachedhospitalname());}
			if(mineInfo.getTwosections()!=null){patient_Department.setText(mineInfo.getTwosections());}
		}
	}
	private void getMenustatus() {
		HttpProtocol protocol=new HttpProtocol(getActivity());
		JSONObject requestJson = new JSONObject();
		try {
			// This request is keyed by doctor id, whereas get_doctor_data sends user_id.
			requestJson.put("doctorID",  IxberoApplication.getInstance().getDoctorId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/notice/getmenustatus");
		protocol.postRequest(requestJson, false, new ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				Gson gson=new Gson();
				MenuStatus menuStatus=gson.fromJson(result.getContent().toString(), new TypeToken<MenuStatus>(){}.getType());
				String attention=menuStatus.getAttention();
				String menu=menuStatus.getMenu();
				String follow=menuStatus.getFollow();
				String system=menuStatus.getSystem();
				
				// A badge hides only for exactly "0", and any other value, null included, shows
				// it. menu drives the first dot, attention the second, follow the third and system
				// the fourth.
				if("0".equals(menu)){
					iv_redcircle.setVisibility(View.GONE);
				}else{
					iv_redcircle.setVisibility(View.VISIBLE);
				}
				if("0".equals(attention)){
					iv_redcircle2.setVisibility(View.GONE);
				}else{
					iv_redcircle2.setVisibility(View.VISIBLE);
				}
				if("0".equals(follow)){
					iv_redcircle3.setVisibility(View.GONE);
				}else{
					iv_redcircle3.setVisibility(View.VISIBLE);
				}
				if("0".equals(system)){
					iv_redcircle4.setVisibility(View.GONE);
				}else{
					iv_redcircle4.setVisibility(View.VISIBLE);
				}
			
			}
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(getActivity(), error_msg.getMsg());
			}
		});
	}
	final Handler handler = new Handler();

	/**
	 * Polling loop: each run fetches the menu status and reposts itself after TIME, so it
	 * continues until removeCallbacks in initData or onDestroy.
	 */
	final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getMenustatus();
			handler.postDelayed(this, TIME);
			// handler自带方法实现定时器,表示每隔30秒run()一次
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("onResume==========", "onResume==============");
		initData(view);
	}
	@Override
	public void onStart() {
		super.onStart();
		Log.i("start==========", "start==============");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the polling loop so that no further menu-status requests are posted once the
		// fragment is destroyed.
		handler.removeCallbacks(runnable);
	}
}
