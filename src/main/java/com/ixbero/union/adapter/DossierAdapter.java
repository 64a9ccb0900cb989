/*
 * Shows medical record entries, one row per IllnessDescribe, each with a date, a description, an
 * auxiliary examination and a treatment text, plus three image grids fed from the attachments of
 * those three parts. Rows are recycled through a ViewHolder stored as the view tag, and every bind
 * either refills each grid or clears it. One shared click listener is attached to each row's
 * update and dropdown icons and opens CreateBingQingActivity_ for the update icon.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.Attachment;
import com.ixbero.union.bean.IllnessDescribe;
import com.ixbero.union.patient.CreateBingQingActivity_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 病历详情适配器
 */
public class DossierAdapter extends BaseAdapter {

	Context context;
	List<IllnessDescribe> mIsList;
	/**
	 * Shared across getView calls and reassigned on each one, so it refers only to the row
	 * currently being bound.
	 */
	ViewHolder viewholder = null;

	public DossierAdapter(Context context, List<IllnessDescribe> mIsList) {
		this.context = context;
		this.mIsList = mIsList;
	}

	@Override
	public int getCount() {
		return mIsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mIsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_bingqingmiaoshu, null);
			viewholder.miaoshu_time = (TextView) convertView
					.findViewById(R.id.miaoshu_time);
			viewholder.bingqingmiaoshu_text = (TextView) convertView
					.findViewById(R.id.bingqingmiaoshu_text);
			viewholder.fuzhujiancha_text = (TextView) convertView
					.findViewById(R.id.fuzhujiancha_text);

			viewholder.zhiliao_text = (TextView) convertView
					.findViewById(R.id.zhiliao_text);

			viewholder.gridview_1 = (GridView) convertView
					.findViewById(R.id.gridview_1);
			viewholder.gridview_2 = (GridView) convertView
					.findViewById(R.id.gridview_2);
			viewholder.gridview_3 = (GridView) convertView
					.findViewById(R.id.gridview_3);
			viewholder.update_text = (ImageView) convertView
					.findViewById(R.id.update_text);
			viewholder.lin_1 = (LinearLayout)convertView.findViewById(R.id.lin_1);
			
			viewholder.xiala = (ImageView)convertView.findViewById(R.id.xiala);
			// Attached once at inflation because one listener object serves every row; it receives
			// the clicked view but not the row position.
			viewholder.update_text.setOnClickListener(listener);
			viewholder.xiala.setOnClickListener(listener);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// getPatientIllnessDescribeNode, getPatientIllnessAssistInspect and getPatientIllnessTreat
		// are dereferenced directly, so a non-null entry must supply all three parts.
		if (mIsList.get(position) != null) {
			//添加病情描述的内容
			viewholder.bingqingmiaoshu_text.setText(mIsList.get(position)
					.getPatientIllnessDescribeNode().getDescribe());
			// Only values longer than six characters are split, and the text before the first 'T'
			// is shown: 'xxxxTyyyy' displays 'xxxx', while a value with no 'T' is shown whole.
			if(mIsList.get(position).getCaseTime()!=null && mIsList.get(position).getCaseTime().length()>6){
				String[] strs = mIsList.get(position).getCaseTime().split("[T]");
				viewholder.miaoshu_time.setText(strs[0]);
			}
			//添加辅助检查的内容
			viewholder.fuzhujiancha_text.setText(mIsList.get(position)
					.getPatientIllnessAssistInspect().getAssistInspect());
			//添加治疗的内容
			viewholder.zhiliao_text.setText(mIsList.get(position)
					.getPatientIllnessTreat().getTreat());
			// New lists on every bind, filled from the attachment arrays, so each grid adapter
			// gets its own list.
			List<Attachment> userList_1 = new ArrayList<Attachment>();
			List<Attachment> userList_2 = new ArrayList<Attachment>();
			List<Attachment> userList_3 = new ArrayList<Attachment>();
			Attachment[] attachments_1 = mIsList.get(position).getPatientIllnessDescribeNode()
					.getPatientAttachment();
			// Null or empty attachments set a null adapter, which empties a grid that a recycled
			// row had filled before.
			if (attachments_1 != null && attachments_1.length > 0) {
				Collections.addAll(userList_1, attachments_1);
				viewholder.gridview_1.setAdapter(new GridviewImgAdapter(
						context, userList_1));
			} else {
				viewholder.gridview_1.setAdapter(null);
			}
			Attachment[] attachments_2 = mIsList.get(position).getPatientIllnessAssistInspect().getPatientAttachment();
			if (attachments_2 != null && attachments_2.length > 0) {
				Collections.addAll(userList_2, attachments_2);
				viewholder.gridview_2.setAdapter(new GridviewImgAdapter(
						context, userList_2));
			} else {
				viewholder.gridview_2.setAdapter(null);
			}
			Attachment[] attachments_3 = mIsList.get(position).getPatientIllnessTreat().getPatientAttachment();
			if (attachments_3 != null && attachments_3.length > 0) {
				Collections.addAll(userList_3, attachments_3);
				viewholder.gridview_3.setAdapter(new GridviewImgAdapter(
						context, userList_3));
			} else {
				viewholder.gridview_3.setAdapter(null);
			}
		}
		return convertView;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the update icon has a case; clicks on the dropdown icon reach default and do
			// nothing. The activity is started without extras.
			switch (v.getId()) {
			case R.id.update_text:
				Intent miaoshu_intent = new Intent(context,
						CreateBingQingActivity_.class);
				context.startActivity(miaoshu_intent);

				break;

			default:
				break;
			}
		}

	};

	/**
	 * gridview_1, gridview_2 and gridview_3 hold the description, examination and treatment images
	 * in that order.
	 */
	static class ViewHolder {
		/**
		 * 病历描述
		 */
		TextView bingqingmiaoshu_text;
		/**
		 * 辅助检查
		 */
		TextView fuzhujiancha_text;
		/**
		 * 治疗
		 */
		TextView zhiliao_text;
		/**
		 * 图片
		 */
		GridView gridview_1;
		GridView gridview_2;
		GridView gridview_3;
		/**
		 * 病情描述的时间
		 */
		TextView miaoshu_time;

		/**
		 * 每一行的更新按钮
		 */
		ImageView update_text;
		
		LinearLayout lin_1;
		
		ImageView xiala;
	}

}
