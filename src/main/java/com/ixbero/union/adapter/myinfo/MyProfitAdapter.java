/*
 * Builds income rows for a list view: each IncomeInfo becomes a row with patient name, service
 * type, a formatted update time and a price with a 元 suffix. Data arrives through the constructor
 * or refresh, which swaps in a copy and triggers a redraw. getCount and getView both read from
 * that one list.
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
import com.ixbero.union.entity.IncomeInfo;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MyProfitAdapter extends BaseAdapter {

	private Context mcontext;
	private List<IncomeInfo> mlist;
	
	public MyProfitAdapter(Context mcontext, List<IncomeInfo> mlist) {
		this.mcontext = mcontext;
		this.mlist = mlist;
	}

	/**
	 * Null leaves the current data in place. A non-null list is copied, so the caller can modify
	 * its own list afterward without affecting the shown rows.
	 */
	public void refresh(List<IncomeInfo> mlist) {
		if (mlist != null) {
			this.mlist = new ArrayList<IncomeInfo>();
			this.mlist.addAll(mlist);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_my_profit, null);
		}
		TextView tv_patient_name = ViewHolder.getHolderView(convertView, R.id.tv_patient_name);
		TextView tv_service_name = ViewHolder.getHolderView(convertView, R.id.tv_service_name);
		TextView tv_service_time = ViewHolder.getHolderView(convertView, R.id.tv_service_time);
		TextView tv_service_money = ViewHolder.getHolderView(convertView, R.id.tv_service_money);
		// Fields are written one by one, and only when non-null. A null field simply skips its
		// setText call, while the other fields are still filled.
		if (mlist != null && mlist.get(position) != null) {
			if (mlist.get(position).getPatientname() != null) {
				tv_patient_name.setText(mlist.get(position).getPatientname());
			}
			if (mlist.get(position).getServicetypename() != null) {
				tv_service_name.setText(mlist.get(position).getServicetypename());
			}
			if (mlist.get(position).getUpdatetime() != null) {
				// The update time is held as a numeric string. Long.parseLong turns it into a long
				// that DateUtil renders with the pattern yyyy-MM-dd HH:mm. A non-numeric value
				// throws NumberFormatException, which is printed, and the time view is not set.
				try {
					String update_tiem = DateUtil.longToString(
							Long.parseLong(mlist.get(position).getUpdatetime()),
							"yyyy-MM-dd HH:mm");
					tv_service_time.setText(update_tiem);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (mlist.get(position).getPrice() != null) {
				// The price is appended as-is, so a price of 30 is shown as 30元.
				tv_service_money.setText(new StringBuilder().append(mlist.get(position).getPrice()).append("元").toString());
			}
		}
		return convertView;
	}
}
