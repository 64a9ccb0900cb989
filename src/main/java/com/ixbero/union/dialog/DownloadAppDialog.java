/*
 * Shows a download progress bar with a cancel button in a window 80% of the screen width. Call
 * setListener before the dialog builds its content in initDialogView, and call setProgress only
 * after that.
 */
package com.ixbero.union.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixbero.union.R;

public class DownloadAppDialog extends ParentDialog{

	private Context context;
	private Button cancle_button;
	private View.OnClickListener listener;
	private ProgressBar mProgressBar;
	public DownloadAppDialog(Context context) {
		super(context);
		this.context = context;
	}

	
	
	public void setProgress(int progress){
		mProgressBar.setProgress(progress);
	}
	/**
	 * 给取消按钮注册事件
	 * @param l
	 */
	public void setListener(View.OnClickListener l){
		// The listener is only stored here. The button receives it once in initView, so a listener
		// set afterwards is never attached.
		listener = l;
	}
	
	public void initView(){
		mProgressBar = (ProgressBar) findViewById(R.id.update_progress);
		cancle_button = (Button) findViewById(R.id.cancle_button);
		cancle_button.setOnClickListener(listener);
		 // The context is cast to Activity to read the display width, so this dialog needs an
		 // Activity context. A 1080-pixel screen gives an 864-pixel dialog.
		 WindowManager.LayoutParams params = getWindow().getAttributes();
	        //设置高度
	        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        //获取屏幕的宽
	        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	        //设置宽
	        params.width = (int) (width * 0.8);
	        getWindow().setAttributes(params);
	}
	
	@Override
	protected void initDialogView(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_download);
		initView();
	}

}
