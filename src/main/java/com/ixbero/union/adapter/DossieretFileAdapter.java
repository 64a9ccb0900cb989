/*
 * Drives repeated list refreshes while audio plays. When the AudioManager reports playback start,
 * the handler gets message 2, stops any running AudioThread and starts a new one, which posts
 * message 1 every 100 ms until stopped. Every message the handler processes ends in
 * notifyDataSetChanged. stopPlayer ends the cycle by destroying the player and flagging the thread
 * to stop.
 */
package com.ixbero.union.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixbero.union.entity.PatientBingQingInfo;
import com.ixbero.union.util.AudioManager;

import java.util.List;

public class DossieretFileAdapter extends BaseAdapter {

	private AudioManager audioManager;
	private Context mContext;
	private int operationType;

	private List<PatientBingQingInfo> patientBingQingInfos;

	public DossieretFileAdapter(
			List<PatientBingQingInfo> patientBingQingInfos,
			Context mContext, int operationType) {
		this.patientBingQingInfos = patientBingQingInfos;
		this.mContext = mContext;
		audioManager = new AudioManager(mContext);
		this.operationType = operationType;
		// Only playback start is acted on; the failure, download-failure and completion callbacks
		// do nothing, so the refresh thread runs until stopPlayer or the next start replaces it.
		audioManager.setPlayListener(new AudioManager.AudioPlayerListener() {

			@Override
			public void onPlayStart() {
				handler.sendEmptyMessage(2);

			}

			@Override
			public void onPlayFailed() {

			}

			@Override
			public void onDownloadFailed() {

			}

			@Override
			public void onPlayCompletion() {

			}
		});
	}

	@Override
	public int getCount() {
		return patientBingQingInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return patientBingQingInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PatientBingQingInfo patientBingQingInfo = patientBingQingInfos
				.get(position);
		return convertView;
	}



	/**
	 * Refreshes once, then releases the player and flags the thread; the thread exits after its
	 * current sleep of at most 100 ms.
	 */
	public void stopPlayer() {
		notifyDataSetChanged();
		if (audioManager != null) {
			audioManager.destoryPlayer();
			if (audioThread != null) {
				audioThread.setStop(true);
			}
		}
	}

	static class ViewHolder {

		public ImageView iv_image;

	}

	private AudioThread audioThread;

	/**
	 * Built without a looper argument, so it handles messages on the thread that created the
	 * adapter, and notifyDataSetChanged runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				if (audioThread != null) {
					audioThread.setStop(true);
					// Wakes the old thread from its sleep so it checks its flag without delay.
					audioThread.interrupt();
				}

				audioThread = new AudioThread();
				audioThread.start();
			}

			notifyDataSetChanged();
		};
	};

	class AudioThread extends Thread {

		/**
		 * Volatile so a stop set from the handler's thread is seen by the loop.
		 */
		private volatile boolean stop = false;

		public void setStop(boolean stop) {
			this.stop = stop;
		}

		@Override
		public void run() {
			while (!stop) {
				try {
					// Message 1 has no branch of its own in the handler; it only leads to the
					// refresh at the end of handleMessage.
					handler.sendEmptyMessage(1);
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
