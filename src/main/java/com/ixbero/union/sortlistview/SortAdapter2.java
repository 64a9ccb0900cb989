/*
 * Feeds a list of SortModel rows into a ListView, inflating the item2 layout and filling name,
 * gender, age, disease, method and price for each position. Row views are recycled: the first
 * inflation looks up each child view once and keeps it in a ViewHolder set as the view's tag, and
 * later calls reuse that holder. updateListView swaps in a new list reference; the adapter holds
 * the list it is given, not a copy, so changes made through that list appear after the next
 * notify.
 */
package com.ixbero.union.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbero.union.R;

import java.util.List;

public class SortAdapter2 extends BaseAdapter{
	private Context mContext;
	private List<SortModel> list = null;
    
	public SortAdapter2(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}
    
	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the ListView asks getCount and
	 * getView again for every visible row.
	 */
	public void updateListView(List<SortModel> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		SortModel sm = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item2, null);
			viewHolder.illnesslayout = (RelativeLayout) view.findViewById(R.id.illnesslayout2);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title2);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog2);
			viewHolder.imgphoto=(ImageView) view.findViewById(R.id.photoimg2);
			viewHolder.tvclosebtn=(TextView) view.findViewById(R.id.closebtn2);
			viewHolder.tvsex = (TextView) view.findViewById(R.id.sex2);
			viewHolder.tvyear = (TextView) view.findViewById(R.id.year2);
			viewHolder.tvillness = (TextView) view.findViewById(R.id.illness2);
			viewHolder.tvtype = (TextView) view.findViewById(R.id.type2);
			viewHolder.tvprice = (TextView) view.findViewById(R.id.price2);
			// Keeping the holder on the view lets a recycled row skip all the findViewById lookups
			// the next time it is bound.
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tvTitle.setText(list.get(position).getName());
		viewHolder.imgphoto.setBackgroundResource(R.drawable.custom);
		// The close button is hidden for items whose isIshandle() is true and shown for the rest.
		if(list.get(position).isIshandle()){
			viewHolder.tvclosebtn.setVisibility(View.GONE);
		}else{
			viewHolder.tvclosebtn.setVisibility(View.VISIBLE);
		}
		// Gender "1" shows 男 and any other value, including an empty string, shows 女; a null
		// gender would throw here.
		if(sm.getGender().equals("1")){
			viewHolder.tvsex.setText("男");
		}else{
			viewHolder.tvsex.setText("女");
		}
		viewHolder.tvyear.setText(sm.getAge());
		viewHolder.tvillness.setText("["+sm.getDisease()+"]");
		viewHolder.tvtype.setText(sm.getMethod());
		// The unit 元 is appended to the raw cost, so a cost of "50" reads "50元".
		viewHolder.tvprice.setText(sm.getCost()+"元");
		return view;

	}
	static final class ViewHolder {
		RelativeLayout illnesslayout;
		TextView tvLetter;
		TextView tvTitle;
		ImageView imgphoto;
		TextView tvclosebtn;
		TextView tvsex;
		TextView tvyear;
		TextView tvillness;
		TextView tvtype;
		TextView tvprice;
	}
}
