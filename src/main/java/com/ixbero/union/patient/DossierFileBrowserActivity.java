/*
 * Shows a patient's dossier attachments in a swipeable pager, one page per PatientBingQingInfo
 * passed in the intent, each page either an image or an audio player. The views list and
 * patientBingQingInfos are kept index-aligned; the pager adapter reads views, and initPageViewItem
 * fills a page from the matching info whenever the pager instantiates it. The popup menu deletes
 * the current attachment: server files go through DataCenter on a background thread and are
 * removed once the response confirms success, local files are removed at once, and both paths post
 * the deleted index on EventBus. Audio events from AudioManager and a ticker thread reach the
 * main-thread handler, which updates the current page's play icon and time label.
 */
package com.ixbero.union.patient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ixbero.union.R;
import com.ixbero.union.entity.PatientBingQingInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.Message;
import com.ixbero.union.util.AudioManager;
import com.ixbero.union.util.AudioManager.AudioPlayerListener;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ToastUtil;
import com.ixbero.union.widget.wViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

@EActivity(R.layout.activity_dossier_file_browser)
public class DossierFileBrowserActivity extends Activity implements OnClickListener{
	private wViewPager mPager;
	private FilePagerAdapter mAdapter;
	/**
	 * One inflated page per info, at the same index as in patientBingQingInfos, so every removal
	 * must hit both lists at the same position.
	 */
	private List<View> views;
	private TextView tv_title;
	private TextView tv_dossierDes;
	private String date;
	private ImageView iv_menu;

	private AudioManager audioManager;
	/**
	 * The ticker for the playback time; the previous one is always told to stop before a new one
	 * is started.
	 */
	private AudioThread audioThread;
	private PopupWindow mPopupWindow;
	private View popWindowView;
	
	private DataCenter dataCenter;
	
	private List<PatientBingQingInfo> patientBingQingInfos;
	private int curPosition;
	
	@AfterViews public void viewDidLoad() {
		dataCenter = new DataCenter();
		initPopWindow();
		audioManager = new AudioManager(this);
		audioManager.setPlayListener(new AudioPlayerListener() {
			
			@Override
			public void onPlayStart() {
				handler.sendEmptyMessage(2);
			}
			
			@Override
			public void onPlayFailed() {
				
			}
			
			@Override
			public void onPlayCompletion() {
				handler.sendEmptyMessage(3);
			}
			
			@Override
			public void onDownloadFailed() {
				
			}
		});
		
		// The list must be non-null, because initPageViews iterates it before anything else reads
		// it.
		patientBingQingInfos = (List<PatientBingQingInfo>) getIntent().getSerializableExtra("dossierFiles");
		date = getIntent().getStringExtra("date");
		curPosition = getIntent().getIntExtra("position", 0);

		mPager = (wViewPager)findViewById(R.id.fsia_dossierFile);
		tv_title = (TextView)findViewById(R.id.title);
		tv_dossierDes = (TextView)findViewById(R.id.tv_dossierDes);
		iv_menu = (ImageView)findViewById(R.id.iv_menu);
		iv_menu.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
        initPageViews();
		// Pages are zero-based, so an initial position of 0 with three files shows "1/3".
		String title = curPosition + 1 + "/" + mPager.getAdapter().getCount();
		tv_title.setText(title);
		// Turns an ISO-style timestamp's "T" separator into a space for display.
		if(date != null && date.contains("T")){
			date = date.replace("T", " ");
		}
		tv_dossierDes.setText(date);
        mPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				String title = position + 1 + "/" + mPager.getAdapter().getCount();
				tv_title.setText(title);
				// Message 3 stops playback and resets the page, so audio never keeps playing after
				// a swipe.
				handler.sendEmptyMessage(3);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
        // Set after the listener is attached, so a non-zero start page also refreshes the title
        // through onPageSelected.
        mPager.setCurrentItem(curPosition);
        MyExitApp.getInstance().addActivity(this);
	}
	
	/**
	 * Runs on a worker thread; any exception is only printed, and in that case DelAttachmentFinish
	 * is never called and the page stays.
	 */
	@Background public void DelAttachment(String attachmentId){
		try {
			String result = dataCenter.DelAttachment(attachmentId);
			DelAttachmentFinish(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A "ret" of 0 means success; a response without "ret" does nothing, and a null result means
	 * the call gave no answer.
	 */
	@UiThread public void DelAttachmentFinish(String result){
		if (result != null) {
			try {
				JSONObject jo = new JSONObject(result);
				if(jo.has("ret")){
					int ret = jo.getInt("ret");
					if(ret == 0){
						ToastUtil.show(DossierFileBrowserActivity.this, "删除成功");
						// 刷新
						int position = mPager.getCurrentItem();
						views.remove(position);
						patientBingQingInfos.remove(position);
						// getItemPosition returns POSITION_NONE, so the pager drops and
						// re-instantiates every page against the shortened lists.
						mAdapter.notifyDataSetChanged();
						tv_title.setText(mPager.getCurrentItem() + 1 + "/" + views.size());
						// Closes once the last file is gone; the handler's empty check covers
						// messages that still arrive afterwards.
						if(views.size() == 0){
							finish();
						}
						// Tells subscribers which index was removed so they can drop the same
						// entry from their own list.
						Message msg = new Message("toCreateBingQingActivity", position);
						EventBus.getDefault().post(msg);
					}else{
						ToastUtil.show(DossierFileBrowserActivity.this, "删除失败");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(DossierFileBrowserActivity.this, "删除失败");
			}
		}
	}
	
	/**
	 * 初始化视图
	 */
	@SuppressLint("InflateParams")
	private void initPageViews() {
		views = new ArrayList<View>();
		for (int i = 0; i < patientBingQingInfos.size(); i++) {
			// Only empty page shells are built here; their content is filled in instantiateItem.
			LayoutInflater mLi = LayoutInflater.from(this);
			View ft0 = mLi.inflate(R.layout.item_dossiere_file, null);
			views.add(ft0);
		}
		mAdapter = new FilePagerAdapter();
        mPager.setAdapter(mAdapter);
	}
	
	private void showPopWindow(){
		// Measuring with unspecified specs yields the popup's wrap-content size before it has ever
		// been shown.
		popWindowView.measure(0, 0);
		int popupWidth = popWindowView.getMeasuredWidth();
		int popupHeight = popWindowView.getMeasuredHeight();

		int[] location = new int[2];
		// 获得菜单按钮在屏幕上的位置
		iv_menu.getLocationOnScreen(location);
		// Places the popup above the menu button, its bottom edge 10 pixels above the button's
		// top.
		mPopupWindow.showAtLocation(
				iv_menu
				, Gravity.NO_GRAVITY
				, location[0] + popWindowView.getWidth()/2 - popupWidth / 2
				, location[1] - popupHeight - 10);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_menu:
			if(!mPopupWindow.isShowing()){
				showPopWindow();
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("InflateParams")
	private void initPopWindow(){
		popWindowView = LayoutInflater.from(this).inflate(R.layout.popwindow_dossier_menu, null);
		TextView tv_delete = (TextView)popWindowView.findViewById(R.id.tv_delete);
		TextView tv_cancel = (TextView)popWindowView.findViewById(R.id.tv_cancel);
		tv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion always targets the page currently shown.
				int position = mPager.getCurrentItem();
				PatientBingQingInfo info = patientBingQingInfos.get(position);
				if(!info.isFileLocal()){
					DelAttachment(info.getID());
				}else{
					views.remove(position);
					patientBingQingInfos.remove(position);
					mAdapter.notifyDataSetChanged();
					tv_title.setText(mPager.getCurrentItem() + 1 + "/" + views.size());
					if(views.size() == 0){
						finish();
					}
					Message msg = new Message("toCreateBingQingActivity", position);
					EventBus.getDefault().post(msg);
				}
				// The popup closes immediately, even while a server deletion is still pending.
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
				}
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
				}
			}
		});
		// A focusable popup takes touches and key presses while open.
		mPopupWindow = new PopupWindow(popWindowView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button));
		// 设置点击屏幕其他地方弹出框消失
		mPopupWindow.setOutsideTouchable(true);
	}
	
	// 负责所有页面视图的添加和移除
    public class FilePagerAdapter extends PagerAdapter{
        
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            ((ViewPager) container).removeView((View) object);
        }  
 
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            // Content is rebuilt on every instantiation, which is what makes the POSITION_NONE
            // refresh redraw the remaining pages.
            container.addView(views.get(position), 0);  
            initPageViewItem(position);
            return views.get(position);
        }
  
        @Override  
        public int getCount() {  
            return views.size();  
        }  
 
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            // Each page's key object is its view, as returned by instantiateItem.
            return arg0 == arg1;  
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes it possible to reload the PagerAdapter
            return POSITION_NONE;
        }
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Releases the player and stops the ticker so nothing plays or ticks while the activity is
    	// not in front.
    	audioManager.destoryPlayer();
    	if(audioThread != null){
			audioThread.setStop(true);
		}
    }
    
    /**
     * Created on the main thread, so handleMessage can touch views; message 1 comes from the
     * ticker and only refreshes the time, 2 means playback started, 3 means stop and reset.
     */
    Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		// The ticker may still post after the last file was deleted; no page is left to update.
    		if (views.isEmpty()) {
    			return;
    		}
    		// Every page layout holds both image and audio views, so these lookups find views on
    		// any page.
    		View view = views.get(mPager.getCurrentItem());
    		TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
    		ImageView iv_play = (ImageView)view.findViewById(R.id.iv_play);
    		MediaPlayer player = audioManager.getPlayer();
    		if(player != null){
    			// Positions are milliseconds, so a player at 65000 of 120000 shows secToTime(65)
    			// and secToTime(120).
    			tv_time.setText(DateUtil.secToTime(player.getCurrentPosition() / 1000) + "/" + DateUtil.secToTime(player.getDuration() / 1000));
    		}
    		if(msg.what == 2){
    			if(audioManager.isPlaying()){
    				iv_play.setImageResource(R.drawable.btn_pause);
    			}else{
    				iv_play.setImageResource(R.drawable.btn_play);
    			}
    			if(audioThread != null){
    				audioThread.setStop(true);
    			}
    			// A fresh ticker per start, because a stopped AudioThread cannot be restarted.
    			audioThread = new AudioThread();
    			audioThread.start();
    		}
    		if(msg.what == 3){
    			if(audioThread != null){
    				audioThread.setStop(true);
    			}
    			iv_play.setImageResource(R.drawable.btn_play);
    			tv_time.setText("00:00/00:00");
    			if(audioManager != null){
    				audioManager.destoryPlayer();
    			}
    		}
    	};
    };
    
    /**
     * Type "0" shows an image; any other type shows the audio controls.
     */
    private void initPageViewItem(int position){
    	PatientBingQingInfo info = patientBingQingInfos.get(position);
		String type = info.getFileType();
		View view = views.get(position);
		ImageView iv_image = (ImageView)view.findViewById(R.id.iv_image);
		// Tapping the photo closes the browser.
		PhotoViewAttacher mAttacher = new PhotoViewAttacher(iv_image);
		mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				finish();
			}
		});
		LinearLayout ll_audio = (LinearLayout)view.findViewById(R.id.ll_audio);
		ImageView iv_play = (ImageView)view.findViewById(R.id.iv_play);
		if("0".equals(type)){
			if(info.isFileLocal()){
				// Local photos are decoded and rotated from their file path; server photos load
				// asynchronously from the host prefix plus the stored address.
				Bitmap bm = ImageUtil.rotationPhoto(info.getFileAddress());
				iv_image.setImageBitmap(bm);
			}else{
				// Integer subsampling and two bytes per pixel instead of four keep large scans
				// within memory.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
																	 .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
																	 .bitmapConfig(Bitmap.Config.RGB_565)
																	 .build();
				ImageLoader.getInstance().displayImage("http://files.example" + info.getFileAddress(), iv_image, options, new SimpleImageLoadingListener(){

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The attacher must recompute its zoom matrix once the bitmap has actually
						// arrived.
						mAttacher.update();
					}
				});
			}
			ll_audio.setVisibility(View.GONE);
			iv_image.setVisibility(View.VISIBLE);
		}else{
			ll_audio.setVisibility(View.VISIBLE);
			iv_image.setVisibility(View.GONE);
			// The icon mirrors the single shared player, not this particular page.
			if(audioManager.isPlaying()){
				iv_play.setImageResource(R.drawable.btn_pause);
			}else{
				iv_play.setImageResource(R.drawable.btn_play);
			}
			iv_play.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no player yet, only the play call below runs; the pause icon then
					// arrives through onPlayStart and message 2.
					if(audioManager.getPlayer() != null){
						if(!audioManager.isPlaying()){
							iv_play.setImageResource(R.drawable.btn_pause);
							if(audioThread != null){
				    			audioThread.setStop(true);
				    			try {
									// Waits one ticker interval so the old thread can see its stop
									// flag before a new one starts.
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
				    		}
							audioThread = new AudioThread();
			    			audioThread.start();
			    			
		    			}else{
		    				iv_play.setImageResource(R.drawable.btn_play);
		    				if(audioThread != null){
				    			audioThread.setStop(true);
				    		}
		    			}
	    			}
					// Toggles playback: pauses if playing, otherwise plays the local path or
					// downloads from the host prefix.
					if(audioManager.isPlaying()){
						audioManager.pause();
					}else{
						if(info.isFileLocal()){
							audioManager.play(info.getFileAddress());							
						}else{
							audioManager.playFromDownload("http://files.example" + info.getFileAddress());
						}
					}
				}
			});
		}
		
    }
    
    /**
     * Posts message 1 every 300 ms until stopped; the flag is checked once per loop, so the thread
     * ends within one interval of setStop(true).
     */
    class AudioThread extends Thread{
    	private boolean stop= false;
    	
    	public void setStop(boolean stop) {
			this.stop = stop;
		}
    	
    	@Override
    	public void run() {
    		while(!stop){
    			try {
					handler.sendEmptyMessage(1);
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}
    	}
    }
}
