/*
 * Pops up a full-width panel listing six reminder-time choices with a cancel button. The main
 * constructor inflates the remind layout and fills its list through the inner adapter. It also
 * sizes the window to content height on a translucent background and dismisses it on cancel or on
 * a release above the tankuang view. The adapter rebuilds its labels from getData on each call.
 */
package com.ixbero.union.hospital;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbero.union.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPicPopupWindow extends PopupWindow {


	private Button btn_cancel;
	private View mMenuView;
	ListView listViewshowtime;
	Context context;
	@SuppressLint("InflateParams") public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.remind, null);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		//提醒时间的listview
		listViewshowtime=(ListView) mMenuView.findViewById(R.id.listviewshowtime);
		Myadapter myadapter=new Myadapter();
		listViewshowtime.setAdapter(myadapter);
		
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility") public boolean onTouch(View v, MotionEvent event) {

				// getTop of tankuang is measured from the top of mMenuView, the same frame as
				// event.getY. So a finger lifted above the panel's top edge dismisses the window,
				// and returning true consumes every touch on the content view.
				int height = mMenuView.findViewById(R.id.tankuang).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	//传入数据
	public List<String> getData(){
		// A new six-item list is built on every call, so getCount, getItem and getView each
		// allocate one. Rows appear in the order added, not sorted by minutes.
		List<String> list = new ArrayList<String>();
		list.add("提醒30分钟");
		list.add("提醒20分钟");
		list.add("提醒10分钟");
		list.add("提醒40分钟");
		list.add("提醒50分钟");
		list.add("提醒60分钟");
		return list;
	}
	public class Myadapter extends BaseAdapter{
			@Override
			public int getCount() {
				return getData().size();
				
			}

			@Override
			public Object getItem(int position) {
				return getData().get(position);
			}

			@Override
			
			public long getItemId(int position) {
				return position;
			}

			@SuppressLint("ViewHolder") @Override
			
			public View getView(int position, View convertView, ViewGroup parent) {
				
				
				// convertView is ignored: each row inflates a fresh remind layout and fills only
				// its remintimetextview.
				View view = View.inflate(context, R.layout.remind, null);
				
				TextView tv=(TextView) view.findViewById(R.id.remintimetextview);
				tv.setText(getData().get(position).toString());
				return view;
			}
		}

	/**
	 * Only stores the context; no content view, list or listeners are set up here.
	 */
	public SelectPicPopupWindow(Context context2) {
		this.context=context2;
	}

	
}
