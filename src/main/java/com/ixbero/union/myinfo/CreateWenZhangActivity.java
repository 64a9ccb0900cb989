/*
 * Builds a science-article post from a title, body text and an optional image, and publishes it
 * through the title bar's right button. The image comes from the gallery (request 1), compressed
 * to Base64 JPEG by ImageUtil, or from the camera (request 1111). A camera photo is written to a
 * file under DCIM/Camera, then decoded at reduced size in the background and encoded as Base64
 * PNG. The shared fields img_geshi and base64_img carry the image from those result paths to fabu.
 * fabu validates the fields and hands "data|format" plus the body to commit_data, which calls
 * DataCenter.scienceArticles; result_tf finishes the screen when ret is 0.
 */
package com.ixbero.union.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.kepuwenzhang_create)
public class CreateWenZhangActivity extends BaseActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	
	@ViewById(R.id.title_text)
	EditText title_text;
	
	@ViewById(R.id.xiangqing_text)
	EditText xiangqing_text;
	
	@ViewById(R.id.image_view)
	ImageView image_view;
	
	DataCenter dataCenter;
	
	/**
	 * Saved with the instance state so the path still exists if the activity is recreated while
	 * the camera app is open.
	 */
	@InstanceState
	String mPhotoPath;
	
	/**
	 * Format tag ("jpg", "png" or empty when no image) and its Base64 data. Both are set only by
	 * onActivityResult or doWithPic.
	 */
	String img_geshi = "";
	String base64_img = "";

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		dataCenter = new DataCenter();
		MyExitApp.getInstance().addActivity(this);

	}

	public void initTitle() {
		setTitle(this, "新建科普文章");
		bindRightButton(this, "发布", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fabu();
			}
		});

	}
	
	
	/**
	 * Cases in order: an empty title is rejected; an empty body with no image is rejected. With a
	 * body, a jpg/png image is sent alongside it, no image sends "" as the image, and any other
	 * tag shows the format toast. With no body, a jpg/png image is sent with an empty body.
	 * Example: body "hi" and tag "jpg" gives commit_data(base64 + "|jpg", "hi").
	 */
	public void fabu(){
		if(title_text.getText().toString() == null || title_text.getText().length() <= 0){
			Toast.makeText(CreateWenZhangActivity.this, "请完善标题信息", Toast.LENGTH_SHORT).show();
		}else if((xiangqing_text.getText().toString() == null || xiangqing_text.getText().length() <= 0)&&(img_geshi == null || img_geshi.length() <= 0)){
			Toast.makeText(CreateWenZhangActivity.this, "请输入文章信息或选择一张图片", Toast.LENGTH_SHORT).show();
		}else if(xiangqing_text.getText().toString() != null && xiangqing_text.getText().length() > 0){
			String imgs = "";
			if(img_geshi != null && (img_geshi.equalsIgnoreCase("png") || img_geshi.equalsIgnoreCase("jpg"))){
				imgs = base64_img+"|"+img_geshi;
				commit_data(imgs, xiangqing_text.getText().toString().trim());
			}else if(img_geshi == null || img_geshi.equals("") || img_geshi.length() == 0){
				commit_data("", xiangqing_text.getText().toString().trim());
			}else if(img_geshi == null || !img_geshi.equalsIgnoreCase("png") || !img_geshi.equalsIgnoreCase("jpg")){
				Toast.makeText(CreateWenZhangActivity.this, "请选择jpg或png格式的图片", Toast.LENGTH_SHORT).show();
			}
		}else if(img_geshi != null && (img_geshi.equalsIgnoreCase("png") || img_geshi.equalsIgnoreCase("jpg"))){
			String imgs = "";
			imgs = base64_img+"|"+img_geshi;
			commit_data(imgs, "");
		}else{
			Toast.makeText(CreateWenZhangActivity.this, "请选择jpg或png格式的图片", Toast.LENGTH_SHORT).show();
		}
	}
	

	@Click({ R.id.lyReturn, R.id.zhaopian, R.id.zhaoxiang})
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			this.finish();
			break;

		case R.id.zhaopian:
			// Request code 1 routes the picked image to the gallery branch of onActivityResult.
			Intent touxiang = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(touxiang, 1);
			break;
			
		case R.id.zhaoxiang:
			getImageFromCamera(1111);
			break;
			
			
		}
	}
	
	protected void getImageFromCamera(int CAMERA_RESULT) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file is created before launch and passed as EXTRA_OUTPUT, so the camera writes
			// the photo where doWithPic later reads it.
			mPhotoPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + getPhotoFileName();
			File mPhotoFile = new File(mPhotoPath);
			if (!mPhotoFile.exists()) {
				mPhotoFile.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
			startActivityForResult(intent, CAMERA_RESULT);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, "无法启动相机");
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Names are IMG_ plus the date and time to the second, with ".png", so two shots taken
		// within the same second reuse one file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}
	
	
	@Background
	public void commit_data(String img,String xiangqing) {
		try {
			String statr = dataCenter.scienceArticles(Const.uid, xiangqing, title_text.getText().toString().trim(), img);
			result_tf(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only ret 0 is acted on: the screen closes and shows a toast. Every other status is silent.
	 */
	@UiThread
	public void result_tf(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			//状态码:0-成功，
			int ret = jsonObject.getInt("ret");
			if(ret == 0){
				this.finish();
				Toast.makeText(CreateWenZhangActivity.this, "文章发布成功", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	public static String getBitmapStrBase64_png(Bitmap bitmap) { 
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		// PNG is lossless, so Bitmap.compress ignores the quality value 10 here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
		byte[] bitmapBytes = baos.toByteArray(); 
		return Base64.encodeToString(bitmapBytes, Base64.DEFAULT); 
	} 
	
	public static String getBitmapStrBase64_jpg(Bitmap bitmap) { 
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		// JPEG quality 10 on a 0–100 scale gives heavy compression.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
		byte[] bitmapBytes = baos.toByteArray(); 
		return Base64.encodeToString(bitmapBytes, Base64.DEFAULT); 
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The data check is needed because the picked image's Uri arrives in the result Intent.
		if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			Bitmap bitmap = ImageUtil.getBitmapFromUri(this, selectedImage);// 如果没有选择图片
			if (bitmap == null) {
				ToastUtil.show(this, "图片格式不正确，请重新选择");
			} else {
				img_geshi = "jpg";
				// The full bitmap is shown in the preview, while only the compressed string is
				// uploaded.
				base64_img = ImageUtil.compressImageToBase64String_jpg(bitmap, 100*1024);
				image_view.setImageBitmap(bitmap);
			}

		}else if (requestCode == 1111 && resultCode == RESULT_OK) {
			// No Intent check is needed here: the photo is read from mPhotoPath, not from the
			// result data.
			doWithPic(requestCode);
		}
	}
	
	@Background
	public void doWithPic(int code) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The decoder rounds inSampleSize down to a power of two, so 10 acts as 8: a 4000×3000
			// photo decodes to 500×375.
			options.inSampleSize = 10;
			Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath, options);
			base64_img = getBitmapStrBase64_png(bitmap);
			img_geshi = "png";
			// The thumbnail is cut before recycle(), because recycling frees the decoded bitmap's
			// pixels.
			final Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, 120, 120);
			bitmap.recycle();
				if ( newBitmap != null && code == 1111 ) {
					set_img(newBitmap);
				}
						
		 } catch (Exception e) {
			e.printStackTrace();
			}
	}
	
	
	/**
	 * Views can only be changed on the UI thread, so the background decode hands the thumbnail
	 * over here.
	 */
	@UiThread
	public void set_img(Bitmap bitmap) {
		image_view.setImageBitmap(bitmap);
	}
	
	
	
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		
	}
}
