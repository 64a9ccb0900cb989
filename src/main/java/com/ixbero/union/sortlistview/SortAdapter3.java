/*
 * Binds SortModel rows to the item3 layout for a ListView, recycling row views through a
 * ViewHolder stored as each view's tag. Each text field is checked for an empty string and cleared
 * explicitly when empty, so a recycled row does not keep the text of the item it showed before.
 * The avatar is loaded asynchronously through the shared ImageLoader when a header path is
 * present; otherwise a bundled drawable is shown.
 */
package com.ixbero.union.sortlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ixbero.union.R;
import com.ixbero.union.tools.ImageLoaderPicture;

import java.util.List;

public class SortAdapter3 extends BaseAdapter {
    private Context mContext;
	private List<SortModel> list = null;

	public SortAdapter3(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<SortModel> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// Gives the same value as size(), since an empty list yields 0 either way.
		return list.isEmpty() ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
    @SuppressLint("InflateParams")
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		SortModel sm = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item3, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title3);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog3);
			viewHolder.imgphoto=(ImageView) view.findViewById(R.id.photoimg3);
			viewHolder.tvsex = (TextView) view.findViewById(R.id.sex3);
			viewHolder.tvyear = (TextView) view.findViewById(R.id.year3);
			viewHolder.tvillness = (TextView) view.findViewById(R.id.illness3);
			viewHolder.tvtype = (TextView) view.findViewById(R.id.type3);
			viewHolder.tvprice = (TextView) view.findViewById(R.id.price3);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}

		if(!sm.getName().equals("")){
			viewHolder.tvTitle.setText(sm.getName());
		}else{
			viewHolder.tvTitle.setText("");
		}
		// Only the image step is guarded: a null header path throws inside this block and is
		// printed, leaving the image view as it was, while a null in any other field throws out of
		// getView.
		try{
			if(!sm.getHeaderImg().equals("")){
				// The relative header path is appended to a fixed host prefix, and display options
				// come from a new ImageLoaderPicture created on each bind.
				String imgurl= "http://files.example" + sm.getHeaderImg();
				ImageLoader.getInstance().displayImage(imgurl, viewHolder.imgphoto, new ImageLoaderPicture(mContext).getOptions(), new SimpleImageLoadingListener());
			}else{
				viewHolder.imgphoto.setImageResource(R.drawable.woyaoyizhen);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

		// An empty gender clears the label; "1" shows 男 and any other non-empty value shows 女.
		if(!sm.getGender().equals("")){
			if(sm.getGender().equals("1")){
				viewHolder.tvsex.setText("男");
			}else{
				viewHolder.tvsex.setText("女");
			}
		}else{
			viewHolder.tvsex.setText("");
		}
		// An age of "25" is shown as "25岁".
		if(!sm.getAge().equals("")){
			viewHolder.tvyear.setText(sm.getAge()+"岁");
		}else{
			viewHolder.tvyear.setText("");
		}
		if(!sm.getDisease().equals("")){
			viewHolder.tvillness.setText("["+sm.getDisease()+"]");
		}else{
			viewHolder.tvillness.setText("");
		}
		if(!sm.getMethod().equals("")){
			viewHolder.tvtype.setText(sm.getMethod());
		}else{
			viewHolder.tvtype.setText("");
		}
		// The price needs both cost and unit: cost "30" with unit "h" shows "30元/h", and if either
		// one is empty the label is cleared.
		if(!sm.getCost().equals("") && !sm.getUnit().equals("")){
			viewHolder.tvprice.setText(sm.getCost()+"元/"+sm.getUnit());
		}else{
			viewHolder.tvprice.setText("");
		}
		return view;

	}
	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView imgphoto;
		TextView tvsex;
		TextView tvyear;
		TextView tvillness;
		TextView tvtype;
		TextView tvprice;
	}
}
