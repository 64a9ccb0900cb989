/*
 * Runs the app's main screen. It swaps one of four tab fragments into a single container, shows a
 * one-time help image for the hospital and "my" tabs, and checks at startup whether a newer app
 * build exists. jilu_fragment records which tab is current, so click handlers and the fragment
 * callback can skip rebuilding the fragment already shown. For the update, updateVersion fetches
 * version info on a background thread and result compares it on the UI thread. Accepting the
 * prompt starts downloadApkThread, which reports through mHandler messages; the handler moves the
 * progress dialog and launches the installer. The back key exits only on a second press within two
 * seconds.
 */
package com.ixbero.union.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ixbero.union.R;
import com.ixbero.union.circle.CircleFragment_;
import com.ixbero.union.dialog.DownloadAppDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.entity.Versioninfo;
import com.ixbero.union.myinfo.DoctorMyFragment_;
import com.ixbero.union.patient.PatientFragment_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;
import com.ixbero.union.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.homepagexml)
public class HospitalActivity extends FragmentActivity implements
		HospitalFragment.OnFragmentHospitalListener {

	@ViewById(R.id.hospitalimg)
	ImageView hospitalimg;

	@ViewById(R.id.hospitaltxt)
	TextView hospitaltxt;

	@ViewById(R.id.patientimg)
	ImageView patientimg;

	@ViewById(R.id.patienttxt)
	TextView patienttxt;

	@ViewById(R.id.circleimg)
	ImageView circleimg;

	@ViewById(R.id.circletxt)
	TextView circletxt;

	@ViewById(R.id.myimg)
	ImageView myimg;

	@ViewById(R.id.mytxt)
	TextView mytxt;

	@ViewById(R.id.hospitallayout)
	LinearLayout hospitallayout;

	@ViewById(R.id.patientlayout)
	RelativeLayout patientlayout;

	@ViewById(R.id.circlelayout)
	RelativeLayout circlelayout;

	@ViewById(R.id.mylayout)
	LinearLayout mylayout;

	FragmentTransaction transaction;
	HospitalFragment mhospitalFragment;
	PatientFragment_ mpatientFragment;
	CircleFragment_ circleFragment;
	DoctorMyFragment_ doctorMyFragment;

	/**
	 * Current tab code: 3 is hospital, 1 is patient, 2 is circle, 5 is "my". Handlers compare
	 * against it so that tapping the already selected tab only repaints the bar.
	 */
	int jilu_fragment = 3;

	@ViewById(R.id.closebtn7)
	public static TextView closebtn7;

	@ViewById(R.id.closebtn8)
	public static TextView closebtn8;

	@ViewById(R.id.rl_main)
	RelativeLayout rl_main;

	@ViewById(R.id.iv_help)
	ImageView iv_help;

	/**
	 * Static flag shared between back presses. The first press sets it, and a Timer thread clears
	 * it 2000 ms later.
	 */
	private static Boolean isExit = false;

	PreferenceHelper preferenceHelper;
	DataCenter dataCenter;
	TwoButtonDialog dialog;
	SharedPreferences sp;

	Versioninfo version;
	String apkname;

	/**
	 * Message codes that downloadApkThread posts to mHandler to report progress, completion or
	 * failure.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 3;
	DownloadAppDialog dladialog;
	HashMap<String, String> mHashMap;

	/**
	 * Order matters here. The hospital fragment is committed first, initData paints the hospital
	 * tab as selected, initBoot may then switch to the patient tab, and updateVersion starts the
	 * version check off the UI thread.
	 */
	@AfterViews
	public void viewDidLoad() {
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();

		MobclickAgent.setDebugMode(true);

		initFragmentContent();
		initData();
		initBoot();
		updateVersion();

		MyExitApp.getInstance().addActivity(this);

	}

	@UiThread
	public void initBoot() {
		// A launching intent with boolean extra "yes" set to true opens on the patient tab. It
		// takes the same path that HospitalFragment's callback uses.
		if (getIntent().getBooleanExtra("yes", false)) {
			// Marks the patient tab as the current one as well, after initData marked the hospital tab.
			OnFragmentHospital("0");
		}
	}

	@UiThread
	public void initData() {
		// Selected tabs use rgb(1,136,209) text with a coloured icon; unselected tabs use grey
		// rgb(102,102,102) with a grey icon. Every branch below repaints all four tabs with this
		// pair.
		hospitalimg.setImageResource(R.drawable.hospital);
		hospitaltxt.setTextColor(Color.rgb(1, 136, 209));
		patientimg.setImageResource(R.drawable.patientgray);
		patienttxt.setTextColor(Color.rgb(102, 102, 102));
		circleimg.setImageResource(R.drawable.circlegray);
		circletxt.setTextColor(Color.rgb(102, 102, 102));
		myimg.setImageResource(R.drawable.mygray);
		mytxt.setTextColor(Color.rgb(102, 102, 102));

		jilu_fragment = 3;
	}

	/**
	 * Each branch repaints the whole bar so that only the tapped tab is highlighted, then replaces
	 * the fragment only if jilu_fragment differs. For example, tapping patient twice sets
	 * jilu_fragment to 1 and builds the patient fragment on the first tap; the second tap finds 1
	 * and just repaints.
	 */
	@Click({ R.id.hospitallayout, R.id.patientlayout, R.id.circlelayout,
			R.id.mylayout })
	void onClick(View v) {

		switch (v.getId()) {
		case R.id.hospitallayout:
			hospitalimg.setImageResource(R.drawable.hospital);
			hospitaltxt.setTextColor(Color.rgb(1, 136, 209));
			patientimg.setImageResource(R.drawable.patientgray);
			patienttxt.setTextColor(Color.rgb(102, 102, 102));
			circleimg.setImageResource(R.drawable.circlegray);
			circletxt.setTextColor(Color.rgb(102, 102, 102));
			myimg.setImageResource(R.drawable.mygray);
			mytxt.setTextColor(Color.rgb(102, 102, 102));
			if (jilu_fragment != 3) {
				jilu_fragment = 3;
				initFragmentContent();
			}
			break;
		case R.id.patientlayout:
			// Reports a read status for the passed menu code through removeh on a background
			// thread. The hospital and "my" branches send no such report.
			removeh("160");
			hospitalimg.setImageResource(R.drawable.huise_zhuye);
			hospitaltxt.setTextColor(Color.rgb(102, 102, 102));
			patientimg.setImageResource(R.drawable.patientblue);
			patienttxt.setTextColor(Color.rgb(1, 136, 209));
			circleimg.setImageResource(R.drawable.circlegray);
			circletxt.setTextColor(Color.rgb(102, 102, 102));
			myimg.setImageResource(R.drawable.mygray);
			mytxt.setTextColor(Color.rgb(102, 102, 102));
			if (jilu_fragment != 1) {
				jilu_fragment = 1;
				initPatientContent();
			}
			break;
		case R.id.circlelayout:
			removeh("170");
			hospitalimg.setImageResource(R.drawable.huise_zhuye);
			hospitaltxt.setTextColor(Color.rgb(102, 102, 102));
			patientimg.setImageResource(R.drawable.patientgray);
			patienttxt.setTextColor(Color.rgb(102, 102, 102));
			circleimg.setImageResource(R.drawable.circleblue);
			circletxt.setTextColor(Color.rgb(1, 136, 209));
			myimg.setImageResource(R.drawable.mygray);
			mytxt.setTextColor(Color.rgb(102, 102, 102));
			if (jilu_fragment != 2) {
				jilu_fragment = 2;
				initCircleContent();
			}
			break;
		case R.id.mylayout:
			// sp is opened in onResume, which the lifecycle runs before any tap can arrive, so it
			// is set by the time this branch reads it.
			boolean firstUse = sp.getBoolean("myinfo_first_use", true);
			if(firstUse){
				rl_main.setVisibility(View.GONE);
				iv_help.setVisibility(View.VISIBLE);
				iv_help.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_myinfo_help));
				// The flag is committed as soon as the overlay appears, so the help image shows
				// only on the first visit. Tapping the image hides it and restores the main
				// layout.
				sp.edit().putBoolean("myinfo_first_use", false).commit();
				iv_help.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						iv_help.setVisibility(View.GONE);
						rl_main.setVisibility(View.VISIBLE);
					}
				});
			}
			hospitalimg.setImageResource(R.drawable.huise_zhuye);
			hospitaltxt.setTextColor(Color.rgb(102, 102, 102));
			patientimg.setImageResource(R.drawable.patientgray);
			patienttxt.setTextColor(Color.rgb(102, 102, 102));
			circleimg.setImageResource(R.drawable.circlegray);
			circletxt.setTextColor(Color.rgb(102, 102, 102));
			myimg.setImageResource(R.drawable.myblue);
			mytxt.setTextColor(Color.rgb(1, 136, 209));
			if (jilu_fragment != 5) {
				jilu_fragment = 5;
				initMyDoctorContent();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each of the four init methods builds a fresh fragment instance, replaces whatever the
	 * container holds, and tags and stacks it under a fixed name. The previous instance is not
	 * reused.
	 */
	public void initFragmentContent() {
		mhospitalFragment = new HospitalFragment_();
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.hpContentviewer, mhospitalFragment,
				"HospitalFragment");
		transaction.addToBackStack("HospitalFragment");
		transaction.commit();
	}

	public void initPatientContent() {
		mpatientFragment = new PatientFragment_();
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.hpContentviewer, mpatientFragment,
				"PatientFragment");
		transaction.addToBackStack("PatientFragment");
		transaction.commit();
	}

	public void initCircleContent() {
		circleFragment = new CircleFragment_();
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.hpContentviewer, circleFragment,
				"CircleFragment");
		transaction.addToBackStack("CircleFragment");
		transaction.commit();
	}

	public void initMyDoctorContent() {
		doctorMyFragment = new DoctorMyFragment_();
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.hpContentviewer, doctorMyFragment,
				"DoctorMyFragment");
		transaction.addToBackStack("DoctorMyFragment");
		transaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only id "0" is handled; other ids are ignored. It switches to the patient tab and rebuilds
	 * the patient fragment without checking jilu_fragment, and a null id would throw
	 * NullPointerException at equals.
	 */
	@Override
	public void OnFragmentHospital(String id) {
		if (id.equals("0")) {
			hospitalimg.setImageResource(R.drawable.huise_zhuye);
			hospitaltxt.setTextColor(Color.rgb(102, 102, 102));
			patientimg.setImageResource(R.drawable.patientblue);
			patienttxt.setTextColor(Color.rgb(1, 136, 209));
			circleimg.setImageResource(R.drawable.circlegray);
			circletxt.setTextColor(Color.rgb(102, 102, 102));
			myimg.setImageResource(R.drawable.mygray);
			mytxt.setTextColor(Color.rgb(102, 102, 102));

			jilu_fragment = 1;
			initPatientContent();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//获取用户的SharedPreferences对象
        sp = getSharedPreferences("config.txt", MODE_PRIVATE);
		// On the first resume ever, the main layout is hidden behind a full-screen help image. The
		// flag is saved immediately, so later resumes skip this step.
		boolean firstUse = sp.getBoolean("hospital_first_use", true);
		if(firstUse){
			rl_main.setVisibility(View.GONE);
			iv_help.setVisibility(View.VISIBLE);
			iv_help.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_hospital_help));
			sp.edit().putBoolean("hospital_first_use", false).commit();
			iv_help.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iv_help.setVisibility(View.GONE);
					rl_main.setVisibility(View.VISIBLE);
				}
			});
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 退出
	 */
	protected void exitBy2Click() {
		// The first press shows a toast and arms a 2000 ms timer that clears isExit. A second
		// press before then calls finish and then System.exit(0), ending the whole process rather
		// than just this activity.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
			System.exit(0);
		}

	}

	// 重写退出方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back press with repeat count 0 is consumed here. It goes to the double-press exit
		// and never reaches super, so the fragment back stack is not popped by this key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exitBy2Click(); // 调用双击退出函数
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on a background thread. Any exception from the server call is printed and swallowed, so
	 * the tab switch goes ahead regardless.
	 */
	@Background
	public void removeh(String s) {
		try {
			dataCenter.SetMenuStatusReadStatus(Const.uid, s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Background
    public void updateVersion(){
    	dataCenter = new DataCenter();
    	try {
    		// The raw response goes to result, which runs on the UI thread. A network or other
    		// exception ends the check with nothing shown to the user.
    		String back = dataCenter.GetAppInfo("ANDROID");
			result(back);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @UiThread
    public void result(String statr){
    	try {
			// The response must be a JSON object whose int "ret" is 0 and whose "data" string
			// holds a JSON array of Versioninfo; only the first element is used. An empty array or
			// malformed JSON throws, lands in the outer catch, and shows no prompt.
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if(ret == 0){
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				List<Versioninfo> vs=gson.fromJson(data, 
						new TypeToken<List<Versioninfo>>() {}.getType());
				version = vs.get(0);
				int curVersionCode = getVersion();// 当前的版本号
				String downUrl = version.getDownUrl();
				// The text after the last slash becomes the saved file name, e.g.
				// ".../files/app-2.apk" gives "app-2.apk". A URL with no slash gives lastIndexOf
				// -1, so the whole URL is used as the name.
				apkname = downUrl.substring(downUrl.lastIndexOf("/")+1, downUrl.length());
				double newVersion = 0;
				try {
					// The server version is parsed as a double and compared with the integer
					// versionCode. For example, "12" against installed 11 prompts an update, while
					// "1.2.0" fails to parse, stays 0 and never prompts.
					newVersion = Double.parseDouble(version.getVersion());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if(newVersion>curVersionCode) {
					dialog = new TwoButtonDialog(this);
					dialog.setTitle("发现新版本，请更新");
					dialog.setRightButton("确定", new OnClickListener() {
						public void onClick(View v) {
							showDownloadDialog();
							dialog.dismiss();
						}
					});
					dialog.setLeftButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Streams the APK from version's download URL into FileUtil's folder, but only while external
	 * storage is mounted; otherwise it does nothing. The progress, finish and failure messages go
	 * to mHandler, because this thread cannot touch the dialog itself.
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					mSavePath = FileUtil.getApkFolder();
					URL url = new URL(version.getDownUrl());
					// 创建连接
					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last directory level, so the parent path must
						// already exist.
						file.mkdir();
					}
					File apkFile = new File(mSavePath, apkname);
					if(apkFile.exists()){
						apkFile.delete();
						apkFile.createNewFile();
					}
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						mHandler.sendEmptyMessage(DOWNLOAD);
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
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Both URL and I/O failures post DOWNLOAD_FAIL, which closes the dialog and shows
				// a toast.
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			} finally {
				try {
					if (fos != null) fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (is != null) is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) conn.disconnect();
			}
		}
	};

	/**
	 * 显示下载对话框
	 */
	private void showDownloadDialog() {
		// The dialog cannot be closed by an outside touch or the back key, only by its own
		// listener. Dismissing it does not stop the download thread started just after.
		dladialog = new DownloadAppDialog(this);
		dladialog.setListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dladialog.dismiss();
			}
		});
		dladialog.show();
		dladialog.setCanceledOnTouchOutside(false);
		// 设置是否可以按下退回键取消
		dladialog.setCancelable(false);
		downloadApk();
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		new downloadApkThread().start();
	}

	/**
	 * The handler is created as a field while the activity is constructed on the main thread, so
	 * it is bound to the main looper. Its messages run where the dialog and startActivity may be
	 * used.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWNLOAD:
				// 设置进度条
				dladialog.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// 隐藏当前下载对话框
				dladialog.dismiss();
				// 安装 APK 文件
				installApk();
				break;
			case DOWNLOAD_FAIL:
				dladialog.dismiss();
				Toast.makeText(HospitalActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Set by the download thread and read by installApk after DOWNLOAD_FINISH; together with
	 * apkname, it locates the saved file.
	 */
	private String mSavePath;
	// 进度值
	private int progress;
	// 取消更新
	private boolean cancelUpdate = false;

	/**
	 * 安装apk
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, apkname);
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * 获取当前版本号
	 */
	public int getVersion() {
		// Returns the installed versionCode, or 0 if the lookup throws. A result of 0 makes any
		// positive server version trigger the update prompt.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;

	}

}
