package com.ixbero.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixbero.union.R;
import com.ixbero.union.bean.Attachment;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewUtil;

import java.util.List;

/**
 * @Description:病情描述附件图片网格适配器
 */
public class GridviewImgAdapter extends BaseAdapter {
	Context context;
	List<Attachment> list;

	public GridviewImgAdapter(Context context, List<Attachment> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dossieret, parent, false);
		}
		ImageView iv_dossieretImage = ViewUtil.getHolderView(convertView, R.id.iv_dossieretImage);
		ImageUtil.displayImage("http://attachment.example" + list.get(position).getFileAddress(), iv_dossieretImage, R.drawable.defaultImage);
		return convertView;
	}
}
