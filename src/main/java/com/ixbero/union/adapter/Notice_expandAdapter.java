/*
 * Drives an ExpandableListView over XiaoXiTongZHi groups, each holding its own task list of
 * XiaoXiList entries. Group rows show the kind's name, a child count taken from getChildrenCount,
 * and an arrow that points down when expanded and right when collapsed. Child rows show one task's
 * name, remark and creation time. The two row kinds use separate holder classes because their
 * layouts differ.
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
import com.ixbero.union.entity.XiaoXiList;
import com.ixbero.union.entity.XiaoXiTongZHi;

import java.util.List;

/**
 * Notices and service requests: one group per kind with its count, the kind's tasks as children
 * (name, remark, time).
 */
public class Notice_expandAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Held by reference and may be null, in which case getGroupCount reports no groups.
	 */
	List<XiaoXiTongZHi> list;

	public Notice_expandAdapter(Context context, List<XiaoXiTongZHi> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getTaskList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose task list is null counts as having no children, so it still appears, shows
		// "(0)" and expands to no rows.
		List<XiaoXiList> tasks = list.get(groupPosition).getTaskList();
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_group_moban, null, false);
			holder.name = (TextView) convertView.findViewById(R.id.groupname);
			holder.count = (TextView) convertView.findViewById(R.id.group_num);
			holder.img = (ImageView) convertView.findViewById(R.id.item_icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The arrow is set on every bind, not only on inflation, because a recycled group view may
		// come from a group in the other state.
		if (isExpanded) {
			holder.img.setBackgroundResource(R.drawable.collectdown);
		} else {
			holder.img.setBackgroundResource(R.drawable.collectright);
		}
		holder.name.setText(list.get(groupPosition).getName());
		// Reading through getChildrenCount keeps the null case consistent: a null task list shows
		// "(0)", and a list of 3 tasks shows "(3)".
		holder.count.setText("(" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_child_moban, null, false);
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.remark = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// The list only asks for child positions below getChildrenCount, so a group reaching this
		// line has a non-null task list.
		XiaoXiList task = list.get(groupPosition).getTaskList().get(childPosition);
		holder.name.setText(task.getName());
		holder.remark.setText(task.getRemark());
		holder.time.setText(task.getCreateTime());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must be true so the screens' child click listeners are called.
		return true;
	}

	static class GroupHolder {
		TextView name;
		TextView count;
		ImageView img;
	}

	static class ChildHolder {
		TextView name;
		TextView remark;
		TextView time;
	}
}
