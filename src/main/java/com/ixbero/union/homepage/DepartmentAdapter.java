/*
 * Lists the follow-up template departments by name. The constructor uses the caller's list as
 * given, while setAdapter copies a new list in and refreshes the view. getCount treats a null list
 * as empty.
 */
package com.ixbero.union.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.homepage.model.Gettemplatedepartment;
import com.ixbero.union.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访模板库 科室选择列表
 */
public class DepartmentAdapter extends BaseAdapter {
	Context context;
	List<Gettemplatedepartment> list;

	public DepartmentAdapter(Context context, List<Gettemplatedepartment> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * A null argument is ignored and the current rows stay.
	 */
	public void setAdapter(List<Gettemplatedepartment> mlist) {
		if (mlist != null) {
			// Copies the items, so later changes to the caller's list do not reach the adapter
			// until setAdapter is called again.
			list = new ArrayList<Gettemplatedepartment>();
			list.addAll(mlist);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when there is one and inflates a new row only on first use.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_department, null);
		}
		TextView department_name = ViewHolder.getHolderView(convertView, R.id.department_name);
		// Each row shows only the department's getSecName value.
		department_name.setText(list.get(position).getSecName());
		return convertView;
	}
}
