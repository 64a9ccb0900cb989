/*
 * Shows a list of plain text notices. Each String passed to the constructor fills the notice
 * TextView of one notice_adapter1 row, and rows are recycled through a ViewHolder kept in the view
 * tag. The count, items and ids come straight from that list and its indices.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	Context context;
	int type;
	List<String> fp;
	List<String> list2;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	private final int VIEW_TYPE = 2;
	int state=0;
	private static int index=0;

	public NoticeAdapter(Context context, List<String> string) {
		super();
		this.context = context;
		this.fp = string;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
			// A row is inflated only when no recycled view is offered. Otherwise the saved holder
			// supplies its TextViews.
			if (convertView == null) {

				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.notice_adapter1,null);
				viewholder.notice = (TextView) convertView.findViewById(R.id.notice);
				viewholder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			if (fp != null) {
				// The string at this position becomes the row text as it is.
				viewholder.notice.setText(fp.get(position));
			}
		return convertView;
	}


	@Override
	public int getCount() {
		return fp.size();
	}

	@Override
	public Object getItem(int position) {
		return fp.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	static class ViewHolder {

		TextView notice, time;
	}

	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			}
		}

	};

}
