package com.ixbero.union.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据和 mContext，子类在 getExView 中生成行视图。
 * 显示到最后一行时调用 onReachBottom（可在此加载下一页）。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> mList = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 用新数据替换列表内容并刷新；null 视为空列表
	 */
	public void refreshList(List<T> list) {
		mList = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachBottom();
}
