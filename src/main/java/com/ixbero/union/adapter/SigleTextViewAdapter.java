/*
 * Shows a list of strings, one per row, and highlights the rows whose position maps to true in the
 * public state map: a grey background with blue text, against white with black text for the rest.
 * The selection lives entirely in state, keyed by position, so callers update the map and then
 * call notifyDataSetChanged. clearData empties the list and the map together, which keeps
 * positions and marks from drifting apart.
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
import com.ixbero.union.util.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 单行文字列表（省、市、医院、科室），选中的行高亮
 */
public class SigleTextViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and may be null; getCount then reports zero rows.
	 */
	private List<String> mlist;
	/**
	 * 选中的行：调用方先 clear 再 put(position, true)
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public SigleTextViewAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mlist = list;
	}

	/**
	 * 清空列表和选中状态
	 */
	public void clearData() {
		if (mlist != null) {
			// This clears the caller's own list, since the adapter holds it by reference rather
			// than as a copy.
			mlist.clear();
		}
		state.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_text, null);
		}
		TextView tv_name = ViewHolder.getHolderView(convertView, R.id.tv_name);
		tv_name.setText(mlist.get(position));
		// Checking for null first avoids unboxing a missing entry; a position absent from the map,
		// or mapped to false, draws as unselected.
		if (state.get(position) != null && state.get(position)) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_ee));
			tv_name.setTextColor(mContext.getResources().getColor(R.color.blue_line));
		} else {
			// Both colours are set in each branch because a recycled row may come from a
			// highlighted one.
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			tv_name.setTextColor(mContext.getResources().getColor(R.color.black_text));
		}
		return convertView;
	}
}
