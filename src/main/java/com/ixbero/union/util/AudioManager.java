/*
 * Plays audio from a local path or from a URL, caching URL audio as a file first. playFromDownload
 * looks for a cached copy. If there is none, it downloads to a temporary name on a worker thread,
 * renames the file, then posts playback to the main looper. One MediaPlayer is held at a time:
 * while it exists, play and playFromDownload only resume it, and destoryPlayer releases it so the
 * next call builds a new one. Outcomes are reported through AudioPlayerListener, and a
 * LoadingDialog stays up during downloads.
 */
package com.ixbero.union.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import android.util.Log;
import com.ixbero.union.dialog.LoadingDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AudioManager {
	private Context mContext;
	private MediaPlayer mPlayer;
	private AudioPlayerListener playerListener;
	private LoadingDialog mLoadingDialog;

	public MediaPlayer getPlayer() {
		return mPlayer;
	}

	public void setPlayer(MediaPlayer mPlayer) {
		this.mPlayer = mPlayer;
	}

	public AudioManager(Context mContext) {
		this.mContext = mContext;
		mLoadingDialog = new LoadingDialog(this.mContext);
	}

	// 设置接口
	public void setPlayListener(AudioPlayerListener listener) {
		playerListener = listener;
	}

	private interface DownloadListener {
		void onDownloadSuccess(String path);
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies into a temp file and gives it the final name only after the whole stream is read. The
	 * success listener is called on this worker thread.
	 */
	private void downLoad(final String audioUrl,
			final DownloadListener downloadListener) {
		mLoadingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				OutputStream os = null;
				try {
					URL url = new URL(audioUrl);
					URLConnection con = url.openConnection();
					is = con.getInputStream();
					byte[] bs = new byte[1024];
					int len;
					String audioName = FileUtil.getNameFromUrl(audioUrl);
					String audioTempName = FileUtil.getTempNameFromUrl(audioUrl);
					String audioTempPath = FileUtil
							.getAudioPath(audioTempName);
					String audioPath = FileUtil.getAudioPath(audioName);
					// 建立一个新的文件

					File file = new File(audioTempPath);
					// A temp file left from an earlier attempt is removed so the copy starts from
					// an empty file.
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					// 创建一个新的写入流，将读取到的音频数据写入到文件中
					os = new FileOutputStream(file);

					// 读取audio数据并写入到文件中
					while ((len = is.read(bs)) != -1) {
						os.write(bs, 0, len);
					}
					os.close();
					is.close();
					FileUtil.renameFile(FileUtil.getAudioFolder(),
							audioTempName,
							FileUtil.getNameFromUrl(audioName));

					downloadListener.onDownloadSuccess(audioPath);
					mLoadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					playerListener.onDownloadFailed();
					mLoadingDialog.dismiss();
				} finally {
					// Closing again after the normal close above does no harm; this matters when
					// an exception left the streams open.
					closeQuietly(os);
					closeQuietly(is);
				}
			}
		}).start();
	}

	public void play(String path) {
		// An existing player is resumed and path is ignored; a new one is made only after
		// destoryPlayer or a failed playNow has cleared mPlayer.
		if (mPlayer != null) {
			mPlayer.start();
		} else {
			Log.i("audio path", String.valueOf(path));
			if (path != null) {
				playNow(path);
			}
		}
	}

	/**
	 * 播放网络上的音频资料
	 * 
	 * @param audioUrl
	 */
	public void playFromDownload(String audioUrl) {
		if (mPlayer != null) {
			mPlayer.start();
		} else {
			String audioPath = getAudioFromSdCard(audioUrl);
			if (audioPath != null) {

				playNow(audioPath);
			} else {
				downLoad(audioUrl, new DownloadListener() {
					@Override
					public void onDownloadSuccess(final String path) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								playNow(path);
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Builds and prepares a fresh player synchronously, so this blocks until the source is ready.
	 * On completion the player is released before onPlayCompletion runs, so isPlaying is false
	 * inside that callback.
	 */
	public void playNow(String audioUrl) {

		try {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(audioUrl);
			mPlayer.prepare();
			mPlayer.start();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					destoryPlayer();
					playerListener.onPlayCompletion();
				}
			});
			playerListener.onPlayStart();
		} catch (Exception e) {
			e.printStackTrace();
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
			playerListener.onPlayFailed();
			Log.i("error---------------", "error---------------");
		}
	}

	/**
	 * 根据URL查找存储的音频，找不到时返回null
	 * 
	 * @param url
	 * @return String：返回地址 Null
	 */
	public String getAudioFromSdCard(String url) {
		// A null result means no cached file exists and the audio must be downloaded.
		String audioName = FileUtil.getNameFromUrl(url);
		String filePath = FileUtil.getAudioPath(audioName);
		File file = new File(filePath);
		if (!file.exists()) {
			filePath = null;
		}
		return filePath;
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	public void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

	public void destoryPlayer() {
		Log.i("destoryPlayer", "destoryPlayer");
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	public interface AudioPlayerListener {
		void onPlayStart();// 开始

		void onPlayCompletion(); // 播放完成

		void onPlayFailed();

		void onDownloadFailed();
	}

	public boolean isPlaying() {
		if (mPlayer != null) {
			return mPlayer.isPlaying();
		}
		return false;
	}

}
