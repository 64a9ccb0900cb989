/*
 * Binds a list of Members to doctor rows that show department, name and avatar, reusing inflated
 * rows through a ViewHolder kept as the view tag. The avatar URL is the fixed attachment host
 * prefix followed by the member's image path, with a placeholder drawable shown until the image
 * loads.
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
import com.ixbero.union.bean.Members;
import com.ixbero.union.util.ImageUtil;

import java.util.List;

public class CircleAddDoctorAdapter extends BaseAdapter {
	/**
	 * Used both to inflate rows and to load avatars.
	 */
	Context context;
	// 数据源
	List<Members> list;

	public CircleAddDoctorAdapter(Context context, List<Members> list) {
		super();
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// With a null list no row is built and convertView is returned exactly as passed in.
		if (list != null ) {
			Members m = list.get(position);
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.circle_doctor_moban, null);
				viewholder.doctor_touxiang = (ImageView) convertView
						.findViewById(R.id.doctor_touxiang);
				viewholder.doctor_keshi = (TextView) convertView
						.findViewById(R.id.doctor_keshi);
				viewholder.doctor_name = (TextView) convertView
						.findViewById(R.id.doctor_name);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			if (m != null) {
				// Empty values explicitly set empty text, so a recycled row never keeps the
				// previous member's department or name.
				if (!m.getDepartment().equals("")) {
					viewholder.doctor_keshi.setText(m.getDepartment());
				} else {
					viewholder.doctor_keshi.setText("");
				}
				if (!m.getName().equals("")) {
					viewholder.doctor_name.setText(m.getName());
				} else {
					viewholder.doctor_name.setText("");
				}
				// No separator is added: an image path of 'a.jpg' is appended directly after the
				// host prefix.
				String ImageUrl_sreach = "http://attachment.example"
						+ m.getHeardImage();
				ImageUtil.displayImage(ImageUrl_sreach, viewholder.doctor_touxiang,
						R.drawable.normalimg);
			}
		}
		return convertView;
	}

	/**
	 * Holds the three child views looked up once at inflation and stored as the row's tag.
	 */
	static class ViewHolder {
		/**
		 * 医生的头像
		 */
		ImageView doctor_touxiang;
		/**
		 * 科室 医生的科室
		 */
		TextView doctor_keshi;
		/**
		 * 医生的姓名
		 */
		TextView doctor_name;

	}

}
