/*
 * Feeds a ListView from a caller-owned list of JiFen beans, numbering each row from one and
 * rendering its text as HTML. Rows are recycled: the holder made on the first inflation is stored
 * as the view's tag and reused, so each bind only changes the two text values.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.JiFen;

import java.util.List;

/**
 * Rows of the coin rules: each text carries font markup, so it is shown through Html.fromHtml.
 */
public class JiFenAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, not copied, so a caller that changes the list must call
	 * notifyDataSetChanged before the view reads it again.
	 */
	List<JiFen> list;

	public JiFenAdapter(Context context, List<JiFen> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.jifen_moban, null);
			viewHolder.number = (TextView) convertView.findViewById(R.id.number);
			viewHolder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The number is one-based: position 0 shows "1." and position 4 shows "5.".
		viewHolder.number.setText((position + 1) + ".");
		viewHolder.text.setText(Html.fromHtml(list.get(position).getText()));
		return convertView;
	}

	static class ViewHolder {
		TextView number;
		TextView text;
	}
}
