/*
 * Feeds a list widget one text row per GoodAt item, showing its name in the item_look_good_at
 * layout. The rows come from the list given to the constructor until refresh swaps in a copy and
 * asks the view to redraw.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.ixbero.union.R;
import com.ixbero.union.bean.GoodAt;
import com.ixbero.union.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodAtAdapter extends CustomAdapter {
	 private Context mContext;
	 private List<GoodAt> goodAts;
	 private LayoutInflater inflater;
	 
	 public SelectGoodAtAdapter(Context context,List<GoodAt> goodAts){
		 this.mContext = context;
		 this.goodAts = goodAts;
		 inflater = LayoutInflater.from(mContext);
	 }
	 /**
	  * A null argument is ignored and the current rows stay. Otherwise a fresh ArrayList copy
	  * keeps later changes to the caller's list from reaching the adapter.
	  */
	 public void refresh(List<GoodAt> goodAts){
		 if(goodAts != null){
			 this.goodAts = new ArrayList<GoodAt>();
			 this.goodAts.addAll(goodAts);
			 this.notifyDataSetChanged();
		 }
	 }

	@Override
	public int getCount() {
		return goodAts == null?0:goodAts.size();
	}

	@Override
	public Object getItem(int position) {
		return goodAts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when no recycled row is passed in. A reused row keeps its layout and only
		// gets new text.
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.item_look_good_at, null);
		}
		TextView tv_goodAt = ViewHolder.getHolderView(convertView, R.id.tv_goodAt);
		if(goodAts != null)
			tv_goodAt.setText(goodAts.get(position).getName());
		return convertView;
	}

}
