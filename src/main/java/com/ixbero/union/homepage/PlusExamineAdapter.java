/*
 * Binds each reviewed add-slot request (PlusChecked) to an item_examine row. The row shows the
 * avatar, the name, the review result, the visit time, and the creation date formatted from a
 * numeric timestamp.
 */
package com.ixbero.union.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.adapter.BaseListAdapter;
import com.ixbero.union.bean.PlusChecked;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewHolder;

import java.text.ParseException;

//已审核
public class PlusExamineAdapter extends BaseListAdapter<PlusChecked> {

	public PlusExamineAdapter(Context context) {
		super(context);
	}

	@Override
	protected void onReachBottom() {

	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_examine, null);
		}
		PlusChecked plusChecked = getItem(position);
		ImageView iv_headImg = ViewHolder.getHolderView(convertView, R.id.iv_headImg);
		TextView tv_name = ViewHolder.getHolderView(convertView, R.id.tv_name);
		TextView tv_plustime = ViewHolder.getHolderView(convertView, R.id.tv_plustime);
		TextView tv_createTime = ViewHolder.getHolderView(convertView, R.id.tv_createTime);
		TextView tv_state = ViewHolder.getHolderView(convertView, R.id.tv_state);

		ImageUtil.displayImage(plusChecked.getFileaddress(), iv_headImg, R.drawable.normalimg);
		tv_name.setText(plusChecked.getName());

		// Only state "2" counts as agreed; every other value, null included, is shown as refused.
		if ("2".equals(plusChecked.getState())) {
			tv_state.setText("已同意");
		} else {
			tv_state.setText("已拒绝");
		}
		// A null time blanks the label rather than showing the prefix followed by "null".
		if (plusChecked.getTime() != null) {
			tv_plustime.setText("看诊时间：" + plusChecked.getTime());
		} else {
			tv_plustime.setText("");
		}

		// Cleared before parsing, so a createtime that is null or not numeric leaves the date
		// empty instead of showing a recycled row's old date. Such a value makes Long.parseLong
		// throw.
		tv_createTime.setText("");
		try {
			tv_createTime.setText(
					DateUtil.longToString(Long.parseLong(plusChecked.getCreatetime()), "yyyy年MM月dd日"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
