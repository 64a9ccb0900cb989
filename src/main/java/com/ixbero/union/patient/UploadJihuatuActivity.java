/*
 * Lets the doctor pick one gallery image, preview it and upload it as a multipart file. The flow
 * is strictly in order. "select_image" opens the picker, onActivityResult resolves the file path
 * into picturePath and shows a preview, and "upload" refuses to run until that path is set. upload
 * runs off the main thread and reduces the server reply to a status code. upload_result then
 * either posts the "upload_tu" event and closes the screen, or shows a failure toast and stays
 * open.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.HttpUtils;
import com.ixbero.union.tools.Message;
import com.ixbero.union.util.FileUtil;
import com.ixbero.union.util.ImageUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 上传诊疗计划图：从相册选一张图片，上传为医生的计划图（Upload 附件，BusinessID 为医生ID），
 * 成功后发出 "upload_tu" 事件让诊疗计划页刷新。
 */
@EActivity(R.layout.upload_jihuatu)
public class UploadJihuatuActivity extends Activity {
	/**
	 * Request code that onActivityResult matches to recognise the picker's reply.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;
	@ViewById(R.id.iv_jihuatu)
	ImageView iv_jihuatu;
	/**
	 * Stays null until a picked image resolves to a file path; the upload button checks this
	 * before anything is sent.
	 */
	String picturePath;

	@AfterViews
	public void viewDidLoad() {
		MyExitApp.getInstance().addActivity(this);
	}

	@Click({ R.id.lyReturn, R.id.select_image, R.id.upload })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.select_image:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
			break;
		case R.id.upload:
			if (picturePath == null) {
				Toast.makeText(this, "请先选择图片", Toast.LENGTH_SHORT).show();
			} else {
				upload();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			// Asks the media provider for the DATA column, which holds the image's file path.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// If the provider returns no cursor, the method returns early and picturePath keeps
			// its earlier value.
			if (cursor == null) {
				return;
			}
			cursor.moveToFirst();
			picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			cursor.close();
			if (picturePath != null) {
				// Previews the same rotated bitmap that upload later sends, so the user sees what
				// will be uploaded.
				iv_jihuatu.setImageBitmap(ImageUtil.rotationPhoto(picturePath));
			}
		}
	}

	@Background
	public void upload() {
		// Stays 0 if anything throws or the reply is null, which upload_result treats as failure.
		int status = 0;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("BusinessID", Const.doctorID);
			// FileType also names the uploaded part: HttpUtils builds "file." plus this extension.
			map.put("FileType", FileUtil.getExtensionName(picturePath));
			map.put("UserID", Const.uid);
			map.put("Type", "0");
			// The file is decoded and re-encoded through the rotated bitmap rather than streamed
			// raw, so the upload matches the preview.
			InputStream is = ImageUtil.getStreamFromBitmap(ImageUtil.rotationPhoto(picturePath));
			String response = HttpUtils.uploadStreamFile("http://interface.example/service/main.ashx?postType=post&handler=ai_perm&data={fucid:'Upload',data:''}&debug=1&_=1420630025951", is, map);
			is.close();
			if (response != null) {
				status = new JSONObject(response).getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the UI gets a result even when the upload threw.
		upload_result(status);
	}

	@UiThread
	public void upload_result(int status) {
		// Only a JSON "status" of exactly 200 counts as success.
		if (status == 200) {
			Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new Message("upload_tu", null));
			finish();
		} else {
			Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
		}
	}
}
