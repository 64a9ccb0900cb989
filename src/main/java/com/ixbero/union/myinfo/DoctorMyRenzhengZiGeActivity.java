/*
 * Lets the user pick one image from the device gallery, shrinks it, Base64-encodes it and uploads
 * it for the logged-in user. onActivityResult sets two fields: img_geshi, the file extension, and
 * base64_img, the encoded data. The ok button reads both fields. It refuses when no data is held
 * or when the extension isn't png, jpg or jpeg; otherwise it starts commit_data on a background
 * thread. The server reply reaches result_tf on the UI thread, which opens the next activity on
 * ret 0 and shows a failure toast for anything else.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.ImageUtil;

import java.io.ByteArrayOutputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.doctor_myrenzheng2)
public class DoctorMyRenzhengZiGeActivity extends Activity {
	@ViewById(R.id.shangchuan_yishizigezheng)
	ImageView shangchuan_yishizigezheng;

	@ViewById(R.id.ok)
	TextView ok;

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	/**
	 * Request code passed with the gallery pick and checked again in onActivityResult, so both
	 * places must use this same value.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	DataCenter datacenter;
	/**
	 * Extension of the last picked file, taken from the text after its final dot; it stays empty
	 * until an image has been read.
	 */
	String img_geshi = "";
	/**
	 * Base64 of the last compressed image. It stays empty if the extension matched none of the
	 * three handled formats, so on a first pick like that ok shows the choose-an-image toast.
	 */
	String base64_img = "";

	@AfterViews
	public void viewDidLoad() {
		datacenter = new DataCenter();
		MyExitApp.getInstance().addActivity(this);
	}

	@Click({ R.id.lyReturn, R.id.ok, R.id.shangchuan_yishizigezheng })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.ok:
			if (base64_img.equals("") || !(base64_img.length() > 0)) {
				Toast.makeText(this, "请选择上传图片", Toast.LENGTH_SHORT).show();

			} else if (img_geshi.equalsIgnoreCase("png")
					|| img_geshi.equalsIgnoreCase("jpg")
					|| img_geshi.equalsIgnoreCase("jpeg")) {
				commit_data();

			} else {
				Toast.makeText(this, "图片格式不正确，请上传png或jpg格式的图片",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.shangchuan_yishizigezheng:
			Intent yishi = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(yishi, RESULT_LOAD_IMAGE);
			break;
		}
	}

	@Background
	public void commit_data() {
		// The payload is the Base64 data, a fixed "6" field and the extension, joined with pipes,
		// for example "iVBOR...|6|png".
		String uzigezheng = base64_img + "|6|" + img_geshi;
		try {
			String statr = datacenter.uploadImgAll(Const.uid, uzigezheng);
			result_tf(statr);
		} catch (Exception e) {
			e.printStackTrace();
			// Passing "" makes the JSONObject constructor throw, so a failed upload ends in the
			// same failure toast as a bad reply.
			result_tf("");
		}
	}

	@UiThread
	public void result_tf(String statr) {
		try {
			// A reply that lacks an int "ret" also throws JSONException and ends in the failure
			// branch below.
			JSONObject obj = new JSONObject(statr);
			int ret = obj.getInt("ret");
			if (ret == 0) {
				Intent renzheng_intent = new Intent(this,
						DoctorRenZhengZhongActivity_.class);
				startActivity(renzheng_intent);
				finish();
				Toast.makeText(this, "正在认证中,请您耐心等待", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	public static String getBitmapStrBase64_png(Bitmap bit) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value 10 here; only the JPEG variant
		// below is affected by it.
		bit.compress(Bitmap.CompressFormat.PNG, 10, baos);
		String base64 = Base64.encodeToString(baos.toByteArray(),
				Base64.DEFAULT);
		return base64;
	}

	public static String getBitmapStrBase64_jpg(Bitmap bit) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 10, baos);
		String base64 = Base64.encodeToString(baos.toByteArray(),
				Base64.DEFAULT);
		return base64;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Here we need to check if the activity that was triggers was the Image
		// Gallery.
		// If it is the requestCode will match the RESULT_LOAD_IMAGE value.
		// If the resultCode is RESULT_OK and there is some data we know that an
		// image was picked.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			// Let's read picked image data - its URI
			Uri pickedImage = data.getData();
			// Let's read picked image path using content resolver
			String[] filePath = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(pickedImage, filePath,
					null, null, null);
			String imagePath = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePath[0]);
					if (columnIndex >= 0) {
						imagePath = cursor.getString(columnIndex);
					}
				}
				cursor.close();
			}
			// The DATA column can be missing or null, and returning here leaves the previously
			// picked image and both fields as they were.
			if (imagePath == null) {
				Toast.makeText(this, "无法读取所选图片", Toast.LENGTH_SHORT).show();
				return;
			}
			Bitmap yasuobitmap = ImageUtil.getCompressionBitmap(imagePath);
			// Splits on a literal dot. For example, "/sdcard/DCIM/a.photo.JPG" gives "JPG", which
			// the case-insensitive checks treat as jpg; a name without a dot yields the whole
			// path, which matches no branch.
			String[] aa = imagePath.split("[.]");
			img_geshi = aa[aa.length - 1];
			if (img_geshi.equalsIgnoreCase("jpg")) {
				base64_img = ImageUtil.compressImageToBase64String_jpg(
						yasuobitmap, 500 * 1024);
			} else if (img_geshi.equalsIgnoreCase("png")) {
				base64_img = ImageUtil.compressImageToBase64String_png(
						yasuobitmap, 500 * 1024);
			} else if (img_geshi.equalsIgnoreCase("jpeg")) {
				base64_img = ImageUtil.compressImageToBase64String_jpg(
						yasuobitmap, 500 * 1024);

			}
			shangchuan_yishizigezheng.setImageBitmap(yasuobitmap);
		}

	}
}
