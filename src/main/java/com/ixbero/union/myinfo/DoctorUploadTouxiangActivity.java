/*
 * Lets the doctor choose a new avatar from the camera or the gallery, crop it, and upload it.
 * showCustomDia starts either takePhoto (request 4) or a gallery pick (request 1). The result of
 * either goes to startPhotoZoom, which launches the system crop action (request 3). The crop
 * result fills base64_img and the preview. The upload click then checks base64_img and img_geshi,
 * and commit_data sends both through DataCenter.uploadImgAll on a background thread. Unlike the
 * other screens here, this class extends Activity directly.
 */
package com.ixbero.union.myinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.DoctorInfo;
import com.ixbero.union.tools.ImageLoaderPicture;
import com.ixbero.union.util.FileUtil;
import com.ixbero.union.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * 
 * 上传图片
 */

@EActivity(R.layout.doctor_upload_touxiang)
public class DoctorUploadTouxiangActivity extends Activity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.shangchuan_touxiang)
	ImageView shangchuan_touxiang;
	@ViewById(R.id.touxiang)
	ImageView touxiang;
	@ViewById(R.id.shangchuantouxiang)
	TextView shangchuantouxiang;

	/**
	 * The three request codes 1, 3 and 4 are distinct, so onActivityResult can tell gallery, crop
	 * and camera results apart.
	 */
	private static final int PHOTO_REQUEST_CUT = 3;// 裁剪请求码

	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_TAKE_IMAGE = 4;

	/**
	 * Kept in the saved state so the camera's output path survives if this activity is recreated
	 * while the camera app is in front.
	 */
	@InstanceState
	String mPhotoPath;
	/**
	 * Set only by the crop result; while it is null or empty the upload button just asks for a
	 * picture.
	 */
	String base64_img;
	/**
	 * File extension sent with the upload: the gallery branch sets "jpg", and the camera branch
	 * takes the part after the last dot of mPhotoPath.
	 */
	String img_geshi;
	DataCenter dataCenter;

	@AfterViews
	public void viewDidLoad() {
		dataCenter = new DataCenter();
		// The doctor's stored header image path is appended to a fixed base address to form the
		// avatar URL.
		String URL = "http://files.example" + DoctorInfo.headerImg;
		refresh_touxiang(URL);
		MyExitApp.getInstance().addActivity(this);
	}

	@UiThread
	public void refresh_touxiang(String url) {
		ImageLoader
				.getInstance()
				.displayImage(url, touxiang,
						new ImageLoaderPicture(this).getOptions(),
						new SimpleImageLoadingListener());
	};

	@Click({ R.id.lyReturn, R.id.shangchuan_touxiang, R.id.shangchuantouxiang })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.shangchuan_touxiang:
			showCustomDia();
			break;
		case R.id.shangchuantouxiang:
			if (base64_img == null || base64_img.equals("")
					|| base64_img.length() <= 0)
				Toast.makeText(DoctorUploadTouxiangActivity.this, "请选择上传图片",
						Toast.LENGTH_SHORT).show();
			else {
				// Only jpg, png or jpeg, ignoring case, are uploaded. Both shown sources produce
				// "jpg", because getPhotoFileName always ends the camera file in ".jpg".
				if (img_geshi.equalsIgnoreCase("jpg")
						|| img_geshi.equalsIgnoreCase("png")
						|| img_geshi.equalsIgnoreCase("jpeg")) {
					commit_data();
				} else {
					Toast.makeText(DoctorUploadTouxiangActivity.this,
							"图片格式不正确，请上传png或jpg格式的图片", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Background
	public void commit_data() {
		// Payload is the base64 text, then "|1|", then the extension, for example
		// "<base64>|1|jpg".
		String img_all = base64_img + "|1|" + img_geshi;
		try {
			String statr = dataCenter.uploadImgAll(Const.uid, img_all);
			result_tf(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void result_tf(String statr) {
		try {
			JSONObject object = new JSONObject(statr);
			int ret = object.getInt("ret");
			if (ret == 0) {
				finish();
				Toast.makeText(DoctorUploadTouxiangActivity.this, "头像上传成功", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 图像单独转base64(PNG)
	 */
	public static String getBitmapStrBase64_png(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value 10 for this format.
		bitmap.compress(Bitmap.CompressFormat.PNG, 10, baos); // bitmap压缩成PNG编码，质量为10
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

	}

	/**
	 * 图像单独转base64(JPEG)
	 */
	public static String getBitmapStrBase64_jpg(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality 10 gives strong lossy compression and a small output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos); // bitmap压缩成jpg编码，质量为10
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch needs the returned intent for its content URI. The camera branch does
		// not, because the photo was written to the EXTRA_OUTPUT file at mPhotoPath.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			startPhotoZoom(selectedImage);
			img_geshi = "jpg";
		} else if (requestCode == RESULT_TAKE_IMAGE && resultCode == RESULT_OK) {
			Uri uri = Uri.fromFile(new File(mPhotoPath));
			startPhotoZoom(uri);
			// Splits on a literal dot; for "IMG_x.jpg" the last piece is "jpg".
			String[] aa = mPhotoPath.split("[.]");
			img_geshi = aa[aa.length - 1];
		} else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
			// The crop result carries the bitmap in the "data" extra because startPhotoZoom sets
			// return-data to true.
			Bitmap bmap = data.getParcelableExtra("data");// 这里加入裁剪后的图片数据
			// ImageUtil turns the cropped bitmap into base64 text, with 500 * 1024 = 512000 as its
			// size argument.
			base64_img = ImageUtil.compressImageToBase64String_jpg(bmap,
					500 * 1024L);
			shangchuan_touxiang.setImageBitmap(bmap);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Held in a field so each button listener dismisses the dialog instance that showCustomDia
	 * created most recently.
	 */
	private Dialog customDia;

	@SuppressLint("InflateParams")
	private void showCustomDia() {
		customDia = new Dialog(this, R.style.dialog);
		View viewDia = LayoutInflater.from(this).inflate(
				R.layout.photo_dialog, null);
		customDia.setContentView(viewDia);
		Button photograph = (Button) viewDia.findViewById(R.id.photograph);
		Button album = (Button) viewDia.findViewById(R.id.album);
		Button cancle = (Button) viewDia.findViewById(R.id.cancle);

		customDia.show();

		photograph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
				customDia.dismiss();
			}
		});
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If starting the gallery pick throws, for example because no app handles
				// ACTION_PICK, the dialog is just dismissed.
				try {
					Intent i = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					startActivityForResult(i, RESULT_LOAD_IMAGE);
				} catch (Exception e) {
					customDia.dismiss();
				}
				customDia.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDia.dismiss();
			}
		});
	}

	protected void takePhoto() {
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The temp file is created up front so the camera app has a file to write to; an
			// IOException here is only printed and the camera still starts.
			mPhotoPath = FileUtil.getTempFolder() + "/" + getPhotoFileName();
			File mPhotoFile = new File(mPhotoPath);
			if (!mPhotoFile.exists()) {
				try {
					mPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Uri uri = null;
			uri = Uri.fromFile(mPhotoFile);
			if (uri != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
				startActivityForResult(intent, RESULT_TAKE_IMAGE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(DoctorUploadTouxiangActivity.this, "无法启动相机", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so names look like IMG_yyyyMMdd_HHmmss.jpg. Two photos
		// taken in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// Returning the bitmap in the result intent is what the PHOTO_REQUEST_CUT branch of
		// onActivityResult reads.
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		// The cropped result returns through onActivityResult under PHOTO_REQUEST_CUT.
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
}
