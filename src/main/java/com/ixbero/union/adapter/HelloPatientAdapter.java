/*
 * Supplies an ExpandableListView with patient groups. Each group row shows a GroupName title and
 * an arrow icon. Its children are the PatientInfo entries of the list at the same index in
 * info_list. The two lists are parallel: title_list.get(i) and info_list.get(i) describe the same
 * group, and info_list needs at least as many entries as title_list, or getChildrenCount fails for
 * the extra groups. Group and child rows use different layouts but share one ViewHolder class, and
 * each fills only its own fields. Child rows show avatar, name, either phone or sex and age, and a
 * selection mark.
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
import com.ixbero.union.bean.GroupName;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.util.ImageUtil;

import java.util.List;

public class HelloPatientAdapter extends BaseExpandableListAdapter {

	Context context;
	List<GroupName> title_list;
	List<List<PatientInfo>> info_list;
	

	public HelloPatientAdapter(Context context,
			List<GroupName> title_list,
			List<List<PatientInfo>> info_list) {		
		this.context = context;
		this.title_list = title_list;
		this.info_list = info_list;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The outer index picks the group's list and the inner index picks the patient in it.
		return info_list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child and group IDs are just their positions inside their level.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return info_list.get(groupPosition).size();
	}

	@Override
	public int getGroupCount() {
		return title_list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return title_list.get(groupPosition);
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
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			// The arrow and title views come from service_group, and only groupName and item of
			// the holder are used for group rows.
			convertView = LayoutInflater.from(context).inflate(R.layout.service_group, null, false);			
			holder.groupName = (TextView) convertView.findViewById(R.id.groupname);
			holder.item = (ImageView) convertView.findViewById(R.id.item_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The arrow is set on every bind, down when expanded and right when collapsed, because a
		// recycled row may carry the other state.
		if (isExpanded) {
			holder.item.setBackgroundResource(R.drawable.collectdown);
		} else {
			holder.item.setBackgroundResource(R.drawable.collectright);
		}
		// A null group name leaves whatever text the recycled row already had.
		if (title_list != null && title_list.get(groupPosition).getName() != null) {
			holder.groupName.setText(title_list.get(groupPosition).getName());
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Child rows use wenhouhuanzhe_moban and fill only the patient fields of the shared
			// holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.wenhouhuanzhe_moban, null, false);
			
			holder.weiqueren = (ImageView) convertView.findViewById(R.id.weiqueren);
			holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang_img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.sex = (TextView) convertView.findViewById(R.id.sex);
			holder.year = (TextView) convertView.findViewById(R.id.year);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (info_list != null) {
			// Absolute http or https addresses are loaded as they are; any other value is treated
			// as a path and appended to the file host base. The third argument is a drawable
			// resource passed on to ImageUtil.
			if(info_list.get(groupPosition).get(childPosition).getFileAddress().startsWith("http://")||info_list.get(groupPosition).get(childPosition).getFileAddress().startsWith("https://")){
				ImageUtil.displayImage(info_list.get(groupPosition).get(childPosition).getFileAddress(), holder.touxiang ,R.drawable.woyaoyizhen);
			}else{
				String touxiang_url = "http://files.example" + info_list.get(groupPosition).get(childPosition).getFileAddress();
				ImageUtil.displayImage(touxiang_url, holder.touxiang ,R.drawable.woyaoyizhen);
			}
			// Type "0" puts the phone number into the sex field and clears the age field.
			// Other types show sex and age; for example, age 30 reads "30岁".
			if(info_list.get(groupPosition).get(childPosition).getPatientType().equals("0")){
				holder.year.setText("");
				if (info_list.get(groupPosition).get(childPosition).getPhoneNumber() != null) {
					holder.sex.setText(info_list.get(groupPosition).get(childPosition).getPhoneNumber());
				}				
			}else{
				// sex值为1表示男性，其他值表示女性
				if (info_list.get(groupPosition).get(childPosition).getSex() != null) {
					holder.sex.setText(info_list.get(groupPosition).get(childPosition).getSex().equals("1") ? "男": "女");
				}
				if (info_list.get(groupPosition).get(childPosition).getAge() != null){
					holder.year.setText(info_list.get(groupPosition).get(childPosition).getAge() + "岁");
				}
			}			
			// A null patient name leaves the previous text in place.
			if (info_list.get(groupPosition).get(childPosition).getPatientName() != null){
				holder.title.setText(info_list.get(groupPosition).get(childPosition).getPatientName());
			}
			// The mark is set in both branches, so a recycled row never keeps another patient's
			// selection; toggling is_select and redrawing changes it.
			if(info_list.get(groupPosition).get(childPosition).isIs_select()){
				holder.weiqueren.setImageResource(R.drawable.queding);
			}else{
				holder.weiqueren.setImageResource(R.drawable.quan);
			}
		}
		return convertView;
	}

	/**
	 * Returning true lets child rows receive click events from the list view.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One holder type serves both row kinds: groupName and item for group rows, the rest for child
	 * rows.
	 */
	static class ViewHolder {
		TextView groupName;
		ImageView item;
		ImageView weiqueren;
		ImageView touxiang;
		TextView title;
		TextView sex;
		TextView year;
	}

}
