/*
 * Fills one list row per alliance with its name, characteristic text, a member count label, a
 * strip of up to five member avatar slots and a chat button. getView inflates
 * circle_mylianmeng_moban only when no recycled row is offered, and keeps the found views in a
 * ViewHolder stored as the row's tag. Each bind first resets all five avatars to the normalimg
 * placeholder. It then chooses how many slots to show from the alliance's count and loads member
 * head images through the shared ImageLoader. The chat button opens LianMengLiaotianActivity_ with
 * that row's Alliance passed as a serializable extra.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ixbero.union.R;
import com.ixbero.union.bean.Alliance;
import com.ixbero.union.circle.LianMengLiaotianActivity_;
import com.ixbero.union.tools.ImageLoaderPicture;

import java.util.List;

public class MyLianMengAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, build image options and start the chat screen, so it must be a context
	 * that can start activities.
	 */
	Context context;
	/**
	 * Kept by reference. getCount, getItem, getView and the chat button all index into this same
	 * list by position.
	 */
	List<Alliance> list;

	public MyLianMengAdapter(Context context, List<Alliance> list) {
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
		// Ids are the positions themselves, so an id changes whenever the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is built only when the list view has no recycled row to reuse. Otherwise the
		// holder saved in the tag supplies the views without more findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the layout_ attributes of the template's root
			// view, which the InflateParams suppression above accepts.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.circle_mylianmeng_moban, null);
			// 联盟聊天
			holder.lianmeng_touxiang = (ImageView) convertView
					.findViewById(R.id.lianmeng_touxiang);
			holder.lianmeng_liaotian = (ImageView) convertView
					.findViewById(R.id.lianmeng_liaotian);
			// 联盟名字
			holder.lianmeng_name = (TextView) convertView
					.findViewById(R.id.lianmeng_name);
			// 联盟特点
			holder.lianmeng_text = (TextView) convertView
					.findViewById(R.id.lianmeng_text);
			holder.num = (TextView) convertView.findViewById(R.id.member_num);

			// 群成员头像
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
			holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
			holder.img5 = (ImageView) convertView.findViewById(R.id.img5);

			// The tag is what lets the else branch recover this holder when the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null) {
			// 联盟名字
			holder.lianmeng_name.setText(list.get(position).getAlliancename());
			// 联盟特点
			holder.lianmeng_text.setText(list.get(position)
					.getCharacteristic());
			// The count goes into the label as it is. For example, a count of 12 reads 群成员（12人）.
			holder.num.setText("群成员（" + list.get(position).getCount() + "人）");

			// The numeric count selects the branch below, which sets how many avatar slots are
			// visible.
			int num = Integer.valueOf(list.get(position).getCount());
			// A recycled row may still show the previous alliance's avatars. Resetting every slot
			// first means that a skipped or failed load leaves the placeholder and not a stale
			// face.
			holder.img1.setImageResource(R.drawable.normalimg);
			holder.img2.setImageResource(R.drawable.normalimg);
			holder.img3.setImageResource(R.drawable.normalimg);
			holder.img4.setImageResource(R.drawable.normalimg);
			holder.img5.setImageResource(R.drawable.normalimg);

			// Counts 1 to 4 show exactly that many slots and hide the rest. For a count of 3, img1
			// to img3 load members[0] to members[2], and img4 and img5 become invisible.
			if (num == 1) {
				holder.img1.setVisibility(View.VISIBLE);
				// Each slot has its own try, so a missing member entry or a null image path only
				// skips that slot. The ImageView then keeps the normalimg placeholder set above.
				try {
					if (!list.get(position).getMembers()[0].getHeardImage()
							.equals("")) {
						// The stored head image value is treated as a path and appended to the
						// fixed attachment host prefix.
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[0]
										.getHeardImage();
						// Uses the Universal Image Loader singleton, which must have been
						// initialized with a configuration before the first row is drawn. A new
						// options object is built for each call, and the plain listener adds no
						// callback behaviour.
						ImageLoader.getInstance().displayImage(image_url,
								holder.img1,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						// An empty path makes no request and shows the placeholder directly.
						holder.img1.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// INVISIBLE keeps each unused slot's space in the layout, unlike GONE, so rows
				// with fewer members keep the same spacing.
				holder.img2.setVisibility(View.INVISIBLE);
				holder.img3.setVisibility(View.INVISIBLE);
				holder.img4.setVisibility(View.INVISIBLE);
				holder.img5.setVisibility(View.INVISIBLE);
			} else if (num == 2) {
				holder.img1.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[0].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[0]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img1,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img1.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The second slot follows the same pattern with members[1]. Each slot's try block
				// is separate, so slot 2 still loads if slot 1 fails.
				holder.img2.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[1].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[1]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img2,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img2.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.img3.setVisibility(View.INVISIBLE);
				holder.img4.setVisibility(View.INVISIBLE);
				holder.img5.setVisibility(View.INVISIBLE);
			} else if (num == 3) {
				holder.img1.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[0].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[0]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img1,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img1.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.img2.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[1].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[1]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img2,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img2.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The third slot reads members[2]. If the members array is shorter than the count,
				// the index error is caught and this slot keeps the placeholder.
				holder.img3.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[2].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[2]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img3,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img3.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.img4.setVisibility(View.INVISIBLE);
				holder.img5.setVisibility(View.INVISIBLE);
			} else if (num == 4) {
				holder.img1.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[0].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[0]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img1,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img1.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.img2.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[1].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[1]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img2,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img2.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.img3.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[2].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[2]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img3,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img3.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The fourth slot reads members[3]. Only slot 5 stays hidden for a count of 4.
				holder.img4.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[3].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[3]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img4,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img4.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.img5.setVisibility(View.INVISIBLE);
			} else {

				// Any other count, including 0 or more than five, lands here. Slots 1 to 4 load
				// members[0] to members[3], and slot 5 loads members[4].
				holder.img1.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[0].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[0]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img1,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img1.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.img2.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[1].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[1]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img2,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img2.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.img3.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[2].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[2]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img3,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img3.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.img4.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[3].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[3]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img4,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img4.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Slot 5 becomes visible only in this branch. A count of 8 still shows just five
				// faces. A count of 0 shows all five slots, each keeping the placeholder when the
				// members array has no entry for it.
				holder.img5.setVisibility(View.VISIBLE);
				try {
					if (!list.get(position).getMembers()[4].getHeardImage()
							.equals("")) {
						String image_url = "http://attachment.example"
								+ list.get(position).getMembers()[4]
										.getHeardImage();
						ImageLoader.getInstance().displayImage(image_url,
								holder.img5,
								new ImageLoaderPicture(context).getOptions(),
								new SimpleImageLoadingListener());
					} else {
						holder.img5.setImageResource(R.drawable.normalimg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The listener is replaced on every bind, so a recycled row's button always opens the
		// alliance now at this position and not the one the row first showed.
		holder.lianmeng_liaotian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The switch matches only the chat button's id, which is the one view this
				// listener is attached to.
				switch (v.getId()) {
				case R.id.lianmeng_liaotian:
					Intent liaotian_intent = new Intent(context,
							LianMengLiaotianActivity_.class);
					// The string "0" goes under key "biaoshi" and the alliance under key "a". A
					// screen reading this intent must use these same keys.
					liaotian_intent.putExtra("biaoshi", "0");
					Bundle bundle2 = new Bundle();
					// putSerializable accepts only Serializable values, so Alliance must implement
					// Serializable for this line to compile.
					bundle2.putSerializable("a", list.get(position));
					liaotian_intent.putExtras(bundle2);
					context.startActivity(liaotian_intent);
					break;
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds the views found once per inflated row so that rebinding a recycled row only sets
	 * content.
	 */
	static class ViewHolder {
		ImageView lianmeng_touxiang, lianmeng_liaotian, img1, img2, img3, img4,
				img5;
		TextView lianmeng_name, lianmeng_text, num;
	}

}
