/*
 * Backs the template list with a plain BaseAdapter over Templatetypedata, showing each item's
 * template name in item_mytemplate. The constructor keeps the caller's list as given. setAdapter
 * swaps in a copy of a new list and refreshes the view, and ignores null so the current rows stay.
 */
package com.ixbero.union.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.homepage.model.Templatetypedata;
import com.ixbero.union.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访模板库 模板列表
 */
public class TemplateDataAdapter extends BaseAdapter {
	Context context;
	/**
	 * This may be null if the constructor got null; getCount then reports 0 and no row is asked
	 * for.
	 */
	List<Templatetypedata> list;

	public TemplateDataAdapter(Context context, List<Templatetypedata> list) {
		this.context = context;
		this.list = list;
	}

	public void setAdapter(List<Templatetypedata> mlist) {
		if (mlist != null) {
			// Because this is a copy, later edits to the caller's list do not reach the adapter
			// until setAdapter is called again.
			list = new ArrayList<Templatetypedata>();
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
		// Ids are list positions, not template ids, so they change whenever the data is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mytemplate, null);
		}
		TextView tv_templateName = ViewHolder.getHolderView(convertView, R.id.tv_templateName);
		tv_templateName.setText(list.get(position).getTemplatename());
		return convertView;
	}
}
