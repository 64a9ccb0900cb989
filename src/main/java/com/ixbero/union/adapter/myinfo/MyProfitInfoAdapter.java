/*
 * Drives an expandable list of monthly income: each IncomeDate is a group row showing month, year
 * and total. Its getIncome_info list supplies the child rows with per-service details. Group and
 * child views both read the same mlist, which refresh replaces with a copy before calling
 * notifyDataSetChanged. The expand state passed to getGroupView picks the arrow image, while child
 * rows format the update time and price.
 */
package com.ixbero.union.adapter.myinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.entity.IncomeDate;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MyProfitInfoAdapter extends BaseExpandableListAdapter {

	private Context mcontext;
	private List<IncomeDate> mlist;

	public MyProfitInfoAdapter(Context mcontext, List<IncomeDate> mlist) {
		this.mcontext = mcontext;
		this.mlist = mlist;
	}

	/**
	 * Non-null input is copied into a new ArrayList and null is ignored. Only the group references
	 * are copied; the income_info lists inside each IncomeDate stay shared with the caller.
	 */
	public void refresh(List<IncomeDate> mlist) {
		if (mlist != null) {
			this.mlist = new ArrayList<IncomeDate>();
			this.mlist.addAll(mlist);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Ids are plain positions, as returned by getGroupId and getChildId, so they shift whenever
	 * the data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child rows are display-only: returning false means tapping a child does not select it.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public int getGroupCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group has zero children when the list, the group itself or its income_info list is
		// null. Otherwise the count is the size of income_info, so 3 entries give 3 child rows.
		return (mlist == null || mlist.get(groupPosition) == null || mlist
				.get(groupPosition).getIncome_info() == null) ? 0 : mlist
				.get(groupPosition).getIncome_info().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mlist.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mlist.get(groupPosition).getIncome_info().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_profit_group, null);
		}
		TextView tv_month = ViewHolder.getHolderView(convertView, R.id.tv_month);
		TextView tv_year = ViewHolder.getHolderView(convertView, R.id.tv_year);
		TextView tv_money = ViewHolder.getHolderView(convertView, R.id.tv_money);
		ImageView view_img = ViewHolder.getHolderView(convertView, R.id.view_img);
		// The arrow image follows the expand state: bottom_img when the group is open, right_img
		// when it is closed.
		if (isExpanded) {
			view_img.setBackgroundResource(R.drawable.bottom_img);
		} else {
			view_img.setBackgroundResource(R.drawable.right_img);
		}
		if (mlist != null && mlist.get(groupPosition) != null) {
			if (mlist.get(groupPosition).getMonth() != null) {
				// A month value of 3 becomes 3月, and the year and total get their 年 and 元 suffixes
				// in the same way.
				tv_month.setText(new StringBuilder().append(mlist.get(groupPosition).getMonth()).append("月").toString());
			}
			if (mlist.get(groupPosition).getYear() != null) {
				tv_year.setText(new StringBuilder().append(mlist.get(groupPosition).getYear()).append("年").toString());
			}
			if (mlist.get(groupPosition).getTotal() != null) {
				tv_money.setText(new StringBuilder().append(mlist.get(groupPosition).getTotal()).append("元").toString());
			}
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_profit_child, null);
		}
		TextView tv_patient_name = ViewHolder.getHolderView(convertView, R.id.tv_patient_name);
		TextView tv_service_name = ViewHolder.getHolderView(convertView, R.id.tv_service_name);
		TextView tv_service_time = ViewHolder.getHolderView(convertView, R.id.tv_service_time);
		TextView tv_service_money = ViewHolder.getHolderView(convertView, R.id.tv_service_money);
		// Each step of the path from group to income_info to the child entry is null-checked
		// before any field is read. A missing step leaves the row's text views unwritten.
		if (mlist != null && mlist.get(groupPosition) != null) {
			if (mlist.get(groupPosition).getIncome_info() != null) {
				if (mlist.get(groupPosition).getIncome_info()
						.get(childPosition) != null) {
					if (mlist.get(groupPosition).getIncome_info()
							.get(childPosition).getUpdatetime() != null) {
						// A NumberFormatException from parsing, or a ParseException from DateUtil,
						// is printed and skips only the time view. Price, patient and service are
						// still set below.
						try {
							String update_tiem = DateUtil
									.longToString(
											Long.parseLong(mlist
													.get(groupPosition)
													.getIncome_info()
													.get(childPosition)
													.getUpdatetime()),
											"yyyy-MM-dd HH:mm");
							tv_service_time.setText(update_tiem);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					if (mlist.get(groupPosition).getIncome_info()
							.get(childPosition).getPrice() != null) {
						tv_service_money.setText(new StringBuilder()
								.append(mlist.get(groupPosition)
										.getIncome_info().get(childPosition)
										.getPrice()).append("元").toString());
					}
					if (mlist.get(groupPosition).getIncome_info()
							.get(childPosition).getPatientname() != null) {
						tv_patient_name.setText(mlist.get(groupPosition)
								.getIncome_info().get(childPosition)
								.getPatientname());
					}
					if (mlist.get(groupPosition).getIncome_info()
							.get(childPosition).getServicetypename() != null) {
						tv_service_name.setText(mlist.get(groupPosition)
								.getIncome_info().get(childPosition)
								.getServicetypename());
					}
				}
			}
		}
		return convertView;
	}

}
