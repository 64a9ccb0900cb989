/*
 * Lists GroupInfo groups for choosing a target group, marking the selected row with a confirmed
 * image and the rest with an unconfirmed one. The selection is the public state map keyed by
 * position, where any key present counts as selected whatever its value. refreshList replaces the
 * rows with a fresh copy of a new list but leaves state untouched.
 */
package com.ixbero.union.adapter.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.entity.GroupInfo;
import com.ixbero.union.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 转移分组时的分组单选列表
 */
public class GroupChangeSelectAdapter extends BaseAdapter {

	private Context mContext;
	private List<GroupInfo> mlist;
	/** 选中的位置（单选，由调用者先清空再放入） */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public GroupChangeSelectAdapter(Context mcontext, List<GroupInfo> mlist) {
		this.mContext = mcontext;
		this.mlist = mlist;
	}

	public void refreshList(List<GroupInfo> mlist) {
		// A null argument leaves the current list and display unchanged.
		if (mlist == null) {
			return;
		}
		// Copying into a new ArrayList means later changes to the caller's list do not reach this
		// adapter until refreshList runs again, whereas the list passed to the constructor is held
		// by reference.
		this.mlist = new ArrayList<GroupInfo>();
		this.mlist.addAll(mlist);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_group, null);
		}
		View iv_select_group = ViewHolder.getHolderView(convertView, R.id.iv_select_group);
		TextView tv_group_name = ViewHolder.getHolderView(convertView, R.id.tv_group_name);
		// A null entry or null name skips setText, leaving whatever text the row already had.
		if (mlist.get(position) != null && mlist.get(position).getName() != null) {
			tv_group_name.setText(mlist.get(position).getName());
		}
		// Only presence matters: put(2, false) still marks row 2 as selected, because the test is
		// against null rather than for true.
		iv_select_group.setBackgroundResource(state.get(position) == null ? R.drawable.weiqueren : R.drawable.insure);
		return convertView;
	}
}
