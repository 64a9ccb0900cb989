package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.entity.PatientDiagnose;

import java.util.List;

/**
 * @Description:病历夹其他诊断列表适配器（每行一条诊断）
 */
public class Dossier_jibenxinxiAdapter extends BaseAdapter {
	Context context;
	List<PatientDiagnose> list;

	public Dossier_jibenxinxiAdapter(Context context, List<PatientDiagnose> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.dossier_zhenduan_item, null);
			viewholder.zhenduan = (TextView) convertView.findViewById(R.id.zhenduan_text);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.zhenduan.setText(list.get(position).getMainDiagnostic());
		return convertView;
	}

	static class ViewHolder {
		TextView zhenduan;
	}
}
