/*
 * Binds Alliance beans to invitation rows, the alliance name first and then a status text chosen
 * from the state field. The status is recomputed from state on each bind, so a change to a bean's
 * state shows after notifyDataSetChanged on the same list.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;

import java.util.List;

/**
 * Rows of alliance invitations: the alliance name, and its state once answered or else its characteristic.
 */
public class YaoQingAdapter extends BaseAdapter {
	Context context;
	List<com.ixbero.union.bean.Alliance> list;

	public YaoQingAdapter(Context context, List<com.ixbero.union.bean.Alliance> list) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_yaoqing_moban, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Worked cases: state "2" shows the agreed label, "0" the ignored label, and any other
		// value, null included, falls through to the characteristic text; calling equals on the
		// literal keeps a null state from throwing.
		com.ixbero.union.bean.Alliance alliance = list.get(position);
		holder.name.setText(alliance.getAlliancename());
		// State "2" is agreed and "0" ignored, as on the invitation detail screen.
		holder.text.setText("2".equals(alliance.getState()) ? "已同意"
				: "0".equals(alliance.getState()) ? "已忽略" : alliance.getCharacteristic());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView text;
	}
}
