/*
 * Renders each patient notice as a list row and lets the doctor answer pending ones. getExView
 * picks the row's look from the notice's isagree state and wires the agree and refuse buttons to
 * noticeAgreeOrRefuse. That method posts the answer and, on success, asks the hosting
 * PatientNoticeActivity to load its data again, so the row is redrawn with its new state.
 */
package com.ixbero.union.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.BaseListAdapter;
import com.ixbero.union.bean.PatientNotification;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewHolder;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientNoticeAdapter extends BaseListAdapter<PatientNotification>{

	public PatientNoticeAdapter(Context context) {
		super(context);
	}

	@Override
	protected void onReachBottom() {
		
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_patient_notice, null);
	    }
		
		// Declared final so that the click listeners created below can capture the notice for this
		// position.
		final PatientNotification patientNotification = getItem(position);
		LinearLayout layout_agree = ViewHolder.getHolderView(convertView, R.id.layout_agree);
		TextView tv_has_refuse = ViewHolder.getHolderView(convertView, R.id.tv_has_refuse);
		ImageView iv_headIcon = ViewHolder.getHolderView(convertView, R.id.iv_headIcon);
		TextView tv_createTime = ViewHolder.getHolderView(convertView, R.id.tv_createTime);
		TextView tv_content = ViewHolder.getHolderView(convertView, R.id.tv_content);
		ImageView iv_redcircle = (ImageView)convertView.findViewById(R.id.redcircle);
		// State "1" shows the agreed label, "2" shows the answer buttons and the red dot, and "3"
		// shows the refused label.
		String state = patientNotification.getIsagree();
		
		
		
		if("1".equals(state)){//已同意
			layout_agree.setVisibility(View.GONE);
			tv_has_refuse.setVisibility(View.VISIBLE);
			tv_has_refuse.setText("已同意");
			iv_redcircle.setVisibility(View.GONE);
		}else if("2".equals(state)){
			layout_agree.setVisibility(View.VISIBLE);
			tv_has_refuse.setVisibility(View.GONE);
			iv_redcircle.setVisibility(View.VISIBLE);
		}else if("3".equals(state)){//已拒绝
			tv_has_refuse.setText("已拒绝");
			layout_agree.setVisibility(View.GONE);
			tv_has_refuse.setVisibility(View.VISIBLE);
			iv_redcircle.setVisibility(View.GONE);
		}

		
		ImageUtil.displayImage(patientNotification.getMemberlogo(), iv_headIcon, R.drawable.normalimg);
		tv_content.setText(patientNotification.getPatientname()+"扫码关注了您");
		// Cleared before parsing. If createdatetime is null or not numeric, Long.parseLong throws,
		// and the row then shows no date instead of one left over from a recycled view.
		tv_createTime.setText("");
		try {
			String time = DateUtil.longToString(Long.parseLong(patientNotification.getCreatedatetime()), "yyyy年MM月dd日");
			tv_createTime.setText(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Listeners are set on every bind and replace any left on a recycled view, so the buttons
		// act on the notice at this position. The request codes differ from the display states:
		// agree sends "1" and refuse sends "0".
		convertView.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeAgreeOrRefuse(patientNotification,"1");
			}
		});
		
		convertView.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeAgreeOrRefuse(patientNotification,"0");
			}
		});
		
		return convertView;
	}
	/**
	 * 同意或拒绝通知
	 * @param patientNotification 病人通知对象
	 * @param type  1:同意;  0:拒绝
	 */
	private void noticeAgreeOrRefuse(PatientNotification patientNotification,String type) {
		HttpProtocol protocol = new HttpProtocol(mContext);
		protocol.setProgress(true);//开启进度条
		JSONObject requestJson = new JSONObject();
		// If a put fails, the exception is only printed, and the request is still sent with the
		// fields added so far.
		try {
			requestJson.put("doctorId", patientNotification.getDoctorid());
			requestJson.put("patientId", patientNotification.getPatientid());
			requestJson.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/notice/NoticeAgreeOrRefuse");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				// Casts the adapter's context, so the adapter must be built with a
				// PatientNoticeActivity; any other context throws ClassCastException here.
				PatientNoticeActivity activity = (PatientNoticeActivity) mContext;
				activity.loadData();
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				// Shows the error text carried by the failed result, and the list is not reloaded.
				ToastUtils.show(mContext, error_msg.getErrorMsg());
			}
		});
	}

}
