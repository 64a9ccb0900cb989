/*
 * Renders a chat history in which each ChatInfo row uses one of two layouts chosen by its getIsMe
 * value and shows either text or a picture, plus a time and an avatar. A recycled view is reused
 * only when its ViewHolder flag equals the row's getIsMe, so the two layouts never take each
 * other's rows. Picture paths and relative avatar paths get the fixed attachment host prefix.
 * Tapping a picture opens ChatImageActivity_ with the full picture URL in the 'url' extra.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.entity.ChatInfo;
import com.ixbero.union.patient.ChatImageActivity_;
import com.ixbero.union.util.ImageUtil;

import java.util.List;

public class DoctorPatientChatAdapter extends BaseAdapter {

	List<ChatInfo> list;
	Context context;
	/**
	 * doctor_img is loaded as given; patient_img may be an absolute URL or a path that needs the
	 * host prefix.
	 */
	String doctor_img, patient_img;

	public DoctorPatientChatAdapter(Context context, List<ChatInfo> list,
			String doctor_img, String patient_img) {
		super();
		this.context = context;
		this.list = list;
		this.doctor_img = doctor_img;
		this.patient_img = patient_img;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// For example, a view tagged '0' offered for a row whose getIsMe is '1' is dropped, and a
		// new doctor_change layout is inflated in its place.
		if (convertView == null
				|| !(((ViewHolder) convertView.getTag()).flag.equals(list.get(
						position).getIsMe()))) {
			ViewHolder viewholder = new ViewHolder();
			if (list != null && list.size() > 0) {
				// '0' selects patient_change and any other value selects doctor_change; the flag
				// records the choice for the reuse check above.
				if (list.get(position).getIsMe().equals("0")) {
					viewholder.flag = "0";
					convertView = LayoutInflater.from(context).inflate(
							R.layout.patient_change, null);

				} else {
					viewholder.flag = "1";
					convertView = LayoutInflater.from(context).inflate(
							R.layout.doctor_change, null);
				}
			}
			// Both layouts must contain these ids, because the lookups run on whichever layout was
			// inflated.
			viewholder.text = (TextView) convertView
					.findViewById(R.id.patient_advice);
			viewholder.datetime = (TextView) convertView
					.findViewById(R.id.patient_datetime);
			viewholder.touxiang = (ImageView) convertView
					.findViewById(R.id.img_touxiang);
			viewholder.tupian = (ImageView) convertView
					.findViewById(R.id.tupian);
			convertView.setTag(viewholder);

		}
		ViewHolder holder;
		if (list != null) {
			holder = (ViewHolder) convertView.getTag();
			// A picture is shown only when its path is non-null, not the text 'null' and not
			// empty; otherwise the text is shown and the picture hidden, so a recycled row
			// switches cleanly between the two kinds.
			if (list.get(position).getImage() != null
					&& !list.get(position).getImage().equals("null")
					&& list.get(position).getImage().length() > 0) {
				String tupian_url = "http://attachment.example"
						+ list.get(position).getImage();
				ImageUtil.displayImage_huancun(tupian_url, holder.tupian);
				if (list.get(position).getUpdatetime() != null) {
					holder.datetime.setText(list.get(position).getUpdatetime());
				}
				holder.tupian.setVisibility(View.VISIBLE);
				holder.text.setVisibility(View.GONE);
			} else {
				if (list.get(position).getText() != null) {
					holder.text.setText(list.get(position).getText());
				}
				if (list.get(position).getUpdatetime() != null) {
					holder.datetime.setText(list.get(position).getUpdatetime());
				}
				holder.tupian.setVisibility(View.GONE);
				holder.text.setVisibility(View.VISIBLE);
			}

			// Only '1' takes the doctor avatar; every other value takes the patient avatar with
			// its own placeholder.
			if (list.get(position).getIsMe().equals("1")) {
				ImageUtil.displayImage(doctor_img, holder.touxiang,
						R.drawable.normalimg);
			} else {
				// Absolute http or https URLs load as they are; anything else is treated as a path
				// on the attachment host.
				if (patient_img.startsWith("http://") || patient_img.startsWith("https://")) {
					ImageUtil.displayImage(patient_img, holder.touxiang,
							R.drawable.woyaoyizhen);
				} else {
					String tupian_url = "http://attachment.example"
							+ patient_img;
					ImageUtil.displayImage(tupian_url, holder.touxiang,
							R.drawable.woyaoyizhen);
				}
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Replaced on every bind so it captures this row's position; the image path is read when
		// tapped, not when bound.
		holder.tupian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent img_big = new Intent(context, ChatImageActivity_.class);
				img_big.putExtra("url", "http://attachment.example"
						+ list.get(position).getImage());
				context.startActivity(img_big);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		/**
		 * 发送的内容
		 */
		TextView text;
		/**
		 * 时间
		 */
		TextView datetime;

		/**
		 * 发送的图片
		 */
		ImageView tupian;
		/**
		 * 用户头像
		 */
		ImageView touxiang;
		/**
		 * 标识 我发送的是1，别人发送给我的是0
		 */
		String flag;
	}

}
