/*
 * Lists hospitals for selection, showing each hospital's name next to a confirmed or unconfirmed
 * icon. The icon comes from the item's own selected flag. Rows are recycled through a holder
 * stored in the view's tag.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.Hospitall;

import java.util.List;

public class YiYuanAdapter extends BaseAdapter{
	Context content;
	/**
	 * Held by reference, so flags changed on these same objects appear the next time the rows are
	 * bound.
	 */
	List<Hospitall> hospitall_list;
	
	public YiYuanAdapter(Context content, List<Hospitall> hospitall_list) {
		super();
		this.content = content;
		this.hospitall_list = hospitall_list;
	}

	@Override
	public int getCount() {
		return hospitall_list.size();
	}

	@Override
	public Object getItem(int position) {
		return hospitall_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(content).inflate(R.layout.select_yiyuan_moban, null);
			viewHolder.group_name = (TextView) convertView.findViewById(R.id.yiyuan_name);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.weiqueren);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (hospitall_list != null) {
			// Both branches set the icon on every bind, so a recycled row never keeps the previous
			// hospital's selection mark.
			if (hospitall_list.get(position).isIs_select()) {	//选择，根据是否选中设置图片
				viewHolder.img.setImageResource(R.drawable.queding);
			}else {	//未选择
				viewHolder.img.setImageResource(R.drawable.weiqueren);
			}
			viewHolder.group_name.setText(hospitall_list.get(position).getHospitall_name());
		}
		return convertView;
	}
	
	static class ViewHolder {
		RelativeLayout layout;
		ImageView img;
		TextView group_name;
	}

}
