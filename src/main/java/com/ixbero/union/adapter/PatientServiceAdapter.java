/*
 * Binds a list of service-order entries to list rows and reuses each inflated row through a holder
 * stored in its tag, so the six text views are looked up only once per row. getView reads the
 * entry at the given position and fills in the order code, price, method name, a colored state
 * label, the creation time and a one-line disease text. The count and the items come from the same
 * list, and the position doubles as the id.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.entity.PatientServiceListInfo;

import java.util.List;

public class PatientServiceAdapter extends BaseAdapter{
	/**
	 * Held by reference from the constructor; getCount calls size() on it directly, so a null list
	 * fails there even though getView checks for null.
	 */
	List<PatientServiceListInfo> list;
	Context context;
	static class ViewHolder {
		TextView dingdanhao;
		TextView shenhe;
		TextView time;
		TextView service_name;
		TextView service_money;
		TextView jibing_text;
	}
    public PatientServiceAdapter(Context context, List<PatientServiceListInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row root's layout params are not applied; the
			// lint suppression above silences that warning.
			convertView = LayoutInflater.from(context).inflate(R.layout.patient_service_list_moban, null);
			holder.dingdanhao = (TextView) convertView.findViewById(R.id.dingdanhao);
			holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.service_name = (TextView) convertView.findViewById(R.id.service_name);
			holder.service_money = (TextView) convertView.findViewById(R.id.service_money);
			holder.jibing_text = (TextView) convertView.findViewById(R.id.jibing_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			holder.dingdanhao.setText("订单号："+list.get(position).getCode());
			// For the "私人医生" method the unit follows the cost directly with a trailing space;
			// otherwise "元/" sits between them, so cost 50 and unit 次 give "50元/次".
			if ("私人医生".equals(list.get(position).getMethod())) {
				holder.service_money.setText(list.get(position).getCost()+list.get(position).getUnit()+" ");
			}else {
				holder.service_money.setText(list.get(position).getCost()+"元/"+list.get(position).getUnit());
			}
			// Only a non-null method is written, so a recycled row keeps its previous method text
			// when the new entry has none.
			if (list.get(position).getMethod() !=null) {
				holder.service_name.setText(list.get(position).getMethod());
			}
			// Cleared first so that a recycled row does not keep the previous entry's label when
			// the state is null or not one of the four codes.
			holder.shenhe.setText("");
			if (list.get(position).getState() != null) {
				// 状态：1 待审核，2 进行中，3 已结束，4 已拒绝
				if (list.get(position).getState().equals("2")) {
					holder.shenhe.setText("进行中");
					holder.shenhe.setTextColor(context.getResources().getColor(R.color.greentxtcolor));
				}else if (list.get(position).getState().equals("1")) {
					holder.shenhe.setText("待审核");
					holder.shenhe.setTextColor(context.getResources().getColor(R.color.orange_btn));
				}else if (list.get(position).getState().equals("3")) {
					holder.shenhe.setText("已结束");
					holder.shenhe.setTextColor(context.getResources().getColor(R.color.red_text));
				}else if (list.get(position).getState().equals("4")) {
					holder.shenhe.setText("已拒绝");
					holder.shenhe.setTextColor(context.getResources().getColor(R.color.orange_btn));
				}
			}
			if (list.get(position).getCreateTime() != null) {
				holder.time.setText(list.get(position).getCreateTime());
			}
			holder.jibing_text.setSingleLine(true);
			// valueOf("END") resolves to TruncateAt.END, so a long disease text is cut with an
			// ellipsis at its end and stays on one line.
			holder.jibing_text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			// String concatenation turns a null disease into "[null]".
			holder.jibing_text.setText("["+list.get(position).getDisease()+"]");
		}
		return convertView;
	}

}
