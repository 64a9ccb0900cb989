package com.ixbero.union.util;

import android.util.SparseArray;
import android.view.View;

import com.ixbero.union.R;

/**
 * 列表行的子控件缓存：第一次按 id 查找后存入行视图的 tag，之后直接取出
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getHolderView(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag(R.id.view_holder);
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(R.id.view_holder, holder);
		}
		View childView = holder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			holder.put(id, childView);
		}
		return (T) childView;
	}
}
