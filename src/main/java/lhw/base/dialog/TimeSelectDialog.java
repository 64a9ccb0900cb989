/*
 * Shows a full-width dialog with date and time wheels built by WheelMain and reports the chosen
 * value as a string. The constructors only store the host activity, the iTime value and an
 * optional starting Calendar. onCreate sizes the window, builds the wheels from that Calendar and
 * then wires the buttons. Confirm passes wheelMain.getTime() to the listener set through
 * setDialogDismissListener and dismisses; cancel only dismisses.
 */
package lhw.base.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;

import lhw.base.R;
import lhw.base.widget.time.ScreenInfo;
import lhw.base.widget.time.WheelMain;

public class TimeSelectDialog extends Dialog {

	private Activity mContext;
	private DialogDismissListener mListener;
	/**
	 * Passed unchanged to the WheelMain constructor in onCreate.
	 */
	private int iTime = 0;
	/**
	 * Starting date and time for the wheels; when it is null, onCreate falls back to the current
	 * time.
	 */
	private Calendar mCalendar;
	
    private WheelMain wheelMain;

	public TimeSelectDialog(Activity context, int iTime) {
		super(context,R.style.dialog);
		this.mContext = context;
		this.iTime = iTime;
	}
	
	public TimeSelectDialog(Activity context, int iTime, Calendar mCalendar) {
		super(context,R.style.dialog);
		this.mContext = context;
		this.iTime = iTime;
		this.mCalendar = mCalendar;
	}
	
	public void setDialogDismissListener(DialogDismissListener l) {
		mListener = l;
	}

	private void initView() {
		findViewById(R.id.textview_dialog_album).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.onTimeSelect(wheelMain.getTime());
						dismiss();
					}
				});
		findViewById(R.id.textview_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.choose_dialog, null);
		setContentView(view);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Uses the full default display width in pixels, so the dialog spans the screen
		// horizontally.
		lp.width = TimeSelectDialog.getScreenWidth(mContext);
		getWindow().setWindowAnimations(R.style.bottom_dialog_style);
		getWindow().setAttributes(lp);
		if(mCalendar == null){
			mCalendar = Calendar.getInstance();
		}
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int min = mCalendar.get(Calendar.MINUTE);
		int year = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January reaches initDateTimePicker as 0.
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		wheelMain = new WheelMain(view,iTime);
		// screenheight is assigned before initDateTimePicker runs, which is the order this code
		// keeps.
		wheelMain.screenheight = screenInfo.getHeight();
		wheelMain.initDateTimePicker(year,month, day,hour,min);
		// Runs after wheelMain exists because the confirm handler reads wheelMain.getTime().
		initView();
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm
				.getDefaultDisplay().getWidth();
		return width;
	}

	public interface DialogDismissListener {
		public void onTimeSelect(String time);
	}
}
