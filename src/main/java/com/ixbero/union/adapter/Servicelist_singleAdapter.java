/*
 * Binds service entries to rows showing an order number, an amount, a state, a category and a
 * time, with recycled rows kept in a holder in each view's tag. The state text is colored by its
 * exact value. The layout's original state colors are saved once per inflated row, so that
 * unmatched states can return to them.
 */
package com.ixbero.union.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.Service_show_single;

import java.util.List;

public class Servicelist_singleAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount and getItem index it with no null check.
	 */
	List<Service_show_single> list;
	Context context;

	public Servicelist_singleAdapter(Context context,
			List<Service_show_single> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.service_show, null);
			viewholder.ordernum = (TextView) convertView
					.findViewById(R.id.ordernum);
			viewholder.money = (TextView) convertView
					.findViewById(R.id.money);
			viewholder.state = (TextView) convertView.findViewById(R.id.state);
			// Saved once, when the row is first inflated, before any tint is applied, so later
			// binds of the same recycled row can restore the layout's default colors.
			viewholder.stateColors = viewholder.state.getTextColors();
			viewholder.liebei = (TextView) convertView
					.findViewById(R.id.liebei);
			viewholder.datetime = (TextView) convertView
					.findViewById(R.id.datetime);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {
			System.out.println(list.size());
			Log.i("tag", list.get(position).getOrdernum());
			viewholder.ordernum.setText(list.get(position).getOrdernum());
			viewholder.money.setText(list.get(position).getMoney());
			viewholder.state.setText(list.get(position).getState());
			// Exact string matches pick a fixed color; setText above and equals here both use the
			// state, and equals throws on a null state.
			if (list.get(position).getState().equals("待审核")) {
				viewholder.state.setTextColor(Color.parseColor("#f18301"));
			}else if (list.get(position).getState().equals("进行中")) {
				viewholder.state.setTextColor(Color.parseColor("#00ffff"));
			}else if (list.get(position).getState().equals("免费期")) {
				viewholder.state.setTextColor(Color.parseColor("#0000ff"));
			}else {
				// Any other state restores the saved default colors; without this, a recycled row
				// would keep the tint of whatever state it last showed.
				viewholder.state.setTextColor(viewholder.stateColors);
			}
			
			viewholder.liebei.setText(list.get(position).getDatetime());
			viewholder.datetime.setText(list.get(position).getLiebei());

		}
		return convertView;
	}

	static class ViewHolder {
		TextView ordernum;
		TextView money;
		TextView state;
		TextView liebei;
		TextView datetime;
		/**
		 * Belongs to one inflated row, because it is captured from that row's own state view.
		 */
		ColorStateList stateColors;
	}
}
