/*
 * Draws a caller-built list of ShouYeZengJia beans as rows with an icon and a title, reusing
 * inflated rows through a holder in the view tag. Row ids are the positions, so a click handler
 * maps a position back to its entry through getItem or the same list.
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
import com.ixbero.union.bean.ShouYeZengJia;

import java.util.List;

/**
 * Rows of the home screen's '+' menu: an icon and a title per entry.
 */
public class ShouYeJiaHaoAdapter extends BaseAdapter {
	Context context;
	List<ShouYeZengJia> list;

	public ShouYeJiaHaoAdapter(Context context, List<ShouYeZengJia> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.shouye_jiahao_moban, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getImg is passed to setImageResource, so it must hold a drawable resource id rather than
		// an image address or bitmap.
		viewHolder.img.setImageResource(list.get(position).getImg());
		viewHolder.title.setText(list.get(position).getTitle());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView title;
	}
}
