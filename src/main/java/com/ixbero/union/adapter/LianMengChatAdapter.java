/*
 * Renders a chat conversation as a list in which each LianMengChat message chooses one of two row
 * layouts from its isMe field. An isMe of "0" uses patient_change and any other value uses
 * doctor_change. getView records the chosen side in the holder's flag and reuses a recycled row
 * only when that flag equals the current message's isMe; otherwise it inflates a fresh row. A
 * message with an image path shows the picture and hides the text, and other messages do the
 * reverse. Tapping the picture opens ChatImageActivity_ with its full URL.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.LianMengChat;
import com.ixbero.union.patient.ChatImageActivity_;
import com.ixbero.union.util.ImageUtil;

import java.util.List;

/**
 * 加盟聊天的适配器
 */
public class LianMengChatAdapter extends BaseAdapter {
	
	Context context;
	List<LianMengChat> list;
	/**
	 * Opened once in the constructor; read only for the avatar of "1" messages, under the key
	 * "doctorimg".
	 */
	private SharedPreferences sp;

	public LianMengChatAdapter(Context context, List<LianMengChat> list) {
		this.context = context;
		this.list = list;
		sp = context.getSharedPreferences("config.txt", Context.MODE_PRIVATE);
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
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertview != null) {
			viewholder = (ViewHolder) convertview.getTag();
			
			// 复用的视图只有在消息方向相同时才能直接使用
			if (viewholder.flag.equals(list.get(position).getIsMe())) {
				viewholder = (ViewHolder) convertview.getTag();
			} else {
				viewholder = new ViewHolder();
				if (list.get(position).getIsMe().equals("0")) {
					viewholder.flag = "0";
					convertview = LayoutInflater.from(context).inflate(R.layout.patient_change, null);
				} else {
					viewholder.flag = "1";
					convertview = LayoutInflater.from(context).inflate(R.layout.doctor_change, null);
				}
				// Both layouts must define these same view IDs, because the same lookups run
				// whichever one was inflated.
				viewholder.text = (TextView) convertview.findViewById(R.id.patient_advice);
				viewholder.datetime = (TextView) convertview.findViewById(R.id.patient_datetime);
				viewholder.touxiang = (ImageView) convertview.findViewById(R.id.img_touxiang);
				viewholder.tupian = (ImageView) convertview.findViewById(R.id.tupian);
				convertview.setTag(viewholder);
			}
		} else {
			viewholder = new ViewHolder();
			if (list.get(position).getIsMe().equals("0")) {
				viewholder.flag = "0";
				convertview = LayoutInflater.from(context).inflate(R.layout.patient_change, null);
			} else {
				viewholder.flag = "1";
				convertview = LayoutInflater.from(context).inflate(R.layout.doctor_change, null);
			}
			viewholder.text = (TextView) convertview.findViewById(R.id.patient_advice);
			viewholder.datetime = (TextView) convertview.findViewById(R.id.patient_datetime);
			viewholder.touxiang = (ImageView) convertview.findViewById(R.id.img_touxiang);
			viewholder.tupian = (ImageView) convertview.findViewById(R.id.tupian);
			convertview.setTag(viewholder);
		}
		if (list != null) {
			// A path counts as an image only if it is non-null, is not the literal text "null",
			// and is non-empty; otherwise the row falls back to text.
			if (list.get(position).getImage() != null&& !list.get(position).getImage().equals("null")&& list.get(position).getImage().length() > 0
					) {
				String tupian_url = "http://files.example"
						+ list.get(position).getImage();
				// The chat picture uses the displayImage_huancun variant, while avatars below use
				// displayImage with a placeholder.
				ImageUtil.displayImage_huancun(tupian_url,viewholder.tupian);
				if (list.get(position).getUpdatetime() != null) {
					viewholder.datetime.setText(list.get(position).getUpdatetime());
				}
				// Visibility is set both ways in each branch, so a recycled row switches cleanly
				// between picture and text.
				viewholder.tupian.setVisibility(View.VISIBLE);
				viewholder.text.setVisibility(View.GONE);
			} else {
				if (list.get(position).getText() != null) {
					viewholder.text.setText(list.get(position).getText());
				}
				if (list.get(position).getUpdatetime() != null) {
					viewholder.datetime.setText(list.get(position).getUpdatetime());
				}
				viewholder.tupian.setVisibility(View.GONE);
				viewholder.text.setVisibility(View.VISIBLE);
			}
			
			// For "1" messages the avatar URL comes from preferences, and an empty string is
			// passed when no "doctorimg" is stored. Other messages use their own header image,
			// as-is if absolute, otherwise prefixed with the file host base.
			if (list.get(position).getIsMe().equals("1")) {
				String str = sp.getString("doctorimg", "");
				ImageUtil.displayImage(str, viewholder.touxiang,R.drawable.normalimg);
			} else {
				if (list.get(position).getHeaderImg().startsWith("http://") || list.get(position).getHeaderImg().startsWith("https://")) {	
					ImageUtil.displayImage(list.get(position).getHeaderImg(), viewholder.touxiang,R.drawable.normalimg);
				} else {				
					ImageUtil.displayImage("http://files.example"
							+ list.get(position).getHeaderImg(), viewholder.touxiang,R.drawable.normalimg);
				}				
			}
		}		

		// The listener is attached on every row, but on text rows the picture view is GONE and so
		// receives no taps. The URL is built the same way as the one used to load the thumbnail.
		viewholder.tupian.setOnClickListener(new View.OnClickListener() {
					@Override
				public void onClick(View view) {
					//图片的大图显示
					Intent img_big = new Intent(context, ChatImageActivity_.class);
					img_big.putExtra("url","http://files.example" + list.get(position).getImage());				
					context.startActivity(img_big);
				}
			});
		return convertview;
	}

	static class ViewHolder {
		ImageView touxiang;
		TextView text;
		ImageView tupian;
		TextView datetime;
		/**
		 * Holds "0" or "1" to record which layout the row was inflated from, checked when the row
		 * is recycled.
		 */
		String flag;
	}
}
