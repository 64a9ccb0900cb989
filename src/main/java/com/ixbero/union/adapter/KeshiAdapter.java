/*
 * Shows a caller-owned list of department names, one TextView per row. With a single field to
 * bind, a recycled row keeps the TextView itself as its tag instead of a holder object.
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
 * Department rows of the template library: one name per row.
 */
public class KeshiAdapter extends BaseAdapter {
	Context context;
	List<String> list;

	public KeshiAdapter(Context context, List<String> list) {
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
		TextView keshi_name;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.keshi_moban, null);
			keshi_name = (TextView) convertView.findViewById(R.id.keshi_name);
			// Storing the TextView as the tag lets a recycled view skip findViewById, and the cast
			// in the else branch relies on this being the only tag ever set on these rows.
			convertView.setTag(keshi_name);
		} else {
			keshi_name = (TextView) convertView.getTag();
		}
		keshi_name.setText(list.get(position));
		return convertView;
	}
}
