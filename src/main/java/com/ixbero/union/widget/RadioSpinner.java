/*
 * Shows a clickable title that opens a dialog listing the strings given to setItems. Tapping a row
 * closes the dialog, writes that item into the title and stores its index as the selection. The
 * list adapter reads items and mPosition directly and marks the selected row with an image.
 * mPosition starts at 0, matching the first item shown by setItems, so getSelectedItem returns
 * that item until another is chosen.
 */
package com.ixbero.union.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.util.WindowUtil;

public class RadioSpinner extends RelativeLayout {

	private String[] items;
	private TextView tv_title;
	private RadioAdpater mAdapter;
	private Context mContext;
	private int mPosition;

	private String selectItem;

	public String[] getItems() {
		return items;
	}

	/**
	 * 设置单选项文本，第一个为初始化文本
	 * 
	 * @param items
	 */
	public void setItems(String[] items) {
		// A null array is ignored, but an empty one throws on items[0].
		if (items != null) {
			this.items = items;
			tv_title.setText(items[0]);
		}
	}

	public RadioSpinner(final Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext=context;
		
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_radio_spinner, null);

		tv_title = (TextView) view.findViewById(R.id.tv_title);

		this.addView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks before setItems do nothing. A new list, adapter and dialog are built on
				// each click, so the list reflects the current items and selection.
				if (items != null) {
					ListView listView = new ListView(context);
					mAdapter = new RadioAdpater();
					listView.setAdapter(mAdapter);
					listView.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					final Dialog dialog = new Dialog(context, R.style.dialog);
					dialog.setContentView(listView);
					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					// The dialog is fixed at 280 dp wide, converted to pixels for the screen
					// density.
					lp.width = WindowUtil.dip2px(context, 280);
					dialogWindow.setAttributes(lp);

					dialog.setCancelable(true);
					dialog.show();
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							dialog.dismiss();
							tv_title.setText(items[position]);
							mPosition = position;
							mAdapter.notifyDataSetChanged();
						}
					});
				}

			}
		});
	}

	private class RadioAdpater extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself rather than the string; callers read items directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_radio, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			ImageView iv_select= (ImageView) view.findViewById(R.id.iv_selected);
			tv_title.setText(items[position]);
			
			// Only the row whose index equals mPosition gets the image, and the other rows have
			// their background cleared.
			if(mPosition==position){
				//选中
				iv_select.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_delete));
				
			}else {
				//未选中
				iv_select.setBackgroundDrawable(null);
				
			}
			return view;
		}

	}

	/**
	 * items must have been set, and mPosition must index into it.
	 */
	public String getSelectedItem() {
		return items[mPosition];
	}

	/**
	 * position must be a valid index into items; the title updates at once.
	 */
	public void setSelection(int position, boolean animate) {
		mPosition = position;
		tv_title.setText(items[position]);
	}
}
