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
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.bean.Members;

import java.util.List;

/**
 * @Description:转诊选择医生适配器：组为联盟，子项为联盟成员，选中的成员显示勾选标记
 */
public class DoctorAdapter extends BaseExpandableListAdapter {
	Context context;
	List<Alliance> list;

	public DoctorAdapter(Context context, List<Alliance> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Members[] members = list.get(groupPosition).getMembers();
		return members == null ? 0 : members.length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getMembers()[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.referral_group_item, null);
		}
		TextView groupname = (TextView) convertView.findViewById(R.id.groupname);
		groupname.setText(list.get(groupPosition).getAlliancename() + "(" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.referral_doctor_item, null);
		}
		Members m = list.get(groupPosition).getMembers()[childPosition];
		TextView doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
		TextView doctor_keshi = (TextView) convertView.findViewById(R.id.doctor_keshi);
		ImageView select = (ImageView) convertView.findViewById(R.id.doctor_select);
		doctor_name.setText(m.getName());
		doctor_keshi.setText(m.getDepartment());
		select.setVisibility(m.isSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
