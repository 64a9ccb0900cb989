/*
 * Full-screen viewer for one chat image whose address comes from the "url" extra. A
 * PhotoViewAttacher wraps the image view for pinch and zoom. Tapping the photo or the back area
 * closes the screen. When loading completes, the attacher is updated so it fits the new bitmap.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.util.ImageUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 聊天图片查看器
 */
@EActivity(R.layout.activity_chat_image)
public class ChatImageActivity extends Activity {
	@ViewById(R.id.iv_image)
	ImageView iv_image;											//图片
	@ViewById(R.id.back)
	RelativeLayout rl_back;										//返回按钮
	private String imageUrl;									//图片链接
	
	@AfterViews
	public void viewDidLoad(){
		imageUrl = getIntent().getStringExtra("url");
		// The attacher is local, and the load listener below captures it.
		PhotoViewAttacher mAttacher = new PhotoViewAttacher(iv_image);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				finish();
			}
		});
		ImageUtil.displayImage(imageUrl, iv_image, 0, true, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Zoom bounds are computed from the drawable that is present at attach time, so
				// they must be refreshed once the real bitmap arrives.
				mAttacher.update();
			}
		});
		MyExitApp.getInstance().addActivity(this);
	}
	
	
	@Click(R.id.back)
	void onClick(View v){
		int id = v.getId();
		switch(id){
		case R.id.back:
			finish();
			break;
		}
	}
}
