/*
 * Runs a text chat with one patient over the Easemob conversation for a chat ID. initView first
 * works out that ID: it uses the "userId" extra, or the patient's ID when that extra is missing or
 * empty. It then loads the conversation, sets the title, and wires up the send button and the
 * template dialog. MessageAdapter has no copy of its own and reads conversation.getAllMessages()
 * on every call, so the list follows whatever the conversation holds. Sending is asynchronous, and
 * its success callback runs off the main thread.
 */
package com.ixbero.union.ui.chatdemo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.SettingTemplateDialog;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 与患者在线交流（环信会话，患者列表不传环信账号时按患者ID区分）；右上角“加载模版”为该患者设置随访方案
 */
public class ChatActivity extends BaseActivity {

	private ListView list;
	private EditText et_sendmessage;
	private Button btn_send;
	private PatientInfo patient_info;
	private String toChatUsername;
	private EMConversation conversation;
	private MessageAdapter adapter;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chat);
		initView();
	}

	@Override
	public void initView() {
		toChatUsername = getIntent().getStringExtra("userId");
		patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
		// If the patient extra is also missing, the ID stays as given, possibly null, and that
		// value is passed to getConversation.
		if ((toChatUsername == null || toChatUsername.length() == 0) && patient_info != null) {
			toChatUsername = patient_info.getId();
		}
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Falls back to the chat ID as the title when no patient name is available.
		if (patient_info != null && patient_info.getName() != null) {
			setTitle(patient_info.getName());
		} else {
			setTitle(toChatUsername);
		}
		bindBackClick(this);
		bindRightButton(this, R.string.text_loading_template, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingTemplateDialog dialog = new SettingTemplateDialog(ChatActivity.this);
				// The dialog sets the follow-up plan for this patient's ID.
				dialog.setPatient_id(patient_info.getId());
				dialog.show();
			}
		});
		list = (ListView) findViewById(R.id.list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		btn_send = (Button) findViewById(R.id.btn_send);
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = et_sendmessage.getText().toString().trim();
				// Input made only of whitespace is ignored, because the text is trimmed first.
				if (content.length() == 0) {
					return;
				}
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(content));
				// The receiver is the chat ID worked out above.
				message.setReceipt(toChatUsername);
				EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

					@Override
					public void onSuccess() {
						// The typed text is kept unless the message went out.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								et_sendmessage.setText("");
							}
						});
					}

					@Override
					public void onError(int code, String error) {
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
				// Runs right after the send is queued, without waiting for the callback, and then
				// scrolls to the newest row.
				adapter.notifyDataSetChanged();
				list.setSelection(adapter.getCount() - 1);
			}
		});
		IxberoApplication.getInstance().addActivity(this);
	}

	/**
	 * 随访方案已设置：该患者已在随访中，不再显示“加载模版”
	 */
	public void is_follow_tf() {
		findViewById(R.id.rightBtn).setVisibility(View.GONE);
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is read again from the conversation each time, so it grows as messages are
			// added.
			return conversation.getAllMessages().size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "InflateParams", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Every row uses the sent-message layout; recycled rows reuse it without checking
				// direction.
				convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.row_sent_message, null);
			}
			TextView timestamp = ViewHolder.getHolderView(convertView, R.id.timestamp);
			ImageView iv_userhead = ViewHolder.getHolderView(convertView, R.id.iv_userhead);
			TextView tv_chatcontent = ViewHolder.getHolderView(convertView, R.id.tv_chatcontent);
			EMMessage message = conversation.getAllMessages().get(position);
			// Times use the device's default locale and time zone.
			timestamp.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.getMsgTime())));
			// Each row takes the message body to be a TextMessageBody.
			tv_chatcontent.setText(((TextMessageBody) message.getBody()).getMessage());
			// Every row shows the same avatar, read from the application's "headerImg" value, with
			// normalimg as the fallback.
			ImageUtil.displayImage(IxberoApplication.getInstance().getContent_String("headerImg"), iv_userhead,
					R.drawable.normalimg);
			return convertView;
		}
	}
}
