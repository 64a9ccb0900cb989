package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.entity.PatientOtherField;

import java.util.List;

/**
 * @Description:病历夹自定义字段列表适配器（字段名 + 字段值）
 */
public class Dossier_AddziduanAdapter extends BaseAdapter {
	Context context;
	List<PatientOtherField> list;

	public Dossier_AddziduanAdapter(Context context, List<PatientOtherField> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dossier_ziduan_item, null);
			viewholder.name = (TextView) convertView.findViewById(R.id.ziduan_name);
			viewholder.value = (TextView) convertView.findViewById(R.id.ziduan_value);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.name.setText(list.get(position).getColmName());
		viewholder.value.setText(list.get(position).getColmValue());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView value;
	}
}
