/*
 * Fills dialog rows for template entries, each with a name, a check image and a divider. The
 * checked state lives in the public state map, keyed by row position, which callers fill. getView
 * reads that map only to pick the image. refresh swaps in a copy of a new list and then redraws.
 */
package com.ixbero.union.adapter.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.homepage.model.Getmytemplatetypelist;
import com.ixbero.union.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTemplateAdapter extends BaseAdapter {

	private Context mContext;
	private List<Getmytemplatetypelist> mlist;
	/**
	 * Only whether a key is present matters here: a position with no entry draws the sure image,
	 * and any entry, even false, draws insure.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public MyTemplateAdapter(Context mcontext,List<Getmytemplatetypelist> mlist) {
		this.mContext = mcontext;
		this.mlist = mlist;
	}
	@Override
	public int getCount() {
		return mlist==null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A null list is ignored and the old rows stay. The state map is not cleared, so marks stay
	 * tied to positions, not to entries.
	 */
	public void refresh(List<Getmytemplatetypelist> mlist) {
		if(mlist==null){
			return;
		}
		this.mlist=new ArrayList<Getmytemplatetypelist>();
		this.mlist.addAll(mlist);
    	notifyDataSetChanged();
    }
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_dialog_mytemplate, null);
		}
		ImageView iv_checked = (ImageView) ViewHolder.getHolderView(
				convertView, R.id.iv_checked);
		TextView tv_name = (TextView) ViewHolder.getHolderView(convertView,
				R.id.tv_templateName);
		View line = (View) ViewHolder.getHolderView(convertView, R.id.line);
		// Skipping a null name leaves the recycled row's old text in place.
		if(mlist!=null&&mlist.get(position)!=null&&mlist.get(position).getTemplatename()!=null){
			tv_name.setText(mlist.get(position).getTemplatename());
		}
		if (state.get(position) == null){
			iv_checked.setBackgroundResource(R.drawable.sure);
		}else{
			 iv_checked.setBackgroundResource(R.drawable.insure);
		}
		// Only the third row (position 2) hides its divider. Every other row shows it.
		if(position==2){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}	
		return convertView;
	}

}
