/*
 * Lists time-slot strings and lets the user remove one by tapping its delete image. The removal
 * acts directly on the list the screen supplied, so the screen sees the change in its own list,
 * and notifyDataSetChanged then redraws the remaining rows.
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

import java.util.List;

/**
 * Phone-callback time slots: one row per slot, the delete mark takes it out of the list that the
 * screen hands back.
 */
public class PhoneTimeAdapter extends BaseAdapter {
	Context context;
	List<String> list;

	public PhoneTimeAdapter(Context context, List<String> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_talktime_time, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.time.setText(list.get(position));
		// A new listener is attached on every bind so that it captures this call's position; a
		// recycled row would otherwise keep the listener of the position it showed before.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing shifts later entries down by one: with slots A, B, C, deleting B at
				// position 1 leaves A, C, and C binds at position 1 on the redraw.
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView time;
		ImageView delete;
	}
}
