/*
 * Binds each GroupInfo item to a one-line row that shows only its group name. It inflates
 * item_group_name when no recycled row is given and finds the text view through ViewHolder.
 */
package com.ixbero.union.adapter.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.BaseListAdapter;
import com.ixbero.union.entity.GroupInfo;
import com.ixbero.union.util.ViewHolder;

/**
 * 
 * 分组列表数据适配器
 */
public class GroupListAdapter extends BaseListAdapter<GroupInfo> 
{
	public GroupListAdapter(Context mcontext)
	{
		super(mcontext);
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_group_name, null);
		}
		TextView group_name=(TextView)ViewHolder.getHolderView(convertView, R.id.group_name);
		// A null item or a null name skips setText, so a recycled row keeps the name it showed
		// before.
		if(getItem(position)!=null&&getItem(position).getName()!=null)
		{
			group_name.setText(getItem(position).getName());
		}
		return convertView;
	}

	@Override
	protected void onReachBottom() 
	{
		
	}

}
