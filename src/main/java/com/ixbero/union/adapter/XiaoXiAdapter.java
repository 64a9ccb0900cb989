/*
 * Binds Xiaoxi messages to rows with a title, a creation time and an unread marker. Rows are
 * recycled through a holder in the view tag, and every bind sets all three views, so no recycled
 * row carries over another message's state.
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
import com.ixbero.union.bean.Xiaoxi;

import java.util.List;

/**
 * Message rows: title, time and an unread mark while isRead is "0".
 */
public class XiaoXiAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, so marking a message read in this list and calling notifyDataSetChanged
	 * hides its marker.
	 */
	List<Xiaoxi> list;

	public XiaoXiAdapter(Context context, List<Xiaoxi> list) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xiaoxi_moban, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.weidu = (TextView) convertView.findViewById(R.id.weidu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Xiaoxi xiaoxi = list.get(position);
		viewHolder.title.setText(xiaoxi.getTitle());
		viewHolder.time.setText(xiaoxi.getCreateTime());
		// Only the exact string "0" counts as unread; "1", null or any other value hides the
		// marker with GONE, which also frees its space in the row.
		viewHolder.weidu.setVisibility("0".equals(xiaoxi.getIsRead()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView time;
		TextView weidu;
	}
}
