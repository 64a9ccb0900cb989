/*
 * Shows a dialog with a message and a single button whose label the caller supplies. onCreate
 * inflates the layout and fills both texts from the values stored by the constructors. Tapping the
 * button first notifies the optional listener and then dismisses the dialog.
 */
package lhw.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lhw.base.R;

public class ToastDialog extends Dialog implements View.OnClickListener{
	private TextView tv_btnTitle;
	private TextView tv_title;
	private Context mContext;
	private ToastDialogListener toastDialogListener;
	private String btnTitle;
	private String title;
	public interface ToastDialogListener{
		void onButtonClick();
	}
	public ToastDialog(Context context,String title,String btnTitle,ToastDialogListener listener) {
		super(context, R.style.dialog);
		this.toastDialogListener = listener;
		mContext = context;
		this.title = title;
		this.btnTitle = btnTitle;
	}
	
	/**
	 * No listener is stored here, so the button only dismisses the dialog.
	 */
	public ToastDialog(Context context,String title,String btnTitle) {
		super(context, R.style.dialog);
		mContext = context;
		this.title = title;
		this.btnTitle = btnTitle;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_toast);
		initView();
	}
	/**
	 * 初始化组件
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void initView(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_btnTitle = (TextView)findViewById(R.id.tv_btnTitle);
		tv_btnTitle.setText(btnTitle);
		tv_btnTitle.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_btnTitle:
			if(toastDialogListener != null){
				// The listener is called before dismiss, so any work it starts begins while the
				// dialog is still showing.
				toastDialogListener.onButtonClick();
			}
			dismiss();
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		}
	}

	@Override
	public void show() {
		super.show();
	}
}
