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

import java.util.List;

/**
 * Replies to a circle post: avatar, name and time, and the text.
 */
public class HuiFuAdapter extends BaseAdapter {
	Context context;
	List<com.ixbero.union.bean.Circlefound> list;

	public HuiFuAdapter(Context context, List<com.ixbero.union.bean.Circlefound> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.huifu_moban, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		com.ixbero.union.bean.Circlefound found = list.get(position);
		holder.image.setImageResource(found.getTouxiang());
		holder.name.setText(found.getName() + "  " + found.getTime());
		holder.text.setText(found.getNeirong());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView text;
		ImageView image;
	}
}
