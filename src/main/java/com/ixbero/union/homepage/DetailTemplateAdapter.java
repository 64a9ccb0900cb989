/*
 * Adapter that renders the follow-up plan steps in a list. Each row shows the step's interval, its
 * decoded content and the reminder time. setAdapter replaces the backing list with a copy and
 * refreshes the list view.
 */
package com.ixbero.union.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.homepage.model.StandardFollowUpPlan;
import com.ixbero.union.util.InputUtil;
import com.ixbero.union.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DetailTemplateAdapter extends BaseAdapter{
	Context context;
	List<StandardFollowUpPlan>list;
	public DetailTemplateAdapter(Context context,List<StandardFollowUpPlan>list){
		this.context=context;
		this.list=list;
	}
	public void setAdapter(List<StandardFollowUpPlan>mlist){
		// A null list is ignored and the old rows stay. Otherwise the data is copied, so later
		// changes to the caller's list do not reach the adapter.
		if(mlist!=null){
			list=new ArrayList<StandardFollowUpPlan>();
			list.addAll(mlist);
			DetailTemplateAdapter.this.notifyDataSetChanged();
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		@SuppressWarnings("unused")
		ViewHolder holder=new ViewHolder();
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_detailtemplate, null);
		}
		TextView tv_interval=(TextView) ViewHolder.getHolderView(convertView, R.id.tv_interval);
		TextView tv_content=(TextView) ViewHolder.getHolderView(convertView, R.id.tv_content);
		TextView remind=(TextView) ViewHolder.getHolderView(convertView, R.id.remind);
		if(list!=null){
			// Row 0 is labelled as the first visit; every other row shows its interval plus its
			// unit from getCompany.
			if(position==0){
				tv_interval.setText("首次");
			}else{
		    	tv_interval.setText("距首次"+list.get(position).getTimeInterval()+list.get(position).getCompany());
			}
			
			tv_content.setText(InputUtil.getDecodeStr(list.get(position).getContent()));
			// A remindTime of "0" means a reminder one day early; any other value means 8 a.m. on
			// the day itself.
			if(list.get(position).getRemindTime().equals("0")){
				remind.setText("提前一天提醒");
			}else{
				remind.setText("当天早上八点提醒");
			}
		}
		return convertView;
	}
}
