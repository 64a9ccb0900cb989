/*
 * Binds a list of Dc entries to rows of R.layout.zhaoyisheng_moban and handles three per-row
 * buttons: invite, chat and follow. getView inflates a row once, caches its views in a ViewHolder
 * stored as the row's tag, rebinds click listeners for the current position, then fills the texts
 * and icons. The invite button either opens CircleYaoQingLianmengActivity_ or asks for
 * confirmation, depending on biaoshi. Follow and confirmed invites are not handled here; they are
 * posted as Message events on the default EventBus with the row position. getPositionForSection
 * lets an index bar jump to entries by the first letter of getLetter.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.ADoc;
import com.ixbero.union.bean.Dc;
import com.ixbero.union.bean.Message;
import com.ixbero.union.circle.CircleDoctorLiaoTianActivity_;
import com.ixbero.union.circle.CircleYaoQingLianmengActivity_;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.util.ImageUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**  
* @Description: 联盟成员Adapter
*/
public class ZhaoyishengAdapter extends BaseAdapter implements SectionIndexer  {
	Context context;
	List<Dc> list;
	/**
	 * Chooses the invite behaviour in getView: 0 opens the invite activity, 1 shows a confirm
	 * dialog, and any other value makes the invite button do nothing.
	 */
	int biaoshi;
	/**
	 * The adapter keeps the caller's list, so later edits to it appear once the owner calls
	 * notifyDataSetChanged.
	 */
	public ZhaoyishengAdapter(Context context,List<Dc> list,int biaoshi) {
		this.context=context;
		this.list=list;
		this.biaoshi=biaoshi;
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
		// The id is only the position, so it does not follow an entry if the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder = null;
		// Views are inflated and looked up only for a new row; a recycled row gets its ViewHolder
		// back from the tag set below.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zhaoyisheng_moban, null);
			viewholder.doctor_touxiang=(ImageView) convertView.findViewById(R.id.doctor_touxiang);
			viewholder.doctor_name=(TextView) convertView.findViewById(R.id.doctor_name);
			viewholder.doctor_zhiwei=(TextView) convertView.findViewById(R.id.doctor_zhiwei);
			viewholder.doctor_yiyuan=(TextView) convertView.findViewById(R.id.doctor_yiyuan);
			viewholder.doctor_keshi=(TextView) convertView.findViewById(R.id.doctor_keshi);
			viewholder.jia_guanzhu=(ImageView) convertView.findViewById(R.id.jia_guanzhu);
			viewholder.yaoqing_jiaru=(ImageView) convertView.findViewById(R.id.yaoqing_jiaru);
			
			viewholder.liaotian=(ImageView) convertView.findViewById(R.id.liaotian);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Listeners are reattached on every bind because a recycled row may now show a different
		// position, and each anonymous class captures the current final position.
		viewholder.yaoqing_jiaru.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(biaoshi==0){
					Intent yaoqing_intent=new Intent(context,CircleYaoQingLianmengActivity_.class);
					// Only the entry's ID is passed on, under the key "DcId".
					yaoqing_intent.putExtra("DcId", list.get(position).getID());
					context.startActivity(yaoqing_intent);
				}else if(biaoshi==1){
					final TwoButtonDialog dialog=new TwoButtonDialog(context);
					dialog.setTitle("邀请"+list.get(position).getName()+"加入联盟");
					dialog.setLeftButton("否", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setRightButton("是", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The event carries the position, not the ID, so the subscriber must
							// read the entry from a list in the same order as this one.
							Message msg=new Message("lianmeng_yaoqing",position);
							EventBus.getDefault().post(msg);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		viewholder.liaotian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent liaotian_intent=new Intent(context,CircleDoctorLiaoTianActivity_.class);
				// The chat screen gets an ADoc holding just the ID and name, under the key
				// "doctor_info".
				ADoc adoc=new ADoc();
				adoc.setID(list.get(position).getID());
				adoc.setName(list.get(position).getName());
				liaotian_intent.putExtra("doctor_info", adoc);
				context.startActivity(liaotian_intent);
			}
		});
		viewholder.jia_guanzhu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final TwoButtonDialog dialog=new TwoButtonDialog(context);
				dialog.setTitle("是否关注");
				dialog.setLeftButton("否", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setRightButton("是", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The follow request is left to an EventBus subscriber; the adapter itself
						// changes no state.
						Message msg=new Message("attention",position);
						EventBus.getDefault().post(msg);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		// A null field clears its TextView, so a recycled row does not keep the text shown for
		// its earlier row.
		if(list.size()!=0){
			Dc doctor=list.get(position);
			// The image address is a fixed prefix joined to getHeaderImg, and R.drawable.normalimg
			// is passed to ImageUtil together with it.
			String url="http://attachment.example"+doctor.getHeaderImg();
			ImageUtil.displayImage(url, viewholder.doctor_touxiang, R.drawable.normalimg);
			
			
				
			if(doctor.getTwoSections()!=null){
				viewholder.doctor_keshi.setText(doctor.getTwoSections());
			}else{
				viewholder.doctor_keshi.setText("");
			}
			if(doctor.getName()!=null){
				viewholder.doctor_name.setText(doctor.getName());
			}else{
				viewholder.doctor_name.setText("");
			}
			if(doctor.getAttachedHospitalName()!=null){
				viewholder.doctor_yiyuan.setText(doctor.getAttachedHospitalName());
			}else{
				viewholder.doctor_yiyuan.setText("");
			}
			if(doctor.getPosition()!=null){
				viewholder.doctor_zhiwei.setText(doctor.getPosition());
			}else{
				viewholder.doctor_zhiwei.setText("");
			}
			// The button icons are set on every bind, so a recycled row always shows the same
			// three images.
			viewholder.jia_guanzhu.setImageResource(R.drawable.guanzhu);
			viewholder.yaoqing_jiaru.setImageResource(R.drawable.jiameng);
			
			viewholder.liaotian.setImageResource(R.drawable.dianji);
			
		}
		return convertView;
	}


	@Override
	public Object[] getSections() {
		// Only getPositionForSection does real work; this method returns no section list and the
		// next one maps every position to section 0.
		return null;
	}


	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}


	@Override
	public int getPositionForSection(int section) {
		// The '!' section always maps to the top of the list.
		if (section == '!') {
			return 0;
		} else {
			// This is a linear scan that stops at the first match. It compares the upper-cased
			// first character of getLetter with the section char, so each entry needs a non-empty
			// getLetter. It returns -1 when no entry matches.
			for (int i = 0; i < getCount(); i++) {
				Dc mContent = (Dc) list.get(i);
				String l = mContent.getLetter();
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i + 1;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Caches the row's child views so a recycled row skips findViewById.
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
