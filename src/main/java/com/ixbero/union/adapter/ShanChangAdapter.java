/*
 * Binds Illness beans to grid cells, each with a name and a mark image. Selection lives in each
 * bean's is_select flag, so the screen sets flags on its own list and calls notifyDataSetChanged,
 * and the adapter only reads them. Cells are recycled through a holder kept in the view's tag.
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
import com.ixbero.union.bean.Illness;

import java.util.List;

/**
 * Specialty cells of the picker grid: the illness name and a mark for its is_select flag.
 */
public class ShanChangAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, so flag changes the screen makes to these beans show on the next redraw.
	 */
	List<Illness> list;

	public ShanChangAdapter(Context context, List<Illness> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.shanchang_moban, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.shanchang_name);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.weiqueren);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set an image, so a recycled cell never shows the mark of the illness it
		// showed before.
		if (list.get(position).isIs_select()) {
			viewHolder.img.setImageResource(R.drawable.queding);
		} else {
			viewHolder.img.setImageResource(R.drawable.weiqueren);
		}
		viewHolder.name.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
	}
}
