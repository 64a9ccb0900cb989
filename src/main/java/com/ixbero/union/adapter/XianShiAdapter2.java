/*
 * Shows an ordered list of LianMengNameSet beans on the xianshi_moban row, with a one-based number
 * in place of a tick. The number comes from the row position, not from any bean field, so the
 * caller's list order is the displayed order, and reordering the list and calling
 * notifyDataSetChanged renumbers every row.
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
 * The shown alliances in display order, each with its number.
 */
public class XianShiAdapter2 extends BaseAdapter {
	Context context;
	List<com.ixbero.union.bean.LianMengNameSet> list;

	public XianShiAdapter2(Context context, List<com.ixbero.union.bean.LianMengNameSet> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.xianshi_moban, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		com.ixbero.union.bean.LianMengNameSet alliance = list.get(position);
		holder.name.setText(alliance.getAlliancename());
		// Position 0 shows "1" and position 2 shows "3"; String.valueOf is needed because setText
		// with an int would treat the number as a string resource id.
		holder.text.setText(String.valueOf(position + 1));
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView text;
	}
}
