/*
 * Collects two photos from a doctor, a practising certificate and a work badge, and uploads them
 * to complete certification. Tapping either image sets img_type and opens a bottom dialog offering
 * camera, gallery or cancel. onActivityResult then uses img_type to decide which preview and
 * Base64 field the returned picture fills. The submit button checks both Base64 strings and posts
 * them in one request. It then either closes (when opened with "is_my_info") or logs in with the
 * username and password from the intent, stores the login info, starts the chat login and push
 * registration, and opens MainActivity.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.MainActivity;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.SelectImageDialog;
import com.ixbero.union.entity.DoctorLoginInfo;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生认证
 * 
 * 
 */
public class CertificationActivity extends BaseActivity {
	private ImageView iv_certificate;// 资格证
	private ImageView iv_card;// 工牌
	/**
	 * Set only when the camera is launched; the camera writes the picture there and the camera
	 * result reads it back.
	 */
	private File mTmpFile;// 拍照新保存的文件名
	/**
	 * 0 means certificate and 1 means badge; it must be set before a picker opens, because the
	 * result does not say which slot it is for.
	 */
	private int img_type;// 上传图片类型
	private String img_certificate_address;// 资格证原始图片路径
	private String img_card_address;// 工牌原始图片路径
	/**
	 * Stays null until a picture decodes; uploadImg checks this before sending.
	 */
	private String img1Base64;// 资格证Base64字符串
	private String img2Base64;// 工牌Base64字符串
	/**
	 * Request codes that tell gallery (0) and camera (1) results apart in onActivityResult.
	 */
	private int RETURN_ZERO = 0;
	private int RETURN_ONE = 1;
	private int RETURN_TWO = 2;
	private String userId;
	private String JPushid;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_certification);
		// Left null when the extra is missing.
		if (getIntent().getStringExtra("userId") != null) {
			userId = getIntent().getStringExtra("userId");
		}
		initTitle();
		// 初始化数据
		initView();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		setTitle(this, R.string.text_certification);
		// 绑定返回按钮
		bindBackClick(this);
		// 绑定提交按钮
		bindRightButton(this, R.string.text_commit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation and upload happen only on this tap; picking images never uploads
				// anything.
				uploadImg();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initView() {
		// Read once here and sent later by init_JPush after login.
		JPushid = JPushInterface.getRegistrationID(this);
		iv_certificate = (ImageView) findViewById(R.id.iv_certificate);
		iv_card = (ImageView) findViewById(R.id.iv_card);
		iv_certificate.setOnClickListener(my_OnClickListener);
		iv_card.setOnClickListener(my_OnClickListener);
		IxberoApplication.getInstance().addActivity(this);
	}

	/**
	 * 触发事件
	 */
	View.OnClickListener my_OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_certificate:
				// Records the target slot before the dialog opens, so the later result is applied
				// to the certificate.
				img_type = 0;
				select_image();
				break;
			case R.id.iv_card:
				img_type = 1;
				select_image();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 选择获取图片
	 */
	private void select_image() {
		final SelectImageDialog select_image_dialog = new SelectImageDialog(
				this);
		// 设置显示的位置
		Window w = select_image_dialog.getWindow();
		// Anchors the dialog to the bottom of the screen.
		w.setGravity(Gravity.BOTTOM);
		// 照相点击事件
		select_image_dialog
				.setTake_onClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showCameraAction();
						select_image_dialog.dismiss();
					}
				});
		// 选择点击事件
		select_image_dialog.setSelect_onClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CertificationActivity.this,
						MultiImageSelectorActivity.class);
				// 单选模式
				int selectedMode = 0;
				// Mode 0 asks the selector for a single picture, which is why the result handler
				// reads only index 0.
				intent.putExtra("select_count_mode",
						selectedMode);
				// 是否显示拍摄图片
				intent.putExtra("show_camera", false);
				// RETURN_ZERO marks this as a gallery result.
				startActivityForResult(intent, RETURN_ZERO);
				select_image_dialog.dismiss();
			}
		});
		// 取消点击事件
		select_image_dialog.setCancel_onClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				select_image_dialog.dismiss();
			}
		});
		select_image_dialog.show();

	}

	/**
	 * 启动相机
	 */
	private void showCameraAction() {
		// 跳转到系统照相机
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// If no app can handle the capture intent, starting it would throw, so a toast is shown
		// instead.
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			// 设置系统相机拍照后的输出路径
			// 创建临时文件
			mTmpFile = FileUtils.createTmpFile(this);
			// With EXTRA_OUTPUT the full picture goes to the file, so the result handler decodes
			// mTmpFile rather than anything in the returned intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mTmpFile));
			startActivityForResult(cameraIntent, RETURN_ONE);
		} else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results match no branch, so earlier pictures stay in place.
		if (requestCode == RETURN_ZERO && resultCode == RESULT_OK) {
			if (data != null) {
				// 获取选择图片数据
				ArrayList<String> mSelectPath = data
						.getStringArrayListExtra("select_result");
				if (img_type == 0) {
					// The original path is kept as well, because the RETURN_TWO branch rotates the
					// file at that path.
					img_certificate_address = mSelectPath.get(0);
					// 旋转角度
					int pic = ImageUtil.getPicRotate(img_certificate_address);
					// 获取Bitmap
					Bitmap bitmap = ImageUtil.getCompressionBitmap(
							img_certificate_address);
					// 旋转Bitmap
					bitmap = ImageUtil.rotaingImageView(pic, bitmap);
					// If decoding gives null, the preview and Base64 keep their previous values,
					// so an earlier pick stays ready to upload.
					if (bitmap != null) {
						iv_certificate.setImageBitmap(bitmap);
						// Compresses the rotated bitmap to a JPEG Base64 string, passing 500 *
						// 1024 = 512000 as the size argument.
						img1Base64 = ImageUtil.compressImageToBase64String_jpg(bitmap,
								500 * 1024);
					}

				} else if (img_type == 1) {
					img_card_address = mSelectPath.get(0);
					// 旋转角度
					int pic = ImageUtil.getPicRotate(img_card_address);
					// 获取Bitmap
					Bitmap bitmap = ImageUtil.getCompressionBitmap(img_card_address);
					// 旋转Bitmap
					bitmap = ImageUtil.rotaingImageView(pic, bitmap);
					if (bitmap != null) {
						iv_card.setImageBitmap(bitmap);
						img2Base64 = ImageUtil.compressImageToBase64String_jpg(bitmap,
								500 * 1024);
					}
				}
			}
		} else if (requestCode == RETURN_ONE && resultCode == RESULT_OK) {// 相机拍图数据返回
			// Null when this activity never launched the camera; in that case the result is
			// ignored.
			if (mTmpFile != null) {
				// 旋转角度
				int pic = ImageUtil.getPicRotate(mTmpFile.getPath());
				// 获取Bitmap
				Bitmap bitmap = ImageUtil.getCompressionBitmap(mTmpFile.getPath());
				// 旋转Bitmap
				bitmap = ImageUtil.rotaingImageView(pic, bitmap);
				if (img_type == 0) {
					// The path is recorded even if decoding fails, but the Base64 changes only
					// when the bitmap is non-null.
					img_certificate_address = mTmpFile.getPath();
					if (bitmap != null) {
						iv_certificate.setImageBitmap(bitmap);
						img1Base64 = ImageUtil.compressImageToBase64String_jpg(bitmap,
								500 * 1024);
					}
				} else if (img_type == 1) {
					img_card_address = mTmpFile.getPath();
					if (bitmap != null) {
						iv_card.setImageBitmap(bitmap);
						img2Base64 = ImageUtil.compressImageToBase64String_jpg(bitmap,
								500 * 1024);
					}
				}
			}
		} else if (requestCode == RETURN_TWO) {
			// Handles a bitmap returned in the "data" extra: the file at the saved path for the
			// current slot is rotated, and the bitmap is shown and encoded.
			if (data != null) {
				Bitmap bm = data.getParcelableExtra("data");
				if (img_type == 0) {
					// 旋转照片
					ImageUtil.rotationPhoto(img_certificate_address);
					iv_certificate.setImageBitmap(bm);
					img1Base64 = ImageUtil.compressImageToBase64String_jpg(bm,
							500 * 1024);
				} else if (img_type == 1) {
					// 旋转照片
					ImageUtil.rotationPhoto(img_card_address);
					iv_card.setImageBitmap(bm);
					img2Base64 = ImageUtil.compressImageToBase64String_jpg(bm,
							500 * 1024);
				}
			}
		}
	}

	/**
	 * 提交图片
	 */
	private void uploadImg() {
		// The certificate is checked before the badge, so only the first missing one is reported.
		if (img1Base64 == null) {
			ToastUtils.show(this, "请提交医师资格证");
			return;
		}
		if (img2Base64 == null) {
			ToastUtils.show(this, "请提交工牌信息");
			return;
		}
		HttpProtocol hp = new HttpProtocol(this);
		hp.setProgress(true);

		JSONObject object = new JSONObject();
		try {
			object.put("userid", userId);
			// type holds two '|'-separated values, and image joins the two Base64 strings with '|'
			// in certificate-then-badge order, giving both fields the same two-part shape.
			object.put("type", "6|2");
			object.put("image", img1Base64 + "|" + img2Base64);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hp.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/doctor/uploadImgAll");

		hp.postRequest(object, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				// When opened with "is_my_info" set to true, the screen just closes; when the
				// extra is absent it defaults to false, and the flow continues into a fresh login.
				if (getIntent().getBooleanExtra("is_my_info", false)){
					finish();
				}else {
					ToastUtils.show(CertificationActivity.this, "图片上传成功");
					login();
				}
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(CertificationActivity.this, error_msg.getErrorMsg());
			}
		});

	}

	/**
	 * 登陆请求
	 */
	private void login() {
		HttpProtocol hp = new HttpProtocol(this);
		JSONObject object = new JSONObject();
		try {
			// Credentials come from the "username" and "pwd" extras, so callers that take the
			// login path must supply them.
			object.put("username", getIntent().getStringExtra("username"));
			object.put("password", getIntent().getStringExtra("pwd"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hp.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/user/login");
		hp.setProgress(true);
		hp.postRequest(object, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				// Sets the "issetup" flag, then parses the content object into DoctorLoginInfo and
				// stores it on the application.
				IxberoApplication.getInstance().setContent_Boolean("issetup", true);
				Gson gson = new Gson();
				DoctorLoginInfo doctorLoginInfo = gson.fromJson(result.getContent()
						.toString(), new TypeToken<DoctorLoginInfo>() {
				}.getType());
				IxberoApplication.getInstance().setLoginInfo(doctorLoginInfo);

				// Any exception from the chat login or push registration is only printed, so
				// navigation to MainActivity still happens; neither call waits for its own network
				// result.
				try {
					login_hx(doctorLoginInfo);
					init_JPush(doctorLoginInfo.getUserid());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(CertificationActivity.this,
						MainActivity.class);
				startActivity(intent);
				// Finishing here means Back from MainActivity does not return to this screen.
				CertificationActivity.this.finish();
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				// Guards against a null result or message before showing a toast.
				if (error_msg != null && error_msg.getErrorMsg() != null)
					ToastUtils.show(CertificationActivity.this, error_msg.getErrorMsg());
			}
		});
	}

	/**
	 * 初始化极光推送
	 *
	 * @param user_id
	 */
	private void init_JPush(String user_id) {
		HttpProtocol hp = new HttpProtocol(this);
		JSONObject object = new JSONObject();
		try {
			object.put("userid", user_id);
			// The registration id captured in initView.
			object.put("pushid", JPushid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hp.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/JPushRegistration");
		hp.postRequest(object, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {

			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				// This failure shows getMsg, while the other handlers show getErrorMsg.
				ToastUtils.show(CertificationActivity.this, error_msg.getMsg());
			}
		});

	}

	/**
	 * 登陆环信
	 *
	 * @param logininfo
	 */
	public void login_hx(DoctorLoginInfo logininfo) {
		// Logs in to the Easemob chat service with the IM credentials from the login response; the
		// outcome arrives through the callback.
		EMChatManager.getInstance().login(logininfo.getIm_username(),
				logininfo.getIm_password(), new EMCallBack() {
					@Override
					public void onSuccess() {
						// Groups and conversations are loaded into the chat managers only after a
						// successful login.
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						// The toast is posted through runOnUiThread because the callback is not
						// guaranteed to run on the main thread.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(CertificationActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {

					}
				});

	}


}
