/*
 * Fills one row of item_followup_notice per FollowNotice: the avatar from the file address, the
 * name, a status word for state "0" or "1", the follow-up template name and the creation date.
 * Rows reuse convertView, and child views are found through ViewHolder. onReachBottom is empty, so
 * scrolling to the end loads nothing more.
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
import com.ixbero.union.bean.FollowNotice;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewHolder;

import java.text.ParseException;

/**
 * 随访通知
 */
public class FollowUpNoticeAdapter extends BaseListAdapter<FollowNotice> {

	public FollowUpNoticeAdapter(Context context) {
		super(context);
	}

	@Override
	protected void onReachBottom() {

	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without a parent, so the list does not apply the item root's
			// layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_followup_notice, null);
		}
		FollowNotice followNotice = getItem(position);
		ImageView iv_headIcon = ViewHolder.getHolderView(convertView, R.id.iv_headIcon);
		TextView tv_name = ViewHolder.getHolderView(convertView, R.id.tv_name);
		TextView tv_status = ViewHolder.getHolderView(convertView, R.id.tv_status);
		TextView tv_followName = ViewHolder.getHolderView(convertView, R.id.tv_followName);
		TextView tv_createTime = ViewHolder.getHolderView(convertView, R.id.tv_createTime);

		ImageUtil.displayImage(followNotice.getFileaddress(), iv_headIcon, R.drawable.lgo);
		tv_name.setText(followNotice.getName());
		//0是已结束，1是服务中
		if ("0".equals(followNotice.getState())) {
			tv_status.setText("已结束");
		} else if ("1".equals(followNotice.getState())) {
			tv_status.setText("服务中");
		}
		tv_followName.setText(followNotice.getOrderTemplateName());
		// The date is cleared first, so a recycled row does not keep the previous row's date when
		// parsing below fails.
		tv_createTime.setText("");
		try {
			// Long.parseLong throws NumberFormatException for a null or non-numeric createtime.
			// That exception is caught and only logged, which leaves the date blank.
			tv_createTime.setText(DateUtil.longToString(Long.parseLong(followNotice.getCreatetime()), "yyyy年MM月dd日"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
