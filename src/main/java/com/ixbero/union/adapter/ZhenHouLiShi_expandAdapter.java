/*
 * Shows follow-up plans in an ExpandableListView. Each group is a ZhenLiaoInfo showing its
 * template name and its price with the suffix "元". Its children are the entries of getListDetails,
 * cast to StandardFollowUpPlan. A child row shows a 1-based number, a timing line measured from
 * the first visit, a reminder label, the reminder content and the education text. Group and child
 * rows share one ViewHolder class, and each row type fills only its own fields.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.StandardFollowUpPlan;
import com.ixbero.union.entity.ZhenLiaoInfo;
import com.ixbero.union.tools.Const;

import java.util.List;

public class ZhenHouLiShi_expandAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * One entry per group; each entry's getListDetails supplies that group's children.
	 */
	private List<ZhenLiaoInfo> xiaoxi_list;
	
	public ZhenHouLiShi_expandAdapter(Context mContext,
			List<ZhenLiaoInfo> list_zhenhou) {
				this.mContext = mContext;
				this.xiaoxi_list = list_zhenhou;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are read without a null check, so every group needs a non-null getListDetails.
		return this.xiaoxi_list.get(groupPosition).getListDetails()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.xiaoxi_list.get(groupPosition).getListDetails().size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		String time;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zhenliaozhouqi_moban,
					null, false);
			holder.juli_time = (TextView) convertView.findViewById(R.id.juli_time);
			holder.detail_time= (TextView) convertView.findViewById(R.id.detail_time);
			holder.num=(TextView) convertView.findViewById(R.id.num);
			holder.tixing_time=(TextView) convertView.findViewById(R.id.tixing_time);
			holder.tixing_text=(TextView) convertView.findViewById(R.id.tixing_text);
			holder.huanjiao_text=(TextView) convertView.findViewById(R.id.huanjiao_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 if (xiaoxi_list.get(groupPosition).getListDetails()!=null) {
			 // The number shown is childPosition + 1, so the first child shows 1.
			 holder.num.setText(childPosition + 1 + "");
			 // The first child is labelled "首次". Every later child is described as getTimeInterval
			 // followed by getCompany, counted from that first one.
			 if(childPosition==0){
				 // A start time counts as present only when it is non-null, non-empty and not the
				 // literal text "null". Without one, the date part is left off.
				 if(((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getStartTime()!=null&&((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getStartTime().length()>0&&!((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getStartTime().equals("null")){
					 
					 // Keeps the text before the first space, turns "/" into "-", then splits on
					 // "-". Input like "Y/M/D hh:mm" becomes {Y, M, D}, and month and day each go
					 // through Const.formatTime. It needs at least three numeric parts, or
					 // parseInt or the array index throws.
					 String[] str=((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getStartTime().split("[ ]")[0].replaceAll("/", "-").split("[-]");
						time=str[0]+"-"+Const.formatTime(Integer.parseInt(str[1]))+"-"+Const.formatTime(Integer.parseInt(str[2]));
						holder.juli_time.setText("首次  " +time );
				 }else{
					holder.juli_time.setText("首次");
				 }
				 
				}else{
					 if(((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getStartTime()!=null&&((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getStartTime().length()>0&&!((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getStartTime().equals("null")){
						 
						 String[] str=((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getStartTime().split("[ ]")[0].replaceAll("/", "-").split("[-]");
							time=str[0]+"-"+Const.formatTime(Integer.parseInt(str[1]))+"-"+Const.formatTime(Integer.parseInt(str[2]));
							holder.juli_time.setText("距首次"+((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getTimeInterval()+((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getCompany()+"  "+time);
					 }else{
						 holder.juli_time.setText("距离首次"+((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getTimeInterval()+((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getCompany());
					 }
				}
			 View v_line=convertView.findViewById(R.id.v_line);
			 // The separator line is hidden on the last child of a group, so the group ends
			 // without a trailing line.
			 if(childPosition==xiaoxi_list.get(groupPosition).getListDetails().size()-1){
				 v_line.setVisibility(View.GONE);
				 
			 }else{
				 v_line.setVisibility(View.VISIBLE);
			 }
			 
		 // A getRemindTime of exactly "0" shows "当天早八点", and any other value shows "提前一天". A null
		 // value throws here.
		 holder.tixing_time.setText(((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getRemindTime().equals("0")?"当天早八点":"提前一天");
		 holder.tixing_text.setText(((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getContent());
		 holder.huanjiao_text.setText(((StandardFollowUpPlan)xiaoxi_list.get(groupPosition).getListDetails().get(childPosition)).getPatientEducation());
		 }
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return xiaoxi_list.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return this.xiaoxi_list.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zhenhou_group,
					null, false);
			holder.groupname = (TextView) convertView.findViewById(R.id.groupname);
			holder.money= (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		// A null group entry leaves the name and price from whatever row this view showed before.
		if (xiaoxi_list.get(groupPosition) != null) {
			holder.groupname.setText(xiaoxi_list.get(groupPosition).getTemplateName());
			holder.money.setText(xiaoxi_list.get(groupPosition).getPrice()+"元");
		}
		View v_line=convertView.findViewById(R.id.v_line);
		// As with the children, only the last group hides its separator.
		if(groupPosition==xiaoxi_list.size()-1){
			v_line.setVisibility(View.GONE);
		}else{
			v_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they stay stable only while the list is not reordered.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Shared by both row types: group views fill groupname and money, and child views fill the
	 * rest.
	 */
	public class ViewHolder {
		TextView groupname,detail_time,num,juli_time,tixing_time,tixing_text,huanjiao_text;
		TextView money;
		
	}
}
