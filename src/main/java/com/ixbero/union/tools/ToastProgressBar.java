/*
 * Wraps one ProgressDialog as a loading indicator that several tasks can share. Each finishing
 * task calls notifyFinish, and the dialog is dismissed only when the count set by setCount reaches
 * its last unit, or at once when no count was set. showToastAlong instead dismisses it after a
 * fixed delay on a timer thread. Two static helpers show bottom-aligned toasts.
 */
package com.ixbero.union.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ToastProgressBar {

	/**
	 * Accessed through a weak reference, while mDialog keeps the dialog alive; every use below checks
	 * for null first.
	 */
	private WeakReference<ProgressDialog> mProgress;
	private ProgressDialog mDialog;
	private int mCount = 0;

	public ToastProgressBar(Context context) {
		if (mProgress == null) {
			ProgressDialog p = new ProgressDialog(context);
			p.setCancelable(false);
			p.setIndeterminate(false);
			p.setMessage("正在刷新...");
			mDialog = p;
			mProgress = new WeakReference<ProgressDialog>(p);
		}
	}

	public ToastProgressBar(Context context, String msg) {
		if (mProgress == null) {
			ProgressDialog p = new ProgressDialog(context);
			// Unlike the one-argument constructor, this dialog can be cancelled by the user.
			p.setCancelable(true);
			p.setIndeterminate(false);
			p.setMessage(msg);
			mDialog = p;
			mProgress = new WeakReference<ProgressDialog>(p);
		}
	}

	public void setCount(int count) {
		mCount = count;
	}

	/** 表示只触发一次 */
	public void setSingleCount() {
		mCount = 1;
	}

	public void clearCount() {
		mCount = 0;
	}

	public boolean isRunning() {
		ProgressDialog p = mProgress.get();
		return p == null ? false : p.isShowing();
	}

	private void cancel() {
		ProgressDialog p = mProgress.get();
		if (p != null) {
			// Any exception from the showing check or the dismiss is printed and swallowed rather
			// than passed to the caller.
			try {
				if (p.isShowing()) {
					p.dismiss();
				}
			} catch (Exception e) {
				System.out
						.println("Ignoring exception while dismissing dialog: "
								+ e.toString());
			}
		}
	}

	public void notifyFinish() {
		// A count of 0 or 1 dismisses now, and larger counts are decremented. For example,
		// setCount(3) needs three calls: 3 to 2, 2 to 1, then dismiss. Negative counts change
		// nothing.
		if (mCount == 0 || mCount == 1) {
			cancel();
		} else if (mCount > 0) {
			--mCount;
		}
	}

	public void show() {
		ProgressDialog p = mProgress.get();
		if (p != null)
			p.show();
	}

	/**
	 * 显示一段时间的Loading
	 * 
	 * @param time
	 */
	public void showToastAlong(long time) {
		show();
		final Timer timer = new Timer();
		
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer's own thread, not the UI thread, and cancelling the timer
				// afterwards ends that thread after this single run.
				ToastProgressBar.this.cancel();
				timer.cancel();
			}
		};
		timer.schedule(task, time);
	}

	public static void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}
}
