/*
 * Shows search results as patient rows with an avatar, a name, a formatted creation time and a
 * one-line detail. Rows are recycled through a holder kept in the view's tag. getView picks the
 * avatar source from the stored address, reformats the time through DateUtil, and chooses between
 * the phone number and the short description by patient type.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ImageUtil;

import java.util.List;

public class PatientSouSuoAdapter extends BaseAdapter {
	static class ViewHolder {
		TextView name;
		TextView time;
		TextView jibing;
		ImageView touxiang;
	}

	Context context;
	/**
	 * Used by reference; getCount calls size() without a null check, so a null list fails before
	 * getView's own check matters.
	 */
	List<PatientInfo> info_list;
    
	public PatientSouSuoAdapter(Context context, List<PatientInfo> info_list) {
		super();
		this.context = context;
		this.info_list = info_list;
	}

	@Override
	public int getCount() {
		return info_list.size();
	}

	@Override
	public Object getItem(int position) {
		return info_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing a null root with attachToRoot false returns the inflated row unattached; the
			// list view attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.patientzhanshi_moban,null, false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.jibing = (TextView) convertView.findViewById(R.id.jibing);
			holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang_img);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (info_list != null) {
			if (info_list.get(position).getFileAddress() != null && info_list.get(position).getFileAddress().length() > 0) {
				if (info_list.get(position).getFileAddress().startsWith("http://") || info_list.get(position).getFileAddress().startsWith("https://")) {
					ImageUtil.displayImage(info_list.get(position).getFileAddress(), holder.touxiang, R.drawable.woyaoyizhen);
				}else {
					String head_images = "http://images.example" + info_list.get(position).getFileAddress();
					ImageUtil.displayImage(head_images, holder.touxiang, R.drawable.woyaoyizhen);
				}
			}else {
				holder.touxiang.setImageResource(R.drawable.woyaoyizhen);
			}
			// The name is set only when present, so a recycled row can keep the previous patient's
			// name.
			if (info_list.get(position).getPatientName() !=null) {
				holder.name.setText(info_list.get(position).getPatientName());
			}
			// A date without a time after a space shows only the date.
			// Slashes become dashes first, so "2015/3/8 9:05" passes "2015-3-8" and "9:05" to
			// DateUtil.
			if (info_list.get(position).getPatientCreateTime() != null && info_list.get(position).getPatientCreateTime().length() > 0) {
				String time1 = info_list.get(position).getPatientCreateTime();
				String time2 = time1.replaceAll("/", "-");
				// Only the first two space-separated parts are used; any further parts are
				// ignored.
				String[] time3 = time2.split(" ");
				String data_time = DateUtil.getData_time(time3[0]);
				if (time3.length > 1) {
					String time_hour = DateUtil.getData_time_hour(time3[1]);
					holder.time.setText(data_time+" "+time_hour);
				}else {
					holder.time.setText(data_time);
				}
			}else {
				// Cleared explicitly so that a recycled row does not show the previous patient's
				// time.
				holder.time.setText("");
			}
			// equals is called on the returned type, so a null type throws here; "0" shows the
			// phone number and every other value shows the short description.
			if (info_list.get(position).getPatientType().equals("0")) {	//如果是0则是电话
				if (info_list.get(position).getPhoneNumber() != null) {
					holder.jibing.setText(info_list.get(position).getPhoneNumber());
				}
			} else {
				if (info_list.get(position).getPatientShotDesc() != null) {
					holder.jibing.setText(info_list.get(position).getPatientShotDesc());
				}
			}
		}
		return convertView;
	}
}
