/*
 * Feeds a list of followed doctors (ADoc items) to an Android list view and wires three actions on
 * each row. getView inflates the zhaoyisheng_moban row once and caches its child views in a
 * ViewHolder tag. Each later call rebinds the avatar, the four text fields and the follow icon
 * from the item at that position. Tapping the follow icon asks for confirmation in a
 * TwoButtonDialog; the right button posts a "cancelguanzhu" Message with the doctor ID on the
 * default EventBus. The invite and chat icons start their own activities. The adapter keeps the
 * caller's list reference rather than a copy, so changes to that list reach getCount and getView
 * directly.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ixbero.union.R;
import com.ixbero.union.bean.ADoc;
import com.ixbero.union.circle.CircleDoctorLiaoTianActivity_;
import com.ixbero.union.circle.CircleYaoQingLianmengActivity_;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.tools.ImageLoaderPicture;
import com.ixbero.union.tools.Message;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GuanZhuDoctorAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, build image options and the dialog, and start the invite and chat
	 * activities.
	 */
	Context context;
	List<ADoc> list;
	final String strcanceldoid = "";
	
	public GuanZhuDoctorAdapter(Context context,List<ADoc> list) {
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
		// The row ID is the list position, not the doctor's ID; the ID used by the click actions
		// comes from getID().
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		View view = null;
		ViewHolder viewholder = null;
		// For a position past the end of the list, nothing is bound and getView returns null.
		if (position < list.size()) {
			if (convertview == null) {
				viewholder = new ViewHolder();
				convertview = LayoutInflater.from(context).inflate(R.layout.zhaoyisheng_moban, null);
				viewholder.doctor_touxiang = (ImageView) convertview.findViewById(R.id.doctor_touxiang);
				viewholder.doctor_name = (TextView) convertview.findViewById(R.id.doctor_name);
				viewholder.doctor_zhiwei = (TextView) convertview.findViewById(R.id.doctor_zhiwei);
				viewholder.doctor_yiyuan = (TextView) convertview.findViewById(R.id.doctor_yiyuan);
				viewholder.doctor_keshi = (TextView) convertview.findViewById(R.id.doctor_keshi);
				viewholder.jia_guanzhu = (ImageView) convertview.findViewById(R.id.jia_guanzhu);
				viewholder.yaoqing_jiaru = (ImageView) convertview.findViewById(R.id.yaoqing_jiaru);
				viewholder.liaotian = (ImageView) convertview.findViewById(R.id.liaotian);
				convertview.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertview.getTag();
			}
			if (list != null) {
				try {
					// A null header path makes this equals call throw; the catch only logs it, and
					// a recycled row keeps the avatar it showed before.
					if (!list.get(position).getHeaderImg().equals("")) {
						// The stored header path is relative, so it is appended to the file host
						// base before loading.
						String touxiang_url = "http://files.example"
								+ list.get(position).getHeaderImg();
						ImageLoader.getInstance().displayImage(touxiang_url, viewholder.doctor_touxiang, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
					} else {
						viewholder.doctor_touxiang.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null or empty value clears this TextView.
				if (list.get(position).getDepartment() != null&& !list.get(position).getDepartment().equals("")) {
					viewholder.doctor_keshi.setText(list.get(position).getDepartment());
				} else {
					viewholder.doctor_keshi.setText("");
				}
				if (list.get(position).getName() != null&& !list.get(position).getName().equals("")) {
					viewholder.doctor_name.setText(list.get(position).getName());
				} else {
					viewholder.doctor_name.setText("");
				}
				if (list.get(position).getHospital() != null&& !list.get(position).getHospital().equals("")) {
					viewholder.doctor_yiyuan.setText(list.get(position).getHospital());
				} else {
					viewholder.doctor_yiyuan.setText("");
				}
				
				
				if (list.get(position).getPosition() != null&& !list.get(position).getPosition().equals("")) {
					viewholder.doctor_zhiwei.setText(list.get(position).getPosition());
				} else {
					viewholder.doctor_zhiwei.setText("");
				}
				
				// Taken together with the next block, "0" ends on yiguanzhu, "1" or any other
				// non-empty value ends on huxiangguanzhu, and null or empty leaves the icon
				// unchanged.
				if (list.get(position).getAttention() != null&& !list.get(position).getAttention().equals("")) {
					if ("1".equals(list.get(position).getAttention())) {
						viewholder.jia_guanzhu.setImageResource(R.drawable.yiguanzhu);
					} else {
						viewholder.jia_guanzhu.setImageResource(R.drawable.huxiangguanzhu);
					}
				}
				// 给加关注设置标示
				if (list.get(position).getAttention() != null) {
					if (list.get(position).getAttention().equals("0")) {
						viewholder.jia_guanzhu.setImageResource(R.drawable.yiguanzhu);
					} else if (list.get(position).getAttention().equals("1")) {
						viewholder.jia_guanzhu.setImageResource(R.drawable.huxiangguanzhu);
					}
				}
				// 给邀请加入和聊天设置标示
				viewholder.yaoqing_jiaru.setImageResource(R.drawable.jiameng);
                viewholder.liaotian.setImageResource(R.drawable.dianji);
			}
			view = convertview;

			// 点击后确认取消关注，通过EventBus发送该医生的ID
			viewholder.jia_guanzhu.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {
					final TwoButtonDialog dialog=new TwoButtonDialog(context);
					dialog.setTitle("是否取消关注");
					dialog.setLeftButton("否",new View.OnClickListener() {					
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialog.setRightButton("是",new View.OnClickListener() {					
						@Override
						public void onClick(View view) {
							// Only the event is posted here; the list is not changed, so the row
							// stays until the list's owner removes it.
							Message msg = new Message("cancelguanzhu",list.get(position).getID().toString());				
							EventBus.getDefault().post(msg);
							dialog.dismiss();						
						}
					});
					dialog.show();
				}
			});
			// 通过医生ID给医生发送邀请加入联盟
			viewholder.yaoqing_jiaru.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent yaoqing_intent = new Intent(context,CircleYaoQingLianmengActivity_.class);
					// The invite screen gets only the doctor ID, under the extra key "DcId".
					yaoqing_intent.putExtra("DcId", list.get(position).getID().toString());
					context.startActivity(yaoqing_intent);
				}
			});
			
			viewholder.liaotian.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					Intent liaotian_intent = new Intent(context, CircleDoctorLiaoTianActivity_.class);
					// The whole ADoc is passed, so ADoc must be Serializable or Parcelable for
					// this putExtra overload to compile.
					liaotian_intent.putExtra("doctor_info", list.get(position));
					context.startActivity(liaotian_intent);		
				}
			});
		}
		return view;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated; it is
	 * stored as the row view's tag.
	 */
	static class ViewHolder {
		ImageView doctor_touxiang;
		TextView doctor_name;
		TextView doctor_zhiwei;
		TextView doctor_yiyuan;
		TextView doctor_keshi;
		ImageView jia_guanzhu;
		ImageView yaoqing_jiaru;
		ImageView liaotian;
	}
}
