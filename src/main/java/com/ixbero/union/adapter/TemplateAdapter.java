/*
 * Renders a numbered follow-up plan in which the first row is labeled as the first visit and each
 * later row shows its interval and unit from that visit, plus the start date when one is usable.
 * Each row also shows its reminder timing, content and patient education text. When the hosting
 * context is AfterDiagnosisDetails_patient, the row background marks whether the start date has
 * been reached. Taps on four of the row's text views post a Message, carrying a field key and the
 * row position, on the default EventBus for a subscriber to handle.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.Message;
import com.ixbero.union.bean.StandardFollowUpPlan;
import com.ixbero.union.patient.AfterDiagnosisDetails_patient;
import com.ixbero.union.tools.Const;
import com.ixbero.union.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TemplateAdapter extends BaseAdapter{
	List<StandardFollowUpPlan> list;
	Context context;
	
	public TemplateAdapter(Context context,	List<StandardFollowUpPlan> list) {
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

	@SuppressLint({ "InflateParams", "ResourceAsColor" }) 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zhenliaozhouqi_moban, null);
			viewholder.juli_time = (TextView) convertView.findViewById(R.id.juli_time);
			viewholder.detail_time = (TextView) convertView.findViewById(R.id.detail_time);
			viewholder.num = (TextView) convertView.findViewById(R.id.num);
			viewholder.tixing_time = (TextView) convertView.findViewById(R.id.tixing_time);
			viewholder.tixing_text = (TextView) convertView.findViewById(R.id.tixing_text);
			viewholder.huanjiao_text = (TextView) convertView.findViewById(R.id.huanjiao_text);
			viewholder.layout_time = (LinearLayout) convertView.findViewById(R.id.layout_time);
			viewholder.layout_text = (LinearLayout) convertView.findViewById(R.id.layout_text);
			viewholder.layout_tixing = (LinearLayout) convertView.findViewById(R.id.layout_tixing);
			viewholder.layout_huanjiao = (LinearLayout) convertView.findViewById(R.id.layout_huanjiao);
			convertView.setTag(viewholder);
		}else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			// Evaluated left to right, so position is incremented as an int before becoming text;
			// position 0 shows "1".
			viewholder.num.setText(position+1+"");
			if (position == 0) {
				// The date is skipped when the start time is null, empty, the literal "null", or
				// exactly "1900-01-01 00:00:00".
				if (list.get(position).getStartTime() != null && list.get(position).getStartTime().length() > 0 
						&& !list.get(position).getStartTime().equals("null") && !list.get(position).getStartTime().equals("1900-01-01 00:00:00")) {
					String time1 = list.get(position).getStartTime();
					// The date part before the first space is taken and slashes become dashes, so
					// "2015/3/8 9:05" gives "2015-3-8" and then the parts "2015", "3" and "8".
					// Month and day pass through Const.formatTime. Fewer than three parts, or
					// parts that are not numbers, throw here without being caught.
					String time2 = time1.split("[ ]")[0].replaceAll("/", "-");
					String[] time3 = time2.split("[-]");
					String time4 = time3[0]+"-"+Const.formatTime(Integer.parseInt(time3[1]))+"-"+Const.formatTime(Integer.parseInt(time3[2]));
					viewholder.juli_time.setText("首次"+"    "+time4);
				}else {
					viewholder.juli_time.setText("首次");
				}
				
			}else {
				if (list.get(position).getStartTime() != null && list.get(position).getStartTime().length() > 0 
						&& !list.get(position).getStartTime().equals("null")&& !list.get(position).getStartTime().equals("1900-01-01 00:00:00")) {
					String time1 = list.get(position).getStartTime();
					String time2 = time1.split("[ ]")[0].replaceAll("/", "-");
					String[] time3 = time2.split("[-]");
					String time4 = time3[0]+"-"+Const.formatTime(Integer.parseInt(time3[1]))+"-"+Const.formatTime(Integer.parseInt(time3[2]));
					// Later rows join the interval and getCompany directly to "距首次" and add the
					// formatted date; without a usable date, "距离首次" is used with no date.
					viewholder.juli_time.setText("距首次"+list.get(position).getTimeInterval()+list.get(position).getCompany()+"  "+time4);
				}else {
					viewholder.juli_time.setText("距离首次"+list.get(position).getTimeInterval()+list.get(position).getCompany());
				}
				
			}
			
			// "0" means "提前一天" and any other value "当天早八点"; a null reminder time throws.
			viewholder.tixing_time.setText(list.get(position).getRemindTime().equals("0") ? "提前一天" : "当天早八点");
			viewholder.tixing_text.setText(list.get(position).getContent());
			viewholder.huanjiao_text.setText(list.get(position).getPatientEducation());
			// Only the date portion before the first space is compared below.
			String startTime = list.get(position).getStartTime() != null ? list.get(position).getStartTime().split("[ ]")[0] : null;
			// The background is tinted only inside that activity; in other hosts the row keeps
			// whatever background it already has.
			if (startTime != null && context instanceof AfterDiagnosisDetails_patient) {
				try {
					// Both dates are compared as integers parsed from DateUtil's strings. A start
					// on or before today gives blue and a later start gives grey. Any parse
					// failure is swallowed by the empty catch, leaving the background unchanged.
					int new_time = Integer.parseInt(DateUtil.getFormatDate(startTime));
					int now_time = Integer.parseInt(DateUtil.getNowDate());
					if (new_time <= now_time) {
						convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_template_blue));
					}else {
						convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_template_grey));
					}
					
				} catch (Exception e) {
				}
			}
		}
		// Listeners are set again on every bind so that a recycled row posts its current position
		// rather than the one it was first inflated for.
		viewholder.juli_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key string tells the subscriber which field of the row was tapped.
				Message msg = new Message("layout_time", position);
				EventBus.getDefault().post(msg);
			}
		});
		viewholder.tixing_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message("layout_text", position);
				EventBus.getDefault().post(msg);
			}
		});
		viewholder.tixing_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message("layout_tixing", position);
				EventBus.getDefault().post(msg);
			}
		});
		viewholder.huanjiao_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message("layout_huanjiao", position);
				EventBus.getDefault().post(msg);
			}
		});
		return convertView;
	}
    static class ViewHolder{
		TextView juli_time;
		TextView detail_time;
		TextView num;
		TextView tixing_time;
		TextView tixing_text;
		TextView huanjiao_text;
		LinearLayout layout_time;
		LinearLayout layout_text;
		LinearLayout layout_tixing;
		LinearLayout layout_huanjiao;
	}
}
