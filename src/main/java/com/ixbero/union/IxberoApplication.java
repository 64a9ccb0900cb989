/*
 * Application subclass that sets up shared services once per process and keeps app-wide state in
 * statics. onCreate builds the Volley request queue, registers social platform keys, starts JPush,
 * configures the global ImageLoader and then initialises hxSDKHelper. Activities register through
 * addActivity so that exit or clearActivity can finish them together. Login data and flags are
 * stored in the private preferences file "config.txt", reached through the static mContext. That
 * field is only set in onCreate, so every preference method needs the framework-created instance
 * to have run onCreate first.
 */
package com.ixbero.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.socialize.PlatformConfig;
import com.ixbero.union.entity.DoctorLoginInfo;
import com.ixbero.union.task.MultiPartStack;
import com.ixbero.union.tools.HttpUtils;
import com.ixbero.union.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IxberoApplication extends Application {
	/**
	 * Shared Volley queue; it is null until onCreate has run.
	 */
	public static RequestQueue mRequestQueue;
	private static IxberoApplication instance;
	/**
	 * Holds the framework-created instance, not the one getInstance builds; all preference reads
	 * and writes go through it.
	 */
	private static IxberoApplication mContext;
	/**
	 * Not synchronized, so it should only be touched from the main thread.
	 */
	private List<Activity> mList = new LinkedList<Activity>();
	public static String photoPath;
	public static String IMEI;//唯一标识串

	public IxberoApplication() {

	}

	/**
	 * The plain constructor gives an object separate from the one Android creates. Its instance
	 * methods still work, because they only use the statics set by onCreate. The synchronized
	 * block keeps concurrent first calls from building two objects.
	 */
	public synchronized static IxberoApplication getInstance() {
		if (null == instance) {
			instance = new IxberoApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// MultiPartStack is passed as the HTTP stack for every request on this queue.
		mRequestQueue = Volley.newRequestQueue(this, new MultiPartStack());
		// Set before hxSDKHelper.onInit and before any preference access, both of which depend on
		// it.
		mContext = this;

		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		// BuildConfig.DEBUG is true here, so JPush logging is switched on.
		if (BuildConfig.DEBUG) {
			JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		}

		// 初始化极光
		JPushInterface.init(this);

		File cacheDir = new File(FileUtil.getImageCacheFolder());
		// Uses 3 download threads at priority NORM_PRIORITY - 2, which is 5 - 2 = 3. The disc size
		// is 30 * 1024 * 1024 = 31,457,280 bytes. LIFO loads the most recently requested image
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2).discCacheSize(30 * 1024 * 1024) // 缓存本地大小
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.memoryCache(new WeakMemoryCache())
				.imageDownloader(new BaseImageDownloader(getApplicationContext()) {
					@Override
					protected HttpURLConnection createConnection(String url) throws IOException {
						// Each image URL is rewritten by HttpUtils.localize before the connection
						// opens.
						return super.createConnection(HttpUtils.localize(url));
					}
				})
				.discCache(new UnlimitedDiscCache(cacheDir)).build();
		// ImageLoader must be initialised here before any screen asks it to display an image.
		ImageLoader.getInstance().init(config);

		hxSDKHelper.onInit(mContext);
	}

	/**
	 * Activity列表
	 */
	public void addActivity(Activity activity) {
		// Activities are kept in insertion order. Duplicates are not filtered, and null entries
		// are skipped only at finish time. Finishing ones are dropped on the next add.
		for (Iterator<Activity> it = mList.iterator(); it.hasNext();) {
			Activity listed = it.next();
			// Null entries are never removed here; they stay in the list.
			if (listed != null && listed.isFinishing()) {
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the loop.
				it.remove();
			}
		}
		mList.add(activity);
	}

	/**
	 * 遍历所有的activity finish
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (null != activity) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the process ends even if a finish() call throws.
			System.exit(0);
		}
	}

	/**
	 * Finishes every listed activity but keeps the process alive and leaves the entries in the
	 * list. They are pruned on the next addActivity, once isFinishing reports true.
	 */
	public void clearActivity() {
		for (Activity activity : mList) {
			if (null != activity) {
				activity.finish();
			}
		}
	}

	public static IxberoApplication getContext() {
		return mContext;
	}

	public static String currentUserNick = "";
	/**
	 * Created when the class loads; the user-name and password accessors below delegate to it
	 * rather than to config.txt.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	/**
	 * Writes 14 keys and commits after each one, so each write is saved synchronously. A null
	 * login_info throws. A null field value makes putString remove that key, so a later read
	 * returns "".
	 */
	public void setLoginInfo(DoctorLoginInfo login_info) {
		SharedPreferences sp = mContext.getSharedPreferences(
				"config.txt", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("doctorid", login_info.getId()).commit();
		edit.putString("userid", login_info.getUserid()).commit();
		edit.putString("phonenumber", login_info.getPhonenumber()).commit();
		edit.putString("headerImg", login_info.getHeadImg()).commit();
		edit.putString("name", login_info.getName()).commit();
		edit.putString("twosections", login_info.getTwosections()).commit();
		edit.putString("position", login_info.getPosition()).commit();
		edit.putString("attacheddepartmentname",
				login_info.getAttacheddepartmentname()).commit();
		edit.putString("attachedhospitalname",
				login_info.getAttachedhospitalname()).commit();
		edit.putString("iscertified", login_info.getIscertified()).commit();
		edit.putString("im_username", login_info.getIm_username()).commit();
		edit.putString("im_password", login_info.getIm_password()).commit();
		edit.putString("QrCode", login_info.getQrCode()).commit();
		edit.putString("plusCode", login_info.getPlusCode()).commit();
	}

	/**
	 * 设置配置文件信息
	 *
	 * @param text_name 名称
	 * @param text      值
	 */
	public void setContent_Boolean(String text_name, boolean text) {
		SharedPreferences sp = mContext.getSharedPreferences(
				"config.txt", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// A synchronous commit means the value is on disk before the method returns.
		edit.putBoolean(text_name, text).commit();
	}

	/**
	 * 获取配置文件boolean值
	 * return default false;
	 */

	public boolean getContent_Boolean(String text_name) {
		SharedPreferences sp = mContext.getSharedPreferences(
				"config.txt", Context.MODE_PRIVATE);
		// Returns false for a key that was never stored.
		return sp.getBoolean(text_name, false);
	}

	/**
	 * 获取配置文件boolean值
	 * param default true false
	 */
	public boolean getContent_Boolean(String text_name, boolean bool) {
		SharedPreferences sp = mContext.getSharedPreferences(
				"config.txt", Context.MODE_PRIVATE);
		return sp.getBoolean(text_name, bool);
	}

	/**
	 * 设置配置文件信息
	 *
	 * @param text_name 名称
	 * @param text      值
	 */
	public void setContent_String(String text_name, String text) {
		SharedPreferences sp = mContext.getSharedPreferences(
				"config.txt", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(text_name, text).commit();
	}

	/**
	 * 获得配置文件值
	 */
	public String getContent_String(String text_name) {
		SharedPreferences sp = mContext.getSharedPreferences(
				"config.txt", Context.MODE_PRIVATE);
		// Returns "" for an absent key, so callers cannot tell absent from empty.
		return sp.getString(text_name, "");
	}

	public String getDoctorId() {
		SharedPreferences sp = mContext.getSharedPreferences(
				"config.txt", Context.MODE_PRIVATE);
		// Written by setLoginInfo; this is "" before any login.
		String uid = sp.getString("doctorid", "");
		return uid;
	}

	public String getUserId_2() {
		SharedPreferences sp = mContext.getSharedPreferences(
				"config.txt", Context.MODE_PRIVATE);
		// Also written by setLoginInfo under "userid"; "" before login.
		String uid = sp.getString("userid", "");
		return uid;
	}

	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}
}
