/*
 * Runs a doctor-patient chat screen for the patient passed in the intent. initData fetches the
 * conversation on a background thread, initList decodes it on the UI thread into ChatInfo items,
 * and setAdapter shows them and scrolls to the newest row; a Handler repeats this load every 30
 * seconds until onDestroy. Text from the input, or an album or camera image turned into base64 in
 * onActivityResult and checked by commit_img, goes through commit_data, and a ret 0 reply clears
 * the input and reloads the list. Tapping layout_1 opens a popup with the patient's avatar, sex,
 * age and first-visit time.
 */
package com.ixbero.union.patient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixbero.union.R;
import com.ixbero.union.adapter.DoctorPatientChatAdapter;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.entity.ChatInfo;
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

@EActivity(R.layout.patient_details)
public class FreeSuiFangActivity extends Activity {

	@ViewById(R.id.listview_patient)
	ListView listview_patient;
	@ViewById(R.id.neirong)
	EditText neirong;
	@ViewById(R.id.fasong)
	TextView fasong;
	@ViewById(R.id.test_name)
	TextView test_name;
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.click_change)
	LinearLayout click_change;
	@ViewById(R.id.layout_1)
	LinearLayout layout_1;
	@ViewById(R.id.img_1)
	ImageView img_1;
	@ViewById(R.id.rl1)
	RelativeLayout rl1;

	/**
	 * Read from the intent extra "patient_info"; initData, commit_data and setAdapter call its
	 * getters with no null check, so the screen expects it to be set.
	 */
	PatientInfo patient_info;
	PreferenceHelper preferenceHelper;
	DataCenter dataCenter;
	DoctorPatientChatAdapter doctor_char_adapter;
	List<ChatInfo> chat_list;
	/**
	 * Intent extra passed unchanged to both GetChat and SetSend.
	 */
	String biaoshi;
	/**
	 * Image extension, "jpg" or "png", that commit_img checks and appends after the "|" separator.
	 */
	String img_geshi="";
	/**
	 * Base64 text of the last compressed image, sent as the first part of the image argument.
	 */
	String base64_img="";
	ImageView img_touxiang;
	
	@ViewById(R.id.dibu)
	RelativeLayout dibu;
	private PopupWindow pwMyPopWindow;

	@AfterViews
	public void viewDidLoad() {
		initBoot();
	}

	public void initBoot() {
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		patient_info = (PatientInfo)getIntent().getSerializableExtra("patient_info");
		biaoshi = getIntent().getStringExtra("biaoshi");
		if(patient_info!=null){
			test_name.setText(patient_info.getPatientName());
		}
		initData();
		// The first poll fires 30 seconds after this, on top of the immediate initData load above.
		handler.postDelayed(runnable, 30000);
		MyExitApp.getInstance().addActivity(this);
	}

	@Background
	public void initData() {
		try {
			String statr = dataCenter.GetChat(Const.doctorID, Const.doctorID, patient_info.getPatientID(), biaoshi);
			// A failed fetch is only logged, so initList does not run and the list keeps its
			// content until the next poll.
			initList(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void initList(String statr){
		try {
			// Reset first so that a nonzero ret or a JSON error still hands setAdapter an empty
			// list instead of the previous messages.
			chat_list = new ArrayList<ChatInfo>();
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				// The messages field holds a JSON array as an escaped string; stripping every
				// backslash turns [{\"k\":1}] into [{"k":1}] for Gson, and also removes any
				// backslash inside message text.
				String messages = ((JSONObject) jsonObject.getJSONArray("data").get(0)).getString("messages").replace("\\", "");
				Gson gson = new Gson();
				chat_list = gson.fromJson(messages, new TypeToken<List<ChatInfo>>() {}.getType());
			}else{
	        	Const.Toast_statr(this, "系统错误");
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		// Reached after success, a nonzero ret or a caught parse error, and builds a fresh adapter
		// each time.
		setAdapter();
	}
	
	@SuppressLint("InflateParams")
	public void initpopUpWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.free_huanzhe_info, null);
		// Full width and focusable; the window and its views are rebuilt on each call, so the
		// fields show patient_info as it is at that moment.
		pwMyPopWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pwMyPopWindow.setFocusable(true);
		pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		ImageView img_touxiang = (ImageView) layout.findViewById(R.id.img_touxiang);
		TextView patient_sex = (TextView) layout.findViewById(R.id.patient_sex);
		TextView patient_age = (TextView) layout.findViewById(R.id.patient_age);
		TextView time_data = (TextView) layout.findViewById(R.id.time_data);
		if (patient_info != null) {
			if (patient_info.getFileAddress() != null && patient_info.getFileAddress().startsWith("http://")) {
				ImageUtil.displayImage(patient_info.getFileAddress(), img_touxiang,
						R.drawable.woyaoyizhen);
			} else {
				String str = "http://media.example"
						+ patient_info.getFileAddress();
				ImageUtil.displayImage(str, img_touxiang,
						R.drawable.woyaoyizhen);
			}
			if (patient_info.getSex() != null) {
				// Sex code "1" shows 男; any other non-null code shows 女.
				patient_sex.setText(patient_info.getSex().equals("1") ? "男"
						: "女");
			}
			if (patient_info.getAge() != null) {
				patient_age.setText(patient_info.getAge() + "岁");
			}
			if (patient_info.getFirstTime() != null) {
				// A literal "null" string shows only the label; the ternary binds looser than the
				// concatenation, so any other value shows the label followed by the time.
				time_data.setText("null"
						.equals(patient_info.getFirstTime()) ? "初诊时间：" : "初诊时间："
						+ patient_info.getFirstTime());
			}
		}
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_dialogxml_1));
	}

	public void setAdapter(){
		// The doctor avatar comes from the config.txt preferences under doctorimg, or "" when
		// absent; the patient avatar is the same address the popup uses.
		String doctor_img = getSharedPreferences("config.txt",MODE_PRIVATE).getString("doctorimg", "");
		String patient_img = patient_info.getFileAddress();
		doctor_char_adapter = new DoctorPatientChatAdapter(this, chat_list, doctor_img,patient_img);
		listview_patient.setAdapter(doctor_char_adapter);
		// Scrolls to the last row, the newest message, only when there is at least one row.
		if(listview_patient.getAdapter().getCount() > 0){
		    doctor_char_adapter.notifyDataSetChanged();
		    listview_patient.setSelection(listview_patient.getAdapter().getCount() - 1);
		}
	}

	@Background
	public void commit_data(String text, String img_home) {
		try {
			// Text messages pass an empty image argument; image messages pass empty text with
			// "base64|ext" as the image.
			String statr = dataCenter.SetSend(Const.doctorID, patient_info.getPatientID(), Const.doctorID, patient_info.getPatientID(), biaoshi, text, img_home, "");
			// Failures are only logged and update_list does not run, so the typed text stays in
			// the input.
			update_list(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void update_list(String statr){
		try {
			int ret = new JSONObject(statr).getInt("ret");
			if (ret == 0) {
				// On ret 0 the input is cleared and the chat is fetched again so the sent message
				// appears; any other ret leaves the input untouched.
				neirong.setText("");
				chat_list.clear();
				initData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Click({R.id.lyReturn, R.id.select_img, R.id.layout_1, R.id.fasong})
	void onClick(View v){
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.select_img:
			showCustomDia();
			break;
		case R.id.fasong:
			// Any non-empty text is sent, whitespace included; the length check is what rejects an
			// empty field.
			if (neirong.getText().toString() != "" && neirong.getText().toString().length() > 0) {
				commit_data(neirong.getText().toString(), "");
			}else{
				Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;	
		case R.id.layout_1:
			// Builds a new popup on every tap and shows it below click_change.
			initpopUpWindow();
			if (pwMyPopWindow.isShowing()) {
				pwMyPopWindow.dismiss();
			}else {
				pwMyPopWindow.showAsDropDown(click_change);
				if (img_1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.xiangxia).getConstantState())){
					
				}
			}
			break;
		default:
			break;
		}
	}
	
	private Dialog customDia;

	/**
	 * Saved in the instance state so the path survives if the activity is recreated while the
	 * camera app is in front; onActivityResult reads it for request code 2.
	 */
	@InstanceState
	String mPhotoPath;
	@SuppressLint("InflateParams")
	private void showCustomDia() {
		customDia = new Dialog(this, R.style.dialog);
		View viewDia = LayoutInflater.from(this).inflate(R.layout.photo_dialog,
				null);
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
				Intent tupian = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 1 marks an album pick in onActivityResult.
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
	 * The camera writes into a file created ahead of time in the temp folder. mPhotoPath keeps
	 * that path for request code 2. Any failure here is shown to the user as a toast.
	 */
	protected void takePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
			e.printStackTrace();
			ToastUtil.show(FreeSuiFangActivity.this, "无法打开相机");
		}
	}
	
	/**
	 * Only jpg or png, compared case-insensitively, is sent, as the base64 text followed by "|png"
	 * or "|jpg"; anything else, including the empty initial value, shows the format toast.
	 */
	public void commit_img() {
		if (img_geshi.equalsIgnoreCase("jpg")
				|| img_geshi.equalsIgnoreCase("png")) {
			commit_data("",base64_img+"|"+img_geshi);
		}else{
			Toast_text();
		}
	}
	
	@UiThread
	public void Toast_text() {
		Toast.makeText(FreeSuiFangActivity.this,
				"图片格式不正确，请上传png或jpg格式的图片", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album picks are labeled jpg and recompressed as JPEG whatever the source format; a
		// bitmap that cannot be decoded only shows a toast.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();
			Bitmap bitmap = ImageUtil.getBitmapFromUri(this,selectedImage);
			if (bitmap == null) {
				ToastUtil.show(FreeSuiFangActivity.this,"图片格式错误,请重新选择");
			} else {
				img_geshi="jpg";
				base64_img = ImageUtil.compressImageToBase64String_jpg(bitmap,1024 * 300);
				commit_img();
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			try {
				// mPhotoPath names the file the camera wrote to; if it is missing, nothing is sent
				// and no message appears.
				File file = new File(mPhotoPath);
				if (file.exists()) {
					Bitmap bitmap = ImageUtil.getCompressionBitmap(mPhotoPath);
					// Orientation read from the photo's EXIF data, in degrees.
					int degree = Const.getExifOrientation(mPhotoPath);
					// Only rotated photos need turning; every photo is sent
					if (degree == 90 || degree == 180 || degree == 270) {
						Matrix matrix = new Matrix();
						matrix.postRotate(degree);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
					}
					// The extension is the text after the last dot, so ".../IMG_x.png" gives
					// "png"; getPhotoFileName ends every name with .png, so camera photos take the
					// PNG branch.
					String[] aa = mPhotoPath.split("[.]");
					img_geshi = aa[aa.length-1];
					if (img_geshi.equalsIgnoreCase("jpg")) {
						base64_img = ImageUtil
								.compressImageToBase64String_jpg(bitmap,
										1024 * 300);
					}else if (img_geshi.equalsIgnoreCase("png")) {
						base64_img = ImageUtil
								 .compressImageToBase64String_png(bitmap,
										 1024 * 300);
					}
					commit_img();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}
	
	private Handler handler = new Handler();
    // Reloads the chat every 30 seconds
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            update();
            // Reschedules itself, so the loop continues until onDestroy removes it.
            handler.postDelayed(this, 30000);
        }
        void update() {
            initData();
        }
    };
    
    @Override
    protected void onDestroy() {
    	// Removing the pending runnable first stops polls from calling initData after the activity
    	// is gone.
    	handler.removeCallbacks(runnable);
    	super.onDestroy();
    }
}
