/*
 * Shows a dialog with a title, one text field and confirm and cancel buttons. The constructors
 * only store the title, hint, default text, input type and listener. onCreate inflates the layout
 * and applies these values through initView, which also requests the soft keyboard. Confirm hands
 * the trimmed text and the dialog itself to the listener, which decides whether to dismiss. Cancel
 * dismisses without calling the listener.
 */
package lhw.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import lhw.base.R;

public class SingleEditDialog extends Dialog implements View.OnClickListener{
	private TextView left_textView;
	private TextView right_textView;
	private EditText et_content;
	private TextView tv_title;
	private Context mContext;
	private SingleEditListener singleEditListener;
	private String defaultValue;
	private String hintValue;
	private String title;
	/**
	 * Zero keeps the layout's own input type; any other value is passed to EditText.setInputType
	 * in initView.
	 */
	private int inputType = 0;
	/**
	 * Receives the trimmed field text and this dialog. The dialog does not dismiss itself on
	 * confirm, so the implementation calls dismiss once it accepts the value.
	 */
	public interface SingleEditListener{
		void onEditConfirm(String value,Dialog dialog);
	}
	public SingleEditDialog(Context context,String title_value,String defaultValue,String hintValue,int inputType,SingleEditListener listener) {
		super(context, R.style.dialog);
		this.singleEditListener = listener;
		this.hintValue = hintValue;
		this.defaultValue = defaultValue;
		this.inputType = inputType;
		mContext = context;
		this.title = title_value;
	}
	
	/**
	 * Leaves inputType at zero, so the field keeps the input type from the layout.
	 */
	public SingleEditDialog(Context context, String title_value,String defaultValue,String hintValue,SingleEditListener listener){
		super(context, R.style.dialog);
		this.singleEditListener = listener;
		this.defaultValue = defaultValue;
		this.hintValue = hintValue;
		mContext = context;
		this.title = title_value;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_edit);
		initView();
	}
	/**
	 * 初始化组件
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void initView(){
		// The view with id tv_confirm is the left button and tv_cancel the right one; onClick
		// tells them apart by id.
		left_textView = (TextView)findViewById(R.id.tv_confirm);
		right_textView = (TextView)findViewById(R.id.tv_cancel);
		et_content = (EditText)findViewById(R.id.et_content);
		tv_title = (TextView)findViewById(R.id.tv_title);
		left_textView.setOnClickListener(this);
		right_textView.setOnClickListener(this);
		tv_title.setText(title);
		if(inputType != 0){
			et_content.setInputType(inputType);
		}
		if(hintValue != null){
			et_content.setHint(hintValue);
		}
		// An empty default is skipped just like null, so the field stays blank and the hint shows.
		if(defaultValue != null &&  !"".equals(defaultValue)){
			et_content.setText(defaultValue);
		}
		showKeyboard();
	}
	
	@SuppressLint("NewApi")
	public void showKeyboard(){
		// Asks the window to show the keyboard when the dialog takes focus, in addition to the
		// direct request on the edit field below.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_content, 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			if(singleEditListener != null){
				// Leading and trailing whitespace is removed, so input of only spaces reaches the
				// listener as an empty string.
				String editString = et_content.getText().toString().trim();
				singleEditListener.onEditConfirm(editString, SingleEditDialog.this);
			}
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
