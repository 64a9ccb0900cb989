/*
 * Binds each of today's added appointments (PlusToday) to an item_plus row that shows the avatar,
 * the name with the time, and the phone number.
 */
package com.ixbero.union.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.BaseListAdapter;
import com.ixbero.union.bean.PlusToday;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewHolder;

public class PlusAdapter extends BaseListAdapter<PlusToday> {

	public PlusAdapter(Context context) {
		super(context);
	}

	@Override
	protected void onReachBottom() {

	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to reuse, so a new one is inflated; otherwise
		// the recycled row is rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_plus, null);
		}
		PlusToday plusToday = getItem(position);
		ImageView iv_headImg = ViewHolder.getHolderView(convertView, R.id.iv_headImg);
		TextView tv_name = ViewHolder.getHolderView(convertView, R.id.tv_name);
		TextView tv_phone = ViewHolder.getHolderView(convertView, R.id.tv_phone);

		ImageUtil.displayImage(plusToday.getFileaddress(), iv_headImg, R.drawable.normalimg);
		String name = plusToday.getName();
		// Null, the literal text "null" and the empty string all count as no name, and only the
		// time is shown. Otherwise name and time are joined with a dash; for example, name "X" and
		// time "09:30" give "X-09:30".
		if (name == null || "null".equals(name) || "".equals(name)) {
			tv_name.setText(plusToday.getTime());
		} else {
			tv_name.setText(name + "-" + plusToday.getTime());
		}
		tv_phone.setText(plusToday.getPhoneNumber());
		return convertView;
	}

}
