/*
 * Chat screen between a doctor and a patient, currently showing a fixed title and two sample rows.
 * initView attaches an inner adapter whose rows use two layouts. The title bar's right button
 * opens a SettingTemplateDialog. Clicks on the send view go to a shared listener that switches on
 * the view id.
 */
package com.ixbero.union.patient;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.SettingTemplateDialog;

/**
 * 
*************************************************** 
 * 类描述：  医生和患者以及助手聊天界面
 * 类名称：com.ixbero.union.patient.DoctorPatientChatActivity 
*************************************************** 
 */
public class DoctorPatientChatActivity extends BaseActivity {

	private ListView lv_listview;
	private TextView tv_send;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_doctor_patient_chat);
		initTitle();
		initView();
	}

	private void initTitle() {
		setTitle("患者名");
		bindBackClick(this);
		bindRightButton(this, R.string.text_loading_template, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new SettingTemplateDialog(DoctorPatientChatActivity.this).show();
			}
		});
	}

	@Override
	public void initView() {
		lv_listview = (ListView) findViewById(R.id.lv_listview);
		tv_send = (TextView) findViewById(R.id.tv_send);
		DoctorPatientChatAdapter doctorPatientChatAdapter = new DoctorPatientChatAdapter();
		lv_listview.setAdapter(doctorPatientChatAdapter);
		tv_send.setOnClickListener(my_ClickListener); 
		IxberoApplication.getInstance().addActivity(this);
	}

	private class DoctorPatientChatAdapter extends BaseAdapter{

		/**
		 * Two entries whose content is never read; only the array length sets the row count.
		 */
		String[] chat = {"",""};
		@Override
		public int getCount() {
			return chat.length;
		}

		@Override
		public Object getItem(int position) {
			return chat[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * With two view types, ListView passes getView only recycled rows of the same type, so a
		 * reused convertView already has the right layout.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Row 0 is the doctor type; every later row is the patient type.
			return position == 0 ? 0 : 1;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A layout is inflated only when no recycled view is given. Position 0 gets the doctor
			// row and position 1 the patient row; with the two-item array no other position
			// occurs.
			if(convertView == null &&position == 0){
				convertView = LayoutInflater.from(DoctorPatientChatActivity.this).inflate(R.layout.item_chat_doctor, null);
			}else if (convertView == null &&position == 1) {
				convertView = LayoutInflater.from(DoctorPatientChatActivity.this).inflate(R.layout.item_chat_patient, null);
			}
			return convertView;
		}
		
	}
	
	View.OnClickListener my_ClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_send:
				break;

			default:
				break;
			}
		}
	};
}
