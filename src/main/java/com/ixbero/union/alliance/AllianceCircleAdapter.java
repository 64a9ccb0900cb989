/*
 * Binds a list of Policynotice items to ListView rows. Each row shows the notice picture in a
 * circular image, a title cut short when it is longer than 12 characters, and the date. setAdapter
 * swaps in a new copy of the caller's list and tells the list view to redraw.
 */
package com.ixbero.union.alliance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.homepage.model.Policynotice;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewHolder;
import com.ixbero.union.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AllianceCircleAdapter extends BaseAdapter{
	Context mContext;
	/**
	 * Backs getCount, getItem and getView. It starts as the list given to the constructor and is
	 * replaced by a new copy on each setAdapter call.
	 */
	List<Policynotice> list;
	
	public AllianceCircleAdapter(Context mContext,List<Policynotice> list) {
		super();
		this.mContext = mContext;
		this.list=list;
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
		// A row layout is inflated only when the list view has no recycled row to offer. Recycled
		// rows are rebound with the current item below.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_alliancecircle, null);
		}
		TextView tv_content=(TextView) ViewHolder.getHolderView(convertView, R.id.tv_content);
		CircleImageView img= (CircleImageView) ViewHolder.getHolderView(convertView, R.id.img);
		TextView tv_phone=(TextView) ViewHolder.getHolderView(convertView, R.id.tv_phone);
		if(list!=null){
			ImageUtil.displayImage(list.get(position).getPicture(), img, R.drawable.lgo);
			// A title of 12 characters or fewer is shown whole. Longer titles keep their first 11
			// characters plus a marker, so a 20-character title becomes 11 characters followed by
			// "......>>".
			if(list.get(position).getTitle().length()>12){
				tv_content.setText(list.get(position).getTitle().substring(0, 11)+"......>>");
			}else{
				tv_content.setText(list.get(position).getTitle());
			}
			tv_phone.setText(list.get(position).getDate());
		}
		return convertView;
	}

	public void setAdapter(List<Policynotice> mlist) {
		// The adapter keeps a new ArrayList, so later adds or removes on the caller's list do not
		// change the rows until setAdapter is called again.
		list=new ArrayList<Policynotice>();
		 list.addAll(mlist);
		 this.notifyDataSetChanged();
	}

}
