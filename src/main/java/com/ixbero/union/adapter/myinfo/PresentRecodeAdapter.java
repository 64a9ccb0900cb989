/*
 * Lists withdrawal records: each PresentRecord becomes a row with a labelled application date,
 * amount, withdrawal date and applicant. Rows come from one list, which refresh replaces with a
 * copy before redrawing.
 */
package com.ixbero.union.adapter.myinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.entity.PresentRecord;
import com.ixbero.union.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PresentRecodeAdapter extends BaseAdapter {
	private Context mContext;
	private List<PresentRecord> mList;

	public PresentRecodeAdapter(Context mContext, List<PresentRecord> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * Null is ignored. Other input is copied, so the caller's list can change without altering the
	 * shown rows.
	 */
	public void refresh(List<PresentRecord> mList) {
		if (mList != null) {
			this.mList = new ArrayList<PresentRecord>();
			this.mList.addAll(mList);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_present_record, null);
		}
		TextView tv_apply_name = ViewHolder.getHolderView(convertView, R.id.tv_apply_name);
		TextView tv_present_money = ViewHolder.getHolderView(convertView, R.id.tv_present_money);
		TextView tv_present_time = ViewHolder.getHolderView(convertView, R.id.tv_present_time);
		TextView tv_apply_time = ViewHolder.getHolderView(convertView, R.id.tv_apply_time);

		// Each field writes its label plus the value, or the bare label when the value is null. A
		// recycled row therefore never keeps the previous record's value for that field.
		if (mList != null && mList.get(position) != null) {
			if (mList.get(position).getCreateTime() != null) {
				tv_apply_time.setText("申请日期：" + mList.get(position).getCreateTime());
			} else {
				tv_apply_time.setText("申请日期：");
			}
			if (mList.get(position).getMoney() != null) {
				// A money value of 100 is shown as 提现金额：100元.
				tv_present_money
						.setText("提现金额：" + mList.get(position).getMoney() + "元");
			} else {
				tv_present_money.setText("提现金额：");
			}
			if (mList.get(position).getEndTime() != null) {
				tv_present_time.setText("提现日期：" + mList.get(position).getEndTime());
			} else {
				tv_present_time.setText("提现日期：");
			}
			// The applicant label is always written with no name appended.
			tv_apply_name.setText("申请人：");
		}
		return convertView;
	}

}
