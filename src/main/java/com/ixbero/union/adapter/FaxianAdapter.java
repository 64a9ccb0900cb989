/*
 * Lists circle discovery posts, each row showing title, department, hospital, author, time,
 * content and the forward, comment and favorite counts, with the post's images in a nested grid.
 * Rows reuse a ViewHolder stored as the view tag. Each bind gives the grid a new
 * CreatebingqingAdapter over the post's list. Tapping the row's container opens
 * CircleFoundInfoActivity_.
 */
package com.ixbero.union.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.Circlefound;
import com.ixbero.union.circle.CircleFoundInfoActivity_;

import java.util.List;

public class FaxianAdapter extends BaseAdapter {
	Context context;
	List<Circlefound> list;

	public FaxianAdapter(Context context, List<Circlefound> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched before the view check; a null element skips all text and grid binding but still
		// gets the click listener below.
		Circlefound cf = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.quanzi_faxian, null);
			holder.biaoti = (TextView) convertView.findViewById(R.id.biaoti);
			holder.gridview = (GridView) convertView
					.findViewById(R.id.gridview);
			holder.keshi = (TextView) convertView.findViewById(R.id.keshi);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.neirong = (TextView) convertView.findViewById(R.id.neirong);
			holder.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
			holder.shoucang = (TextView) convertView.findViewById(R.id.shoucang);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.yiyuan = (TextView) convertView.findViewById(R.id.yiyuan);
			holder.zhuanfa = (TextView) convertView.findViewById(R.id.zhuanfa);
			holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (cf != null) {
			// Each field is written only when non-null, so a null field keeps whatever text the
			// view already shows.
			if (cf.getTitle() != null) {
				holder.biaoti.setText(cf.getTitle());
			}
			if (cf.getKeshi() != null) {
				holder.keshi.setText(cf.getKeshi());
			}
			if (cf.getName() != null) {
				holder.name.setText(cf.getName());
			}
			if (cf.getNeirong() != null) {
				holder.neirong.setText(cf.getNeirong());
			}
			if (cf.getPinglunshu() != null) {
				holder.pinglun.setText(cf.getPinglunshu());
			}
			if (cf.getShoucangshu() != null) {
				holder.shoucang.setText(cf.getShoucangshu());
			}
			if (cf.getZhuanfashu() != null) {
				holder.zhuanfa.setText(cf.getZhuanfashu());
			}
			if (cf.getTime() != null) {
				holder.time.setText(cf.getTime());
			}
			if (cf.getYiyuan() != null) {
				holder.yiyuan.setText(cf.getYiyuan());
			}

			// A new grid adapter is built on every bind, so scrolling back to a row rebuilds its
			// image grid.
			CreatebingqingAdapter cadapter=new CreatebingqingAdapter(context, cf.getList());
			holder.gridview.setAdapter(cadapter);
		}

		// Set on every bind, replacing the previous listener; the intent carries no extras.
		holder.lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CircleFoundInfoActivity_.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		/**
		 * 标题
		 */
		TextView biaoti;
		/**
		 * 科室
		 */
		TextView keshi;
		/**
		 * 医院
		 */
		TextView yiyuan;
		/**
		 * 姓名
		 */
		TextView name;
		/**
		 * 时间
		 */
		TextView time;
		/**
		 * 内容
		 */
		TextView neirong;
		/**
		 * 转发数
		 */
		TextView zhuanfa;
		/**
		 * 评论数
		 */
		TextView pinglun;
		/**
		 * 收藏数
		 */
		TextView shoucang;
		/**
		 * 每次分享的图片
		 */
		GridView gridview;

		/**
		 * Row container that receives the open-details click listener.
		 */
		LinearLayout lin;
	}

}
