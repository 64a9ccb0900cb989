/*
 * Settings screen that sends taps to the password and about screens, a quit confirmation, and an
 * update check. The update check posts the platform name to the server and compares the returned
 * version with the installed versionCode. On confirmation it opens a progress dialog and starts a
 * background thread that streams the APK into the folder from FileUtil. The thread reports only
 * through mHandler on the main thread: progress updates the dialog, finish hands the file to
 * installApk, and failure shows a toast. installApk opens the system installer only when the
 * file's package name and signature set match the running app.
 */
package com.ixbero.union.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.DownloadAppDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.HttpProtocol.ProtocolResultCallBack;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
	private RelativeLayout rl_update_password, rl_about_ixbero, ll_update_version;
	private TextView tv_quit,tv_version;
	private int app_version;
	/**
	 * Set from the last version reply in update_version and read later by the download thread and
	 * installApk, so a version query must come before any download.
	 */
	private String downurl, apkname;
	private String mSavePath; // 文件保存路径
	/**
	 * Written by the download thread and read by mHandler when a DOWNLOAD message arrives; it
	 * holds the received bytes as a percentage of the content length.
	 */
	private int progress; // 记录进度条数量
	private static final int DOWNLOAD = 1;	  //下载apk
	private static final int DOWNLOAD_FINISH = 2;	 //下载完成
	private static final int DOWNLOAD_FAIL = 3;	 //下载失败
	HashMap<String, String> mHashMap; // 存储下载的apk的信息
	/**
	 * Raised by the dialog's cancel button on the main thread and polled by the download loop
	 * after each write; showDownloadDialog resets it before every new download.
	 */
	private boolean cancelUpdate = false; // 是否取消下载
	InputStream inputStream; // 下载的apk输入流
	FileOutputStream fileOutputStream; // 输出到文件
	DownloadAppDialog download_dialog; // 下载框
	private String version;
	/**
	 * Built during field initialisation on the main thread, so its messages run there and may
	 * touch the dialog; the download thread only posts the three codes above.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOAD:
					download_dialog.setProgress(progress);
					break;
				case DOWNLOAD_FINISH:
					download_dialog.dismiss();
					// installApk looks for the file under mSavePath and apkname, the same names
					// the thread used when writing it.
					installApk();
					break;
				case DOWNLOAD_FAIL:
					download_dialog.dismiss();
					ToastUtils.show(SettingActivity.this, "下载失败");
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		initTitle();
		initView();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		setTitle(this, R.string.text_setting);
		bindBackClick(this);
	}

	@Override
	public void initView() {
		// getVersion returns 0 when the package lookup fails, so any positive server version then
		// counts as newer and 0 is shown as the current version.
		app_version = getVersion(); //获得版本号
		rl_update_password = (RelativeLayout) findViewById(R.id.rl_update_password);
		rl_about_ixbero = (RelativeLayout) findViewById(R.id.rl_about_ixbero);
		ll_update_version = (RelativeLayout) findViewById(R.id.ll_update_version);
		tv_quit = (TextView) findViewById(R.id.tv_quit);
		tv_version = (TextView) findViewById(R.id.tv_version);


		tv_quit.setOnClickListener(my_OnClickListener);
		rl_update_password.setOnClickListener(my_OnClickListener);
		rl_about_ixbero.setOnClickListener(my_OnClickListener);
		ll_update_version.setOnClickListener(my_OnClickListener);

		tv_version.setText("当前版本为：" + app_version);

		// Registers this screen with the application object; the quit dialog below calls exit() on
		// that same object.
		IxberoApplication.getInstance().addActivity(this);
	}

	/**
	 * 按钮点击事件
	 */
	OnClickListener my_OnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_update_password:
				Intent intent_update_password = new Intent(SettingActivity.this, UpdateMyPasswordActivity.class);
				startActivity(intent_update_password);
				break;
			case R.id.rl_about_ixbero:
				Intent intent_about_ixbero = new Intent(SettingActivity.this, AboutIxbeRoActivity.class);
				startActivity(intent_about_ixbero);
				break;
			case R.id.ll_update_version:
				// Starts only the network query; the update and download dialogs appear later from
				// its callback.
				update_version();
				break;
			case R.id.tv_quit:
				final TwoButtonDialog quit_dialog = new TwoButtonDialog(SettingActivity.this);
				quit_dialog.setTitle_text("馨医联盟");
				quit_dialog.setText("确定要退出馨医联盟么？");
				quit_dialog.setLeftButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						quit_dialog.dismiss();
					}
				});
				quit_dialog.setRightButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						quit_dialog.dismiss();
						//退出程序
						IxberoApplication.getInstance().exit();
					}
				});
				quit_dialog.show();
				break;
			}
		}
	};

	/**
	 * 获得版本号
	 */
	private int getVersion() {
		int version = 0;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		// 构造对话框
		download_dialog = new DownloadAppDialog(this);
		// The cancel button only raises cancelUpdate; the thread stops after its next write,
		// leaving the partly written file in place, and no install follows.
		download_dialog.setListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				download_dialog.dismiss();
				// 设置取消状态
				cancelUpdate = true;
			}
		});
		download_dialog.show();
		// Back presses and outside taps cannot close the dialog, so its cancel button is the only
		// way to stop a download from the screen.
		download_dialog.setCanceledOnTouchOutside(false);
		download_dialog.setCancelable(false);
		// 设置取消下载状态为假
		cancelUpdate = false;

		// 下载文件
		downloadApk();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		new downloadApkThread().start();
	}

	/**
	 * 线程下载apk文件
	 */
	private class downloadApkThread extends Thread {

		@Override
		public void run() {
			HttpURLConnection conn = null;
			// When external storage is not mounted the whole body is skipped and no message is
			// sent to mHandler.
			try {
				// 判断SD卡是否存在，并且有读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获得存储卡路径
					mSavePath = FileUtil.getApkFolder();
					// downurl comes from the last version reply; a malformed value lands in the
					// MalformedURLException branch and reports a failure.
					URL url = new URL(downurl);
					// 创建连接
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					inputStream = conn.getInputStream();
					// 创建文件路径
					File file = new File(mSavePath);
					if (!file.exists()) {
						file.mkdir();
					}
					// create apk file
					File apkFile = new File(mSavePath, apkname);
					if (apkFile.exists()) {
						apkFile.delete();
						apkFile.createNewFile();
					}
					fileOutputStream = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					// read returns -1 at end of stream, which sends DOWNLOAD_FINISH and leaves the
					// loop; each 1 KB chunk sends a progress update, for example 512000 of 1024000
					// bytes gives 50.
					while (true) {
						int numread = inputStream.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fileOutputStream.write(buf, 0, numread);
						// A cancelled download leaves here without DOWNLOAD_FINISH, so installApk
						// is not reached.
						if (cancelUpdate == true) {
							break;
						}
					}
					fileOutputStream.close();
					inputStream.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);

			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			} finally {
				try {
					if (fileOutputStream != null) fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (inputStream != null) inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) conn.disconnect();
			}
		}
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, apkname);
		if (!apkfile.exists()) {
			return;
		}
		// An APK that fails the package and signature check is deleted rather than handed to the
		// installer.
		if (!isSignedAsInstalledApp(apkfile)) {
			apkfile.delete();
			return;
		}
		// 设置apk的mime类型
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * 校验下载的apk与当前应用的包名和签名是否一致
	 */
	private boolean isSignedAsInstalledApp(File apkFile) {
		try {
			PackageManager manager = getPackageManager();
			// getPackageArchiveInfo parses the downloaded file and gives null when it cannot be
			// read as a package, which the next check turns into a mismatch.
			PackageInfo archiveInfo = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| installedInfo.signatures == null || installedInfo.signatures.length == 0) {
				return false;
			}
			if (!getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			// Comparing as sets ignores order and duplicates, so both must hold the same distinct
			// signatures; for example archive {A, B} matches installed {B, A} but not {A}.
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			// Any lookup error also counts as a mismatch, so installApk deletes the file.
			return false;
		}
	}

	/**
	 * 查询app版本号
	 */
	private void update_version() {
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("strModel", "ANDROID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.74:18080/IxberoServer/rest/ixbero/appversion/getappversion");
		protocol.postRequest(requestJson, false,new ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				try {
					// getString throws JSONException when a key is missing, which skips the dialog
					// and only prints the trace.
					version = result.getContent().getString("version");
					downurl = result.getContent().getString("downurl");
					// apkname is the text after the last slash, for example a path ending in
					// /apk/app.apk gives app.apk; with no slash lastIndexOf is -1 and the whole
					// string is used.
					apkname = downurl.substring(downurl.lastIndexOf("/") + 1, downurl.length());
					// The version string is parsed as a float and compared with the integer
					// versionCode, for example "12" against 11 offers the update while "11" shows
					// the up-to-date toast.
					float verCode = Float.parseFloat(version);
					if (verCode > app_version) {
						final TwoButtonDialog dialog = new TwoButtonDialog(SettingActivity.this);
						dialog.setTitle_text("发现新版本，是否更新");
						dialog.setText(" ");
						dialog.setLeftButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.setRightButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								//下载新版本
								showDownloadDialog();
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						ToastUtils.show(SettingActivity.this, "您当前所用是最新版本！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(SettingActivity.this, error_msg.getErrorMsg());
			}
		});
	}

}
