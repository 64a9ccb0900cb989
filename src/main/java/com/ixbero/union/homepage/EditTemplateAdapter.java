/*
 * Adapts the follow-up plan list for the ListView in EditTemplateActivity. Each row shows the
 * interval from the first visit, the decoded content and the remind setting. Taps are forwarded to
 * MyCallBack with a type string and the row position. The adapter holds its own copy of the list,
 * replaced through setAdapter, so changes to the caller's list appear only after setAdapter is
 * called again.
 */
package com.ixbero.union.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.homepage.model.StandardFollowUpPlan;
import com.ixbero.union.util.InputUtil;
import com.ixbero.union.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EditTemplateAdapter extends BaseAdapter {

	private Context context;
	private List<StandardFollowUpPlan> list;
	private ViewHolder viewHolder = null;
	private MyCallBack myCallBack;

	@Override
	public int getCount() {
		return list.size();
	}

	public EditTemplateAdapter(Context context,
			List<StandardFollowUpPlan> newList, MyCallBack myCallBack) {
		this.context = context;
		this.list = newList;
		this.myCallBack = myCallBack;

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_edittemplate, null);
		}
		 // Views are looked up through ViewHolder.getHolderView on every call, so a recycled row
		 // gets its text and listeners set again for the current position.
		 final TextView tv_interval = (TextView) ViewHolder.getHolderView(convertView, R.id.tv_interval);
		 TextView tv_content = (TextView) ViewHolder.getHolderView(convertView, R.id.tv_content);
		 LinearLayout ll_content = (LinearLayout) ViewHolder.getHolderView(convertView, R.id.ll_content);
		 LinearLayout ll_remind = (LinearLayout) ViewHolder.getHolderView(convertView, R.id.ll_remind);
		 TextView remind_time = (TextView) ViewHolder.getHolderView(convertView, R.id.remind);
		 TextView deletebtn = (TextView) ViewHolder.getHolderView(convertView, R.id.deletebtn);
		
		if (list != null) {
			if (position == 0) {
				tv_interval.setText("首次");
			}else {
				// A row with interval "7" and company "日" reads "距首次7日".
				tv_interval.setText("距首次"+list.get(position).getTimeInterval()+list.get(position).getCompany());
			}
			tv_content.setText(InputUtil.getDecodeStr(list.get(position).getContent()));
			if (list.get(position).getRemindTime().equals("0")) {
				remind_time.setText("提前一天提醒");
			}else {
				remind_time.setText("当天早上八点提醒");
			}
		}
		
		// Each listener captures this call's position. The strings "tv_interval", "tv_content",
		// "remind_time" and "deletebtn" must match the ones tested in
		// EditTemplateActivity.callBackFunction.
		tv_interval.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myCallBack.callBackFunction("tv_interval", position);
			}
		});
		ll_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myCallBack.callBackFunction("tv_content", position);
			}
		});
		ll_remind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myCallBack.callBackFunction("remind_time", position);
			}
		});
		deletebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myCallBack.callBackFunction("deletebtn", position);
			}
		});

		return convertView;

	}

	public void setAdapter(List<StandardFollowUpPlan> newList) {
		// Copies the new list into a fresh ArrayList before notifying, so later edits to the
		// passed list do not change what the adapter shows.
		this.list = new ArrayList<StandardFollowUpPlan>();
		list.addAll(newList);
		this.notifyDataSetChanged();
	}

}
