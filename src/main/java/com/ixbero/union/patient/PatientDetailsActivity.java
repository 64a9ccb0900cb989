/*
 * Shows the chat for one doctor–patient service record passed in the launching intent, reloads it
 * from the server every 30 seconds and lets the doctor send text or an image. viewDidLoad reads
 * the intent extras, then initBoot creates the helpers, starts the first load and schedules the
 * poll. Each load runs init_data off the UI thread and hands the raw response to init_list on the
 * UI thread, which parses it and rebinds the list through setAdapter. Sending goes through
 * commit_data in the background and update_list on the UI thread, which clears the list and
 * reloads. Images come from the gallery (request 1) or the camera (request 2) through
 * onActivityResult, are turned into a Base64 string and are sent by commit_img; onDestroy removes
 * the pending poll.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PatientDetailsActivity
 * @Description: 服务中聊天界面
 */

@SuppressLint("InflateParams")
@EActivity(R.layout.patient_details)
public class PatientDetailsActivity extends Activity {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.rl1)
	RelativeLayout rl1;
	@ViewById(R.id.test_name)
	TextView test_name;
	@ViewById(R.id.click_change)
	LinearLayout click_change;
	/**
	 * Rebuilt by initpopUpWindow on every layout_1 click, so it always refers to the newest popup.
	 */
	private PopupWindow pwMyPopWindow;
	ImageView img_touxiang;
	@ViewById(R.id.dibu)
	RelativeLayout dibu;
	@ViewById(R.id.listview_patient)
	ListView listview_patient;
	@ViewById(R.id.neirong)
	EditText neirong;
	@ViewById(R.id.fasong)
	TextView fasong;
	@ViewById(R.id.btn_freeService)
	Button btn_freeService;
	@ViewById(R.id.layout_freeService)
	LinearLayout layout_freeService;

	/**
	 * Replaced by a new list on every init_list call, and setAdapter builds a new adapter around
	 * it each time.
	 */
	List<ChatInfo> chat_list;
	DoctorPatientChatAdapter doctor_char_adapter;
	/**
	 * Read once from the intent in viewDidLoad; init_data, setAdapter, commit_data and freeService
	 * dereference it without a null check, so the screen needs this extra.
	 */
	PatientServiceListInfo patient_service_info;
	PreferenceHelper preferenceHelper;
	String biaoshi;
	DataCenter dataCenter;
	/**
	 * Format and Base64 payload of the image being sent; onActivityResult sets both before
	 * commit_img reads them, and the empty default fails commit_img's format check.
	 */
	String img_geshi = "";
	String base64_img = "";

	@AfterViews
	public void viewDidLoad() {
		biaoshi = getIntent().getStringExtra("biaoshi");
		patient_service_info = (PatientServiceListInfo) getIntent().getSerializableExtra("patient_service_info");
		// 免费咨询
		if (patient_service_info != null) {
			String type = patient_service_info.getServiceType();
			String state = patient_service_info
					.getState();
			// The free-consultation bar is made visible only when the service type is "1" and the
			// state is "3"; otherwise it keeps its layout visibility.
			if ("1".equals(type) && "3".equals(state)) {
				layout_freeService.setVisibility(View.VISIBLE);
			} 
		}
		
		// Must come after the extras are read, because initBoot shows the name and starts loading
		// from patient_service_info.
		initBoot();
	}


	/**
	 * Runs off the UI thread through the annotation; any exception from the request is only logged
	 * and skips init_list, so the list on screen stays unchanged.
	 */
	@Background
	public void init_data() {
		try {
			String statr = dataCenter.chat(
					patient_service_info.getServiceID(), Const.doctorID,
					patient_service_info.getPatientID(),
					patient_service_info.getMessageID(), "1");
			init_list(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void init_list(String statr) {
		try {
			// Starting from an empty list means a non-zero ret or a caught parse error rebinds an
			// empty chat instead of the previous one.
			chat_list = new ArrayList<ChatInfo>();
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				JSONArray data_array = jsonObject.getJSONArray("data");
				// Only the first element of data is read; an empty array throws JSONException,
				// which is caught and leaves the list empty.
				JSONObject j_obj = (JSONObject) data_array.get(0);
				String messages = j_obj.getString("messages");
				// Removes every backslash before Gson parses the text, so an escaped quote such as
				// \" becomes a plain quote.
				messages = messages.replace("\\", "");
				Gson gson = new Gson();
				chat_list = gson.fromJson(messages,
						new TypeToken<List<ChatInfo>>() {
						}.getType());

			} else {
				Const.Toast_statr(PatientDetailsActivity.this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		// Sits outside the try, so the list is rebound after either caught exception as well.
		setAdapter();
	}

	/**
	 * Creates dataCenter before init_data queues its request; the first poll then follows 30 s
	 * after this initial load.
	 */
	public void initBoot() {
		preferenceHelper = new PreferenceHelper(PatientDetailsActivity.this);
		dataCenter = new DataCenter();
		if (patient_service_info != null) {
			test_name.setText(patient_service_info.getName());
		}
		init_data();
		handler.postDelayed(runnable, 30000);// 读聊天信息的线程
		MyExitApp.getInstance().addActivity(this);
	}

	private Handler handler = new Handler();
	/**
	 * Reloads the chat, then reposts itself on the same handler, so exactly one run is pending
	 * every 30 000 ms until onDestroy removes it; nothing else stops it, including when the
	 * activity goes to the background.
	 */
	private Runnable runnable = new Runnable() {

		public void run() {
			this.update();
			handler.postDelayed(runnable, 30000);// 每隔30s执行一遍
		}

		void update() {// 要重复执行的程序块
			init_data();
		}
	};

	/*
	 * 点击医生名称所弹出的pop视图 检索病例信息，服务信息，健康评估视图
	 */
	public void initpopUpWindow() {

		// Inflates a new view and PopupWindow on each call, so the isShowing check in onClick is
		// made on the freshly built instance.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popUpView = layoutInflater.inflate(R.layout.huanzhe_info,
				null);
		pwMyPopWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwMyPopWindow.setFocusable(true);
		pwMyPopWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		ImageView img_touxiang = (ImageView) popUpView.findViewById(R.id.img_touxiang);
		TextView patient_sex = (TextView) popUpView
				.findViewById(R.id.patient_sex);
		TextView patient_age = (TextView) popUpView
				.findViewById(R.id.patient_age);
		TextView patient_jibing = (TextView) popUpView
				.findViewById(R.id.patient_jibing);
		TextView dingdan_num = (TextView) popUpView
				.findViewById(R.id.dingdan_num);
		TextView service_name = (TextView) popUpView
				.findViewById(R.id.service_name);
		TextView num_time = (TextView) popUpView.findViewById(R.id.num_time);
		TextView statr_time = (TextView) popUpView
				.findViewById(R.id.statr_time);
		if (patient_service_info != null) {
			// Header paths that already carry an http or https scheme load as they are; any other
			// value is appended to a fixed base address. getHeaderImg must not be null here.
			if (patient_service_info.getHeaderImg().startsWith("http://") || patient_service_info.getHeaderImg().startsWith("https://")) {
				ImageUtil.displayImage(patient_service_info.getHeaderImg(),
						img_touxiang, R.drawable.woyaoyizhen);
			} else {
				ImageUtil.displayImage(
						"http://files.example"
								+ patient_service_info.getHeaderImg(),
								img_touxiang, R.drawable.woyaoyizhen);
			}
			// Gender "1" shows the first label and any other non-null value the second.
			if (patient_service_info.getGender() != null) {
				patient_sex.setText(patient_service_info.getGender()
						.equals("1") ? "男" : "女");
			}
			if (patient_service_info.getAge() != null) {
				patient_age.setText(patient_service_info.getAge() + "岁");
			}
			if (patient_service_info.getCode() != null) {
				dingdan_num.setText("订单号：" + patient_service_info.getCode());
			}
			service_name.setText(patient_service_info.getMethod());
			// The method string selects one of three layouts; any other method leaves the period,
			// cost and disease views as inflated.
			if (patient_service_info.getMethod().equals("私人医生")) {
				// Both times must be non-null, non-empty and not the literal text "null"; the
				// start keeps only its first 10 characters, so a shorter value makes subSequence
				// throw.
				if (patient_service_info.getServiceTime() != null
						&& !patient_service_info.getServiceTime()
								.equals("null")
						&& patient_service_info.getServiceTime().length() > 0
						&& patient_service_info.getServiceEndTime() != null
						&& patient_service_info.getServiceEndTime().length() > 0
						&& !patient_service_info.getServiceEndTime().equals(
								"null")) {
					statr_time.setText(patient_service_info.getServiceTime()
							.subSequence(0, 10)
							+ "至"
							+ patient_service_info.getServiceEndTime());
				} else {
					// Falls back to the text after the last slash of the unit, e.g. "a/b" gives
					// "b"; a unit with no slash gives lastIndexOf -1 + 1 = 0, so the whole unit is
					// used.
					String str = patient_service_info.getUnit()
							.substring(
									patient_service_info.getUnit().lastIndexOf(
											"/") + 1,
									patient_service_info.getUnit().length());
					// The half-year text is shown as it is, any other period gets the leading
					// "one" character.
					if (str.equals("半年")) {
						statr_time.setText(str);
					} else {
						statr_time.setText("一" + str);
					}

				}
				patient_jibing.setText("[" + patient_service_info.getDisease()
						+ "]");
				// Cost and unit are joined directly here, while the other two methods put a
				// currency sign and a slash between them.
				num_time.setText(patient_service_info.getCost()
						+ patient_service_info.getUnit());
			} else if (patient_service_info.getMethod().equals("图文咨询")) {
				if (patient_service_info.getServiceTime() != null
						&& !patient_service_info.getServiceTime()
								.equals("null")
						&& patient_service_info.getServiceTime().length() > 0) {
					// Keeps the first 16 characters, so a non-empty start time shorter than that
					// throws.
					statr_time.setText(patient_service_info.getServiceTime()
							.subSequence(0, 16));
				}
				patient_jibing.setVisibility(View.GONE);
				num_time.setText(patient_service_info.getCost() + "元/"
						+ patient_service_info.getUnit());
			} else if (patient_service_info.getMethod().equals("义诊")) {
				if (patient_service_info.getServiceTime() != null
						&& !patient_service_info.getServiceTime()
								.equals("null")
						&& patient_service_info.getServiceTime().length() > 0) {
					statr_time.setText(patient_service_info.getServiceTime()
							.subSequence(0, 10));
				}
				patient_jibing.setText("[" + patient_service_info.getDisease()
						+ "]");
				num_time.setText(patient_service_info.getCost() + "元/"
						+ patient_service_info.getUnit());
			}

		}

		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background_dialogxml_1));

	}

	/*
	 * 聊天内容
	 */
	public void setAdapter() {
		// The doctor avatar comes from the config.txt preferences, defaulting to an empty string
		// when it was never stored; the patient avatar comes from the service record.
		SharedPreferences msharedPreferences = getSharedPreferences(
				"config.txt", Context.MODE_PRIVATE);
		String doctor_img = msharedPreferences.getString("doctorimg", "");
		String patient_img = patient_service_info.getHeaderImg();
		doctor_char_adapter = new DoctorPatientChatAdapter(
				PatientDetailsActivity.this, chat_list, doctor_img, patient_img);
		listview_patient.setAdapter(doctor_char_adapter);
		// Scrolls to the newest message only when there is at least one; with three messages it
		// selects row 2.
		if (listview_patient.getAdapter().getCount() != 0) {
			doctor_char_adapter.notifyDataSetChanged();
			listview_patient.setSelection(listview_patient.getAdapter()
					.getCount() - 1);

		}
	}

	/**
	 * Either argument is empty: text sends pass "" for the image, and image sends pass "" for the
	 * content and the Base64 data and format joined by a bar.
	 */
	@Background
	public void commit_data(String content, String img_home) {
		try {
			String statr = dataCenter.send(patient_service_info.getServiceID(),
					Const.doctorID, patient_service_info.getPatientID(),
					patient_service_info.getMessageID(), content, img_home, "",
					"1");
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
				// On success the input and list are cleared and the chat is reloaded, so the sent
				// message appears as the server returns it.
				neirong.setText("");
				chat_list.clear();
				init_data();
			} else {
				Const.Toast_statr(PatientDetailsActivity.this, "系统错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Click({ R.id.lyReturn, R.id.select_img,R.id.fasong, R.id.layout_1,
			R.id.btn_freeService })
	void onClick(View v) {
		switch (v.getId()) {

		case R.id.lyReturn:
			finish();

			break;
		case R.id.select_img:
			showCustomDia();
			break;
		case R.id.fasong:
			// Sends only when the input holds at least one character; text of only spaces passes
			// this check.
			if (neirong.getText().toString() != "" && neirong.getText().toString().length()>0) {
				commit_data(neirong.getText().toString(), "");
			} else {
				Toast.makeText(PatientDetailsActivity.this, "发送内容不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_1:
			// The popup is rebuilt before the showing check, then shown below click_change.
			initpopUpWindow();
			if (pwMyPopWindow.isShowing()) {
				pwMyPopWindow.dismiss();
			} else {
				pwMyPopWindow.showAsDropDown(click_change);
				Drawable.ConstantState cs_drawable = img_1.getDrawable()
						.getCurrent().getConstantState();
				Drawable resources_drawable = getResources().getDrawable(
						R.drawable.xiaxia);
				cs_drawable.equals(resources_drawable.getConstantState());

			}
			break;
		case R.id.btn_freeService:
			// The button is hidden before the background request, whatever its outcome; a failed
			// request is only logged.
			layout_freeService.setVisibility(View.GONE);
			freeService();
			break;
		}

	}
	
	@ViewById(R.id.img_1)
	ImageView img_1;
	
	// 免费咨询
	@Background
	public void freeService(){
		try {
			dataCenter.freeService(patient_service_info.getServiceID());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 显示自定义的Dialog，选择拍照或者从相册获取 */
	private void showCustomDia() {
		// A new dialog is built on each call, and each button dismisses it after starting its
		// action.
		customDia = new Dialog(
				PatientDetailsActivity.this, R.style.dialog);
		View viewDia = LayoutInflater.from(PatientDetailsActivity.this)
				.inflate(R.layout.photo_dialog, null);
		customDia.setContentView(viewDia);
		Button photograph = (Button) viewDia.findViewById(R.id.photograph);
		Button album = (Button) viewDia.findViewById(R.id.album);
		Button cancle = (Button) viewDia.findViewById(R.id.cancle);
		customDia.show();
		photograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				customDia.dismiss();
			}
		});
		album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tupian = new Intent(Intent.ACTION_PICK,
						Media.EXTERNAL_CONTENT_URI);
				// Request code 1 selects the gallery branch in onActivityResult.
				startActivityForResult(tupian, 1);
				customDia.dismiss();
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDia.dismiss();
			}
		});
	}

	private Dialog customDia;

	/**
	 * Kept in the saved instance state so the camera result can still find the file if the
	 * activity is recreated while the camera is open.
	 */
	@InstanceState
	String mPhotoPath; // Photo照片的路劲

	/**
	 * 拍照获得图片
	 */
	protected void takePhoto() {
		
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 下面这句指定调用相机拍照后的照片存储的路径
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
				// Request code 2 selects the camera branch in onActivityResult; any failure
				// starting the camera shows a toast instead.
				startActivityForResult(intent, 2);
			} catch (Exception e) {
				ToastUtil.show(this, "无法启动相机");
			}
	}

	/**
	 * Only jpg or png, ignoring case, is sent; the payload is the Base64 text, a bar, then the
	 * format, e.g. "...|png". Any other format, including jpeg, only shows the format toast.
	 */
	public void commit_img() {
		if (img_geshi.equalsIgnoreCase("jpg")||img_geshi.equalsIgnoreCase("png")) {
			commit_data("", base64_img + "|" + img_geshi);
		} else {
			Toast_text();
		}
	}
	
	/**
	 * Runs on the UI thread, so it can be called from any thread.
	 */
	@UiThread
	public void Toast_text(){
		Toast.makeText(PatientDetailsActivity.this, "图片格式不正确，请上传png或jpg格式的图片",
				Toast.LENGTH_SHORT).show();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery image that decodes is always re-encoded as JPEG with a limit of 300 * 1024 =
		// 307200 passed to ImageUtil; a null bitmap only shows a toast.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();// 系统相册的地址
			Bitmap bitmap = ImageUtil.getBitmapFromUri(
					PatientDetailsActivity.this, selectedImage);// 从系统表库里面取图片
			if (bitmap == null) {
				ToastUtil.show(PatientDetailsActivity.this, "图片格式错误,请重新选择");
			} else {
				img_geshi = "jpg";
				base64_img = ImageUtil.compressImageToBase64String_jpg(bitmap,
						300 * 1024);
				commit_img();
			}

		} else if (requestCode == 2 && resultCode == RESULT_OK) {

			try {
				File file = new File(mPhotoPath);
				if (file.exists()) {

					// Rotates the bitmap when the EXIF angle is 90, 180 or 270; any other value
					// leaves it as decoded.
					Bitmap bitmap = ImageUtil.getCompressionBitmap(mPhotoPath);
					int degree = Const.getExifOrientation(mPhotoPath);
					if (degree == 90 || degree == 180 || degree == 270) {
						Matrix m = new Matrix();
						m.postRotate(degree);
						// 旋转bitmap
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), m, true);
					}
					// The format is the text after the last dot of the path; because
					// getPhotoFileName always ends in .png, photos from takePhoto take the png
					// branch.
					String[] aa = mPhotoPath.split("[.]");
					img_geshi = aa[aa.length - 1];
					if (img_geshi.equalsIgnoreCase("jpg")) {
						base64_img = ImageUtil
								.compressImageToBase64String_jpg(bitmap,
										300 * 1024);
					} else if (img_geshi.equalsIgnoreCase("png")) {
						base64_img = ImageUtil
								.compressImageToBase64String_png(bitmap,
										300 * 1024);
					} else if (img_geshi.equalsIgnoreCase("jpeg")) {
						base64_img = ImageUtil
						.compressImageToBase64String_jpg(bitmap,
								300 * 1024);
					}
					commit_img();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/** 使用当前系统时间作为上传图片的名称 **/
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// Formats the current time as IMG_, an eight-digit date, an underscore and a six-digit
		// time, plus .png, so two photos taken in the same second get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}

	@Override
	protected void onDestroy() {
		// Removes the pending poll so the runnable stops reposting itself after the activity is
		// gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
