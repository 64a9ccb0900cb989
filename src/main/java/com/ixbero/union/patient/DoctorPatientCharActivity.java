/*
 * Shows a doctor's chat thread with one patient and lets the doctor send text or an image.
 * initBoot reads the patient record from the launching intent, then init_data fetches the thread
 * on a background thread. init_list parses the reply on the UI thread and setAdapter rebuilds the
 * list. A Handler re-runs init_data every 30 seconds until onDestroy removes the callback. Text
 * and images go through commit_data, and a successful reply triggers a full reload; images come
 * from the gallery (request 1) or the camera (request 2) and are base64-encoded in
 * onActivityResult before commit_img sends them.
 */
package com.ixbero.union.patient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.DoctorPatientChatAdapter;
import com.ixbero.union.entity.ChatInfo;
import com.ixbero.union.entity.PatientServiceListInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;
import com.ixbero.union.util.FileUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 医生端 ， 与患者聊天
 */
@EActivity(R.layout.patient_details)
public class DoctorPatientCharActivity extends Activity {

	/** 返回 */
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	/** 标题 */
	@ViewById(R.id.test_name)
	TextView test_name;
	/** 聊天列表 */
	@ViewById(R.id.listview_patient)
	ListView listview_patient;
	/** 选择图片 */
	@ViewById(R.id.img_1)
	ImageView img_1;
	/** 内容 */
	@ViewById(R.id.neirong)
	EditText neirong;
	/** 发送 */
	@ViewById(R.id.fasong)
	TextView fasong;

	/**
	 * Service, patient and message identifiers from the "patient_service_info" extra; init_data,
	 * commit_data and setAdapter all dereference it, so the activity expects the extra to be
	 * present.
	 */
	PatientServiceListInfo patient_service_info;

	PreferenceHelper preferenceHelper;

	/** 医患聊天适配器 */
	DoctorPatientChatAdapter doctor_char_adapter;

	DataCenter dataCenter;

	/** 聊天信息实体类集合 */
	List<ChatInfo> chat_list;

	/**
	 * Set by onActivityResult and checked by commit_img, which only sends "jpg" or "png" (ignoring
	 * case).
	 */
	String img_geshi = ""; // 图片的格式
	String base64_img = ""; // 图片的base64的文件
	private Dialog customDia;
	/**
	 * Kept in saved instance state so the camera result can still locate the photo file if the
	 * activity is recreated while the camera app is in front.
	 */
	@InstanceState
	String mPhotoPath;

	/**
	 * Runs once the injected views are bound, so initBoot can safely touch test_name and
	 * listview_patient.
	 */
	@AfterViews
	public void viewDidLoad() {
		initBoot();
		img_1.setVisibility(View.GONE);
	}

	public void initBoot() {
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		patient_service_info = (PatientServiceListInfo) getIntent().getSerializableExtra("patient_service_info");
		if(patient_service_info != null){
			if(patient_service_info.getName() != null){
				test_name.setText(patient_service_info.getName());
			}
		}
		// 加载方法
		init_data();
		// 启动定时刷新
		handler.postDelayed(runnable, 30000);

		MyExitApp.getInstance().addActivity(this);
	}

	/** 聊天信息，初始化数据 */
	@Background
	public void init_data() {
		try {
			// Blocking network call on the background thread; the raw reply string is handed to
			// init_list, which AndroidAnnotations runs on the UI thread.
			String statr = dataCenter.chat(patient_service_info.getServiceID(), Const.doctorID,
					patient_service_info.getPatientID(), patient_service_info.getMessageID(), "1");
			
			init_list(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void init_list(String statr) {
		try {
			// Starting from an empty list means a non-zero ret or a parse error still leaves
			// setAdapter with an empty list rather than stale or null data.
			chat_list = new ArrayList<ChatInfo>();
			JSONObject jsonObject = new JSONObject(statr);		
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				// Only the first element of the "data" array is read; its "messages" field holds
				// the chat list as a string.
				JSONObject data = (JSONObject) jsonObject.getJSONArray("data").get(0);

				// Every backslash is removed before Gson parses the string, e.g. [{\"a\":1}]
				// becomes [{"a":1}]; backslashes inside message text are removed too.
				String messages = data.getString("messages").replace("\\", "");
				
				Gson gson = new Gson();
				chat_list = gson.fromJson(messages, new TypeToken<List<ChatInfo>>() {

				}.getType());
			} else {
				Const.Toast_statr(this, "系统错误");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		// Called whether parsing succeeded or not, so the list view is always rebuilt after each
		// fetch.
		setAdapter();
	}

	public void setAdapter() {
		// The doctor's avatar comes from the "doctorimg" key of the "config.txt" preferences,
		// defaulting to an empty string.
		SharedPreferences myShare = getSharedPreferences("config.txt", Context.MODE_PRIVATE);
		String doctor_img = myShare.getString("doctorimg", "");
		String patient_img = patient_service_info.getHeaderImg();
		
		// A new adapter is built on every refresh, which also drops the user's scroll position.
		doctor_char_adapter = new DoctorPatientChatAdapter(this, chat_list, doctor_img, patient_img);
		listview_patient.setAdapter(doctor_char_adapter);
		// Scrolls to the newest message: with 12 messages the selection is index 11.
		if (listview_patient.getAdapter().getCount() > 0) {
			doctor_char_adapter.notifyDataSetChanged();
			listview_patient.setSelection(listview_patient.getAdapter().getCount() - 1);
		}

		
	}

	@Background
	public void commit_data(String text, String img_home) {
		try {
			String statr = dataCenter.send(patient_service_info.getServiceID(), Const.doctorID,
					patient_service_info.getPatientID(), patient_service_info.getMessageID(), text, img_home, "","1");
			update_list(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void update_list(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				// On success the thread is reloaded from the server instead of appending the sent
				// message locally, and the input box is cleared.
				chat_list.clear();
				init_data();
				neirong.setText("");
			} else {
				Const.Toast_statr(this, "系统错误");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		public void run() {
			// handler自带方法实现定时器
			update();
			handler.postDelayed(this, 30000);
		}

		void update() {
			init_data();
		}
	};

	@Override
	protected void onDestroy() {
		// Without removing the pending callback the runnable would keep reposting itself and
		// fetching after the activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Click({ R.id.lyReturn, R.id.select_img, R.id.fasong })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.select_img:
			showCustomDia();
			break;
		case R.id.fasong:
			// Only non-empty text is sent; text made only of spaces has a length above zero and is
			// still sent.
			if (neirong.getText().toString() != ""&& neirong.getText().toString().length() > 0) {
				commit_data(neirong.getText().toString(),"");
			} else {
				Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("InflateParams")
	private void showCustomDia() {
	    // Offers camera, gallery (request code 1) and cancel; each button dismisses the dialog
	    // after acting.
	    customDia = new Dialog(this, R.style.dialog);
	    View viewDia = LayoutInflater.from(this).inflate(R.layout.photo_dialog, null);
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
	            Intent tupian = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	            startActivityForResult(tupian, 1);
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

	/**
	 * Creates an empty file in the temp folder and passes its file URI as EXTRA_OUTPUT so the
	 * camera writes the full-size photo there; the result arrives with request code 2, and any
	 * failure only shows a toast.
	 */
	protected void takePhoto(){
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 同时自定义文件路径,相片大图临时保存使用
	        mPhotoPath = FileUtil.getTempFolder() + "/" + getPhotoFileName();
	        File mPhotoFile = new File(mPhotoPath);
	        if (!mPhotoFile.exists()) {
	            try {
	                mPhotoFile.createNewFile();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
	        startActivityForResult(intent, 2);
		} catch (Exception e) {
			ToastUtil.show(this, "无法启动相机");
		}
	}

	/**
	 * Sends empty text and the image as "<base64>|<format>", for example "<base64>|jpg".
	 */
	public void commit_img(){
		if(img_geshi.equalsIgnoreCase("jpg") || img_geshi.equalsIgnoreCase("png")){
			commit_data("", base64_img+"|"+img_geshi);
		}else{
			Toast_text();
		}		
	}
	
	@UiThread
	public void Toast_text(){
		Toast.makeText(this, "图片格式不正确，请上传png或jpg格式的图片", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Gallery images are always labelled jpg and JPEG-encoded with a size argument of 300 *
	    // 1024; a bitmap that cannot be decoded only shows a toast.
	    if(requestCode==1&&resultCode==RESULT_OK){
	    	Uri selectedImage = data.getData();
	    	Bitmap mBitmap = ImageUtil.getBitmapFromUri(this, selectedImage);
	    	if (mBitmap == null) {
				ToastUtil.show(this, "图片格式错误,请重新选择");
			} else {
				img_geshi = "jpg";
				base64_img = ImageUtil.compressImageToBase64String_jpg(
						mBitmap, 300 * 1024);
				commit_img();
			}
	    }else if(requestCode==2&&resultCode==RESULT_OK){
	    	// 拍照返回后：按需旋转，压缩并上传
	    	try {
	    		 File tempImg = new File(mPhotoPath);
		         if (tempImg.exists()) {
		        	 Bitmap bm = ImageUtil
								 .getCompressionBitmap(mPhotoPath);
					 int degree = Const
								.getExifOrientation(mPhotoPath);
					 // Rotates only for the three EXIF angles 90, 180 and 270; any other value
					 // leaves the bitmap as decoded.
					 if (degree == 90 || degree == 180 || degree == 270) {
						 Matrix matrix = new Matrix();
						 matrix.postRotate(degree);
						 bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
								 bm.getHeight(), matrix, true);
					 }
					 // The format is the text after the last dot; since getPhotoFileName always
					 // ends in ".png", camera photos take the PNG branch.
					 String aa[] = mPhotoPath.split("[.]");
					 img_geshi = aa[aa.length - 1];
					 if (img_geshi.equalsIgnoreCase("jpg")) {
						 base64_img = ImageUtil
									.compressImageToBase64String_jpg(bm,
											300 * 1024);
					 } else if (img_geshi.equalsIgnoreCase("png")) {
						 base64_img = ImageUtil
									.compressImageToBase64String_png(bm,
											300 * 1024);
					 } else if (img_geshi.equalsIgnoreCase("jpeg")) {
						 base64_img = ImageUtil
									.compressImageToBase64String_jpg(bm,
											300 * 1024);
					 } 
					 // A "jpeg" extension is encoded as JPEG, but commit_img then rejects it
					 // because it accepts only "jpg" or "png".
					 commit_img();
		         }
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
		} 
	}
	
	/**
	 * Yields "IMG_yyyyMMdd_HHmmss.png"; java.sql.Date still carries the full milliseconds, so the
	 * time fields are filled, and two photos taken in the same second get the same name.
	 */
	private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }
}
