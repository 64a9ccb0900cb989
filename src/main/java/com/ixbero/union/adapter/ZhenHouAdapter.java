/*
 * Fills a simple list in which each row of R.layout.zhenhouitem shows a PatientInfo's name and
 * description. It follows the usual ViewHolder pattern: views are looked up once per inflated row
 * and reused through the row's tag.
 */
package com.ixbero.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.bean.PatientInfo;

import java.util.List;

/**  
* @Description:随诊模板适配器 
*/
public class ZhenHouAdapter extends BaseAdapter {
	Context context;
	List<PatientInfo> list_zhenhou;
	public ZhenHouAdapter(Context context,List<PatientInfo> list_zhenhou) {
		this.context=context;
		this.list_zhenhou=list_zhenhou;
	}
	@Override
	public int getCount() {
		return list_zhenhou.size();
	}

	@Override
	public Object getItem(int position) {
		return list_zhenhou.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zhenhouitem, null);
			// zhenhoutv holds the name and zhenhoutv1 holds the description.
			viewholder.name_tv=(TextView) convertView.findViewById(R.id.zhenhoutv);
			viewholder.content_tv=(TextView) convertView.findViewById(R.id.zhenhoutv1);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		if(list_zhenhou!=null){
			String name=list_zhenhou.get(position).getPatientName();
				// Both a null name and the literal text "null" count as missing, and the row then
				// shows the fixed label "患者".
				if(name!=null&&!"null".equals(name)){
					viewholder.name_tv.setText(name);
					
				}else{
					viewholder.name_tv.setText("患者");
				}	
			// getPatientDesc is converted with toString before display.
			if(list_zhenhou.get(position).getPatientDesc()!=null){
				viewholder.content_tv.setText(list_zhenhou.get(position).getPatientDesc().toString());
			}	
		
			
		
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView name_tv;
		TextView content_tv;
		
	}

}
