/*
 * Adapter that draws the 28-cell schedule grid. A cell at index 4k shows its text as a day label.
 * Any other cell hides its text and shows the image only when its value is "insure". setAdapter
 * swaps in a copy of the given list and asks the grid to redraw.
 */
package com.ixbero.union.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CallManagementAdapter extends BaseAdapter {
	Context context;
	List<String> list;

	public CallManagementAdapter(Context context, List<String> list) {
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
		// The holder created here is not kept, and a new item_clinictime view is inflated on every
		// call, so convertView is not reused.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
		}
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_clinictime, null);
		RelativeLayout rl = (RelativeLayout) ViewHolder.getHolderView(convertView, R.id.content);
		TextView tv = (TextView) ViewHolder.getHolderView(convertView, R.id.tv);
		ImageView img = (ImageView) ViewHolder.getHolderView(convertView, R.id.img);

		if (list != null) {
			// Column 0 of each row of four is the day label; slot cells hide their text and show
			// only the selection image.
			if (position % 4 == 0) {
				img.setVisibility(View.GONE);
				tv.setText(list.get(position));
			}
			else {
				if (list.get(position).equals("insure")) {
					img.setVisibility(View.VISIBLE);
					img.setBackgroundResource(R.drawable.insure);
				}else
				{
					img.setVisibility(View.GONE);
				}
				tv.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	/**
	 * Copies the caller's list, so later edits to that list do not show in the grid until this is
	 * called again.
	 */
	public void setAdapter(List<String> list){
		this.list = new ArrayList<String>();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

}
