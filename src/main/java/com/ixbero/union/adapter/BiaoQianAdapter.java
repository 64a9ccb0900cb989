package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;

import java.util.List;

/**
 * The case's tags, and the button that adds one.
 */
public class BiaoQianAdapter extends BaseAdapter {
	Context context;
	List<Object> list;

	public BiaoQianAdapter(Context context, List<Object> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.biaoqian_moban, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object tag = list.get(position);
		// A tag is a word; a Bitmap is the button that adds a tag.
		if (tag instanceof Bitmap) {
			holder.image.setImageBitmap((Bitmap) tag);
			holder.image.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.GONE);
		} else {
			holder.name.setText(String.valueOf(tag));
			holder.name.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView text;
		ImageView image;
	}
}
