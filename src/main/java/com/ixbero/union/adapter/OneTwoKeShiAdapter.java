/*
 * Pairs two parallel lists: group_list holds first-level departments and child_list, at the same
 * index, the second-level departments beneath each one. Groups show a name with an expand arrow;
 * children show a sub-department name with a confirmed or unconfirmed image chosen from the bean's
 * is_select flag. Selection lives in the TwoSections beans, so a screen toggles a flag and calls
 * notifyDataSetChanged to redraw. One small holder class serves both row kinds, since each binds
 * just a name and an image.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.OneSections;
import com.ixbero.union.bean.TwoSections;

import java.util.List;

/**
 * Department picker: first-level departments as groups, their second-level departments as children
 * at the same index, each child marked by its is_select flag.
 */
public class OneTwoKeShiAdapter extends BaseExpandableListAdapter {
	Context context;
	List<OneSections> group_list;
	/**
	 * Needs an entry for every group index, since getChildrenCount calls size on
	 * child_list.get(groupPosition) directly; for example group 2 needs child_list.get(2) to
	 * exist, even if it is an empty list.
	 */
	List<List<TwoSections>> child_list;

	public OneTwoKeShiAdapter(Context context, List<OneSections> group_list,
			List<List<TwoSections>> child_list) {
		this.context = context;
		this.group_list = group_list;
		this.child_list = child_list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child_list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child_list.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group_list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return group_list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids equal positions, so they stay stable only while neither list is reordered between
		// data notifications.
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.service_group, null, false);
			holder.name = (TextView) convertView.findViewById(R.id.groupname);
			holder.img = (ImageView) convertView.findViewById(R.id.item_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The arrow image is reset on each bind because a recycled group view may come from a
		// group in the opposite expanded state.
		if (isExpanded) {
			holder.img.setBackgroundResource(R.drawable.collectdown);
		} else {
			holder.img.setBackgroundResource(R.drawable.collectright);
		}
		holder.name.setText(group_list.get(groupPosition).getOne_name());
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Same holder class as for groups, but its fields are filled from the child layout's own
		// ids.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_yiyuan_moban, null, false);
			holder.name = (TextView) convertView.findViewById(R.id.yiyuan_name);
			holder.img = (ImageView) convertView.findViewById(R.id.weiqueren);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TwoSections two = child_list.get(groupPosition).get(childPosition);
		// Both branches set an image, so a recycled child row never keeps the mark of the
		// sub-department it showed before.
		if (two.isIs_select()) {
			holder.img.setImageResource(R.drawable.queding);
		} else {
			holder.img.setImageResource(R.drawable.weiqueren);
		}
		holder.name.setText(two.getTwo_name());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {
		TextView name;
		ImageView img;
	}
}
