/*
 * Shows the logged-in doctor's card: photo, QR code image, name, position, hospital and
 * department, all read from values cached in IxberoApplication under fixed keys such as
 * "headerImg" and "QrCode". The doctor-certificate label depends on the cached "doctorcard" value.
 * When it is "1", the label is grayed with no listener. Any other value attaches my_ClickListener,
 * which posts the user id to the certificate endpoint and closes the screen on success. The
 * title's right button opens InvitePatientsActivity.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.homepage.InvitePatientsActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.ImageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的二维码 界面
 */
public class MyQRcodeActivity extends BaseActivity
{

	private ImageView iv_head_image;// 头像
	private ImageView iv_QR_code;// 二维码
	private TextView tv_doctor_name;// 姓名
	private TextView tv_doctor_position;// 职位
	private TextView tv_doctor_hospital;// 医院
	private TextView tv_doctor_sections;// 科室
	private TextView tv_commit_card;// 点击提交医生证
	/**
	 * Taken from getUserId_2 in initView and sent as userid in the certificate request.
	 */
	private String user_id;

	@Override
	protected void initContentView(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_my_qrcode);
		initTitle();
		initView();
	}

	// 实例化头部
	private void initTitle()
	{
		setTitle(this, R.string.text_my_qrcode);
		bindBackClick(this);
		bindRightButton(this, R.string.text_fenxiang,
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Sharing leads to the patient-invite screen; this activity stays open
						// underneath.
						Intent intent_invite = new Intent(MyQRcodeActivity.this,
								InvitePatientsActivity.class);
						startActivity(intent_invite);

					}
				});
	}

	@Override
	public void initView()
	{
		user_id = IxberoApplication.getInstance().getUserId_2();

		iv_head_image = (ImageView)findViewById(R.id.iv_head_image);
		iv_QR_code = (ImageView)findViewById(R.id.iv_QR_code);

		tv_doctor_name = (TextView)findViewById(R.id.tv_doctor_name);
		tv_commit_card = (TextView)findViewById(R.id.tv_commit_card);
		tv_doctor_position = (TextView)findViewById(R.id.tv_doctor_position);
		tv_doctor_hospital = (TextView)findViewById(R.id.tv_doctor_hospital);
		tv_doctor_sections = (TextView)findViewById(R.id.tv_doctor_sections);

		// 加载医生头像
		ImageUtil.displayImage(
				IxberoApplication.getInstance().getContent_String("headerImg"),
				iv_head_image, R.drawable.normalimg);
		// 加载医生 二维码名片
		ImageUtil.displayImage(
				IxberoApplication.getInstance().getContent_String("QrCode"),
				iv_QR_code, R.color.white);

		// The text fields come from the same cached profile strings; no server call is made, so
		// they show what the application held when the screen opened.
		tv_doctor_name.setText(
				IxberoApplication.getInstance().getContent_String("name"));
		tv_doctor_position.setText(
				IxberoApplication.getInstance().getContent_String("position"));
		tv_doctor_hospital.setText(IxberoApplication.getInstance()
				.getContent_String("attachedhospitalname"));
		tv_doctor_sections.setText(IxberoApplication.getInstance()
				.getContent_String("twosections"));
		// 判断 医生证认证状态：1 为已申请，正在审核
		if (IxberoApplication.getInstance().getContent_String("doctorcard")
				.equals("1"))
		{
			// 已申请，正在审核
			tv_commit_card.setText("已申请，处理中");
			// In the pending state the label only changes look and text; no listener is attached
			// in this branch, so tapping it sends nothing.
			tv_commit_card.setBackgroundResource(R.drawable.background_button_gray);
		}
		else
		{
			// 点击申请
			tv_commit_card.setOnClickListener(my_ClickListener);
		}

		IxberoApplication.getInstance().addActivity(this);
	}

	/**
	 * Created as a field initializer, so it already exists when initView attaches it; it
	 * dispatches on view id, and only the certificate label leads to a request.
	 */
	View.OnClickListener my_ClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.tv_commit_card:
				sendPatient_context();// 点击医生证
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 点击 申请医生证
	 */
	private void sendPatient_context()
	{

		HttpProtocol protocol = new HttpProtocol(this);
		protocol.setProgress(true);
		JSONObject requestJson = new JSONObject();
		try
		{
			// The request body carries only the user id.
			requestJson.put("userid", user_id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/doctor/doctorCard");
		protocol.postRequest(requestJson, false,
				new HttpProtocol.ProtocolResultCallBack()
				{
					@Override
					public void onExecuteSuccess(VolleyResult result)
					{
						ToastUtils.show(MyQRcodeActivity.this, "申请成功");
						// Success shows a toast and closes the screen; a failure only shows the
						// server's message and leaves the screen open for another try.
						finish();

					}

					@Override
					public void onExecuteFail(VolleyResult error_msg)
					{
						ToastUtils.show(MyQRcodeActivity.this,
								error_msg.getErrorMsg());
					}
				});
	}

}
