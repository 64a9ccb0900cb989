/*
 * Builds one illness-description entry for a patient: hospital and section come from picker
 * activities, the case time from a dialog, free text from an edit box, and photo or audio
 * attachments are shown in a grid. The list paiBingQingInfos is shared by the grid adapter, the
 * attachment browser, the upload loop and the EventBus removal handler. Saving runs in order:
 * validate, post the text in the background, then parse the reply on the UI thread, upload pending
 * attachments in the background, and finish or offer a retry. When started with a
 * PatientIllnessDescribe extra, the screen edits that entry instead of creating one.
 */
package com.ixbero.union.patient;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.dialog.LoadingDialog;
import lhw.base.dialog.TimeSelectDialog;
import com.ixbero.union.dialog.TwoButtonDialog;
import com.ixbero.union.entity.PatientBingQingInfo;
import com.ixbero.union.entity.PatientIllnessDescribe;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.main.SectionsSelectActivity;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.HttpUtils;
import com.ixbero.union.util.DateUtil;
import com.ixbero.union.util.FileUtil;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.InputUtil;
import com.ixbero.union.util.ToastUtil;
import com.ixbero.union.util.ViewUtil;
import com.ixbero.union.util.WindowUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 添加病历详情界面
 */
@EActivity(R.layout.add_bingqingmiaoshu)
public class CreateBingQingActivity extends BaseActivity {

	@ViewById(R.id.hpTitleTxt)
	TextView tv_title;


	@ViewById(R.id.jiuzhenyiyuan)
	TextView tv_jiuzhenyiyuan;

	@ViewById(R.id.keshi)
	TextView tv_keshi;

	@ViewById(R.id.bingli_time)
	TextView tv_bingli_time;

	@ViewById(R.id.dossieret)
	EditText et_dossieret;

	@ViewById(R.id.gv_dossierImage)
	GridView gv_dossierImage;

	@ViewById(R.id.rl_record)
	RelativeLayout rl_record;
	private DossierAdapter mAdapter;
	@ViewById(R.id.rightBtn)
	TextView rightBtn;

	private LoadingDialog mLoadingDialog;

	/**
	 * Set to true once the server answers ret 0; after that backClick finishes without asking,
	 * even if attachment uploads later fail.
	 */
	private boolean isSave;
	
	private String patientId;

	/**
	 * Read from the intent with a default of 0 and only forwarded to the attachment browser.
	 */
	private int entityPosition;

	/**
	 * Id returned by the server after a successful save; each attachment upload sends it as
	 * BusinessID.
	 */
	private String strId;
	/**
	 * Starts empty for a new entry and takes the edited entry's ID in edit mode; it is always
	 * passed as the first argument of SavePatientDescribe.
	 */
	private String ID = "";

	private PatientIllnessDescribe patientIllnessDescribe;// 如果非空，表示编辑病情描述
	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	@AfterViews
	public void viewDidLoad() {
		initTitle();

		// Needed for onEventMainThread to receive messages; onDestroy undoes it.
		EventBus.getDefault().register(this);
		MyExitApp.getInstance().addActivity(this);

		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setCancelable(false);

		patientId = getIntent().getStringExtra("patientId");
		entityPosition = getIntent().getIntExtra("entityPosition", 0);
		patientIllnessDescribe = (PatientIllnessDescribe) getIntent().getSerializableExtra("patientIllnessDescribe");
		// Edit mode also sets hospital, so the section picker opens without choosing a hospital
		// again.
		if (patientIllnessDescribe != null) { // 非空，表示编辑病情描述
			ID = patientIllnessDescribe.getID();
			hospital = patientIllnessDescribe.getHospitalName();
			// Runs after initTitle, so the edit title replaces the default title.
			tv_title.setText("编辑病情描述");
		}

		dataCenter = new DataCenter();
		mAdapter = new DossierAdapter();
		gv_dossierImage.setAdapter(mAdapter);

		gv_dossierImage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, final long id) {
				// 查看图片
				Bundle bundle = new Bundle();
				// The browser receives the whole shared list plus the tapped index, not just the
				// one item.
				bundle.putSerializable("dossierFiles", (Serializable) paiBingQingInfos);
				bundle.putInt("position", position);
				bundle.putInt("entityPosition", entityPosition);
				WindowUtil.start(CreateBingQingActivity.this, DossierFileBrowserActivity_.class, bundle);
			}
		});

		// Defaults to the current time; in edit mode initViewValue overwrites it with the stored
		// case time.
		tv_bingli_time.setText(DateUtil.getNowDateTime(new Date()));

		if (patientIllnessDescribe != null) {
			initViewValue();
		}

		MyExitApp.getInstance().addActivity(this);
	}

	/**
	 * Sets the default title and labels the right button, which onClick handles as save.
	 */
	public void initTitle(){
		setTitle(this, "添加病情描述");
		bindRightButton(this, "保存");
	}

	/**
	 * 编辑病情描述时初始化view的值
	 */
	private void initViewValue() {
		tv_jiuzhenyiyuan.setText(patientIllnessDescribe.getHospitalName());
		tv_keshi.setText(patientIllnessDescribe.getSection());

		String caseTime = patientIllnessDescribe.getCaseTime();
		// A server time written as date, "T", time becomes date, space, time, which matches the
		// format the time picker writes.
		if (caseTime != null && caseTime.contains("T")) {
			caseTime = caseTime.replace("T", " ");
		}
		tv_bingli_time.setText(caseTime);

		// Assumes the edited entry carries a describe node; its text and attachments come from
		// that node.
		et_dossieret.setText(patientIllnessDescribe.getPatientIllnessDescribeNode().getDescribe());

		List<PatientBingQingInfo> patientBingQingInfos = patientIllnessDescribe.getPatientIllnessDescribeNode().getPatientAttachment();
		if (patientBingQingInfos != null) {
			for (int i = 0; i < patientBingQingInfos.size(); i++) {
				// Code 200 marks an attachment as already on the server, so uploadFile skips it,
				// isUploadSuccess counts it as done, and the grid shows its success mark.
				patientBingQingInfos.get(i).setCode(200);
			}
			paiBingQingInfos.addAll(patientBingQingInfos);
		}

		mAdapter.notifyDataSetChanged();
	}

	@Click({R.id.rightBtn, R.id.jiuzhenyiyuan, R.id.keshi, R.id.bingli_time, R.id.image1, R.id.voice1, R.id.lyReturn})
	void onClick(View v) {
		switch (v.getId()) {
			case R.id.rightBtn:
				// Checks run in order: hospital, then section, then content; the text may be empty
				// only when at least one attachment exists.
				if (!InputUtil.checkTextView(tv_jiuzhenyiyuan)) {
					ToastUtil.show(CreateBingQingActivity.this, "请选择就诊医院");
				} else if (!InputUtil.checkTextView(tv_keshi)) {
					ToastUtil.show(CreateBingQingActivity.this, "请选择科室");
				} else if (!InputUtil.checkEditText(et_dossieret) && paiBingQingInfos.size() == 0) {
					ToastUtil.show(CreateBingQingActivity.this, "请填写病情描述");
				} else {
					// The loading dialog stays up until a failure path or uploadFileFinish
					// dismisses it.
					mLoadingDialog.show();
					savePatientDescribe();
				}
				break;
			case R.id.jiuzhenyiyuan:
				WindowUtil.startForResult(this, HospitalSelectActivity_.class, RESULT_SELECT_HOSPITAL);
				break;
			case R.id.keshi:
				// Sections are chosen per hospital, and the picker receives that name under the
				// key "hosptail".
				if(hospital!=null)
				{
					Bundle bundle = new Bundle();
					bundle.putString("hosptail", hospital);
					WindowUtil.startForResult(this, SectionsSelectActivity.class, bundle, RESULT_SELECT_SECTIONS);
				}
				else
				{
					ToastUtil.show(CreateBingQingActivity.this, "请先选择就诊医院");
				}
				break;
			case R.id.bingli_time:
				TimeSelectDialog dialog = new TimeSelectDialog(this,0);
				// The chosen string goes straight into the label; savePatientDescribe later reads
				// it back as the case time.
				dialog.setDialogDismissListener(new TimeSelectDialog.DialogDismissListener() {
					@Override
					public void onTimeSelect(String time) {
						tv_bingli_time.setText(time);
					}
				});
				dialog.show();
				break;
			case R.id.image1://添加图片
				showCustomDia();
				break;
			case R.id.voice1://添加语音
				// Prevents stacking a second recording dialog over one already showing.
				if (recordDialog == null || !recordDialog.isShowing()) {
					showRecordDialog();
				}
				break;
			case R.id.lyReturn:
				backClick();
				break;
		}
	}
	/*****************
	 *
	 * 录音
	 *
	 ****************************************/
	private Dialog recordDialog;
	private ImageView iv_start;
	private TextView tv_save;
	private TextView tv_time;
	private MediaRecorder mRecorder;
	private String audioPath;
	/**
	 * 1 while recording and 2 when idle; the start button toggles between the two, and dismissing
	 * or reaching the end of the countdown resets it to 2.
	 */
	private int state = 2;

	@SuppressLint("InflateParams")
	private void showRecordDialog() {
		recordDialog = new Dialog(CreateBingQingActivity.this, R.style.dialog);
		recordDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissing by any route (save, cancel or outside touch) stops an active
				// recording and its countdown, so the recorder and timer are never left running.
				state = 2;
				if (mRecorder != null) {
					mRecorder.stop();
					mRecorder.release();
					mRecorder = null;
				}
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		});
		View view = LayoutInflater.from(CreateBingQingActivity.this).inflate(R.layout.dialog_recording, null);
		recordDialog.setContentView(view);

		iv_start = (ImageView) view.findViewById(R.id.iv_start);
		tv_save = (TextView) view.findViewById(R.id.tv_save);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_time = (TextView) view.findViewById(R.id.tv_time);

		tv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The recorded file is added before dismissing; if recording is still active, the
				// dismiss listener then stops it.
				saveRecord();
				recordDialog.dismiss();
			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				recordDialog.dismiss();
			}
		});

		iv_start.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stop branch: restores the start icon, shows save, hides the countdown, and
				// releases the recorder.
				if (state == 1) {
					iv_start.setBackgroundResource(R.drawable.btn_record_start);
					tv_save.setVisibility(View.VISIBLE);
					tv_time.setVisibility(View.INVISIBLE);
					timer.cancel();
					timer = null;

					if (mRecorder != null) {
						mRecorder.stop();
						mRecorder.release();
						mRecorder = null;
					}
					state = 2;
				} else {
					iv_start.setBackgroundResource(R.drawable.btn_record_stop);
					tv_save.setVisibility(View.GONE);
					tv_time.setVisibility(View.VISIBLE);

					// Start branch: the countdown begins at 60 and the timer fires every 1000 ms
					// after a 1000 ms delay, so the label reads 59, 58 and so on down to 0 after
					// about 60 seconds.
					recLen = 60;
					tv_time.setText(recLen + "");
					timer = new Timer();
					timer.schedule(new CountdownTask(), 1000, 1000);

					startRecord();
					state = 1;
				}
			}
		});

		// Makes the dialog screen-wide and anchored to the bottom with its slide animation.
		WindowManager.LayoutParams lp = recordDialog.getWindow().getAttributes();
		lp.width = (WindowUtil.getScreenWidth(CreateBingQingActivity.this));
		recordDialog.getWindow().setGravity(Gravity.BOTTOM);
		recordDialog.getWindow().setWindowAnimations(R.style.bottom_dialog_style);
		recordDialog.getWindow().setAttributes(lp);

		recordDialog.show();
	}

	private void backClick() {
		// Asks for confirmation only when nothing was saved and some field or attachment holds
		// content; the time label is left out because it is always filled.
		if (!isSave && (InputUtil.checkTextView(tv_jiuzhenyiyuan)
				|| InputUtil.checkTextView(tv_keshi)
				|| InputUtil.checkTextView(et_dossieret)
				|| paiBingQingInfos.size() > 0)) {
			final TwoButtonDialog dialog = new TwoButtonDialog(this);
			dialog.setTitle("信息未保存，确定退出");
			dialog.setLeftButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setRightButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					dialog.dismiss();
				}
			});

			dialog.show();
		} else {
			finish();
		}
	}

	private DataCenter dataCenter;

	/**
	 * 保存患者病情描述
	 */
	@Background
	public void savePatientDescribe() {
		String jiuzhenyiyuan = tv_jiuzhenyiyuan.getText().toString().trim();
		String keshi = tv_keshi.getText().toString().trim();
		String bingliTime = tv_bingli_time.getText().toString().trim();
		String dossieret = et_dossieret.getText().toString().trim();

		try {
			String response = dataCenter.SavePatientDescribe(ID, patientId, bingliTime, jiuzhenyiyuan, keshi, dossieret, Const.doctorID);
			savePatientDescribeFinish(response);
		} catch (Exception e) {
			e.printStackTrace();
			mLoadingDialog.dismiss();
			// Any exception from the request ends the save here with a toast; nothing is uploaded.
			toastErrorMsg("信息保存失败");
		}
	}

	@UiThread
	public void toastErrorMsg(String msg) {
		ToastUtil.show(CreateBingQingActivity.this, msg);
	}

	private String hospital;
	private String section;

	/**
	 * Expects a JSON reply with an integer "ret"; only ret 0 counts as saved, and only a reply
	 * that also has "strID" moves on to uploads, which dismiss the dialog when they end.
	 */
	@UiThread
	public void savePatientDescribeFinish(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				isSave = true;

				if (jsonObject.has("strID")) {
					strId = jsonObject.getString("strID");

					uploadFile();
				}
			} else {

				mLoadingDialog.dismiss();
				ToastUtil.show(CreateBingQingActivity.this, "信息保存失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			mLoadingDialog.dismiss();
		}
	}
	/**
	 * 上传病情描述中尚未上传成功的附件
	 */
	@Background
	public void uploadFile() {
		// Copies the id once; if no id has been set, the loop is skipped and uploadFileFinish
		// still runs.
		String strID = strId;
		if (strID != null) {
			for (int i = 0; i < paiBingQingInfos.size(); i++) {
				PatientBingQingInfo patientBingQingInfo = paiBingQingInfos.get(i);

				// Only items not yet at code 200 are sent, so a retry resends just the failures.
				if (patientBingQingInfo.getCode() != 200) {
					HashMap<String, String> map = new HashMap<String, String>();
					String type = patientBingQingInfo.getFileType();
					map.put("BusinessID", strID);
					// FileType carries the file extension; Type carries "0" for photos or "1" for
					// audio, as set by the add methods here.
					map.put("FileType", FileUtil.getExtensionName(patientBingQingInfo.getFileAddress()));
					map.put("UserID", Const.uid);
					map.put("Type", type);

					InputStream is = null;
					// Photos are re-read, rotated and re-encoded into a stream; an
					// OutOfMemoryError leaves the stream null, so that item is skipped and keeps
					// its old code.
					if ("0".equals(type)) {
						try {
							is = ImageUtil.getStreamFromBitmap(ImageUtil.rotationPhoto(patientBingQingInfo.getFileAddress()));
						} catch (OutOfMemoryError error) {
						}

					} else {
						is = FileUtil.getFileStream(patientBingQingInfo.getFileAddress());
					}

					// Audio and other files are streamed from their stored path as they are.
					if (is != null) {
						try {
							String response = HttpUtils.uploadStreamFile("http://interface.example/service/main.ashx?postType=post&handler=ai_perm&data={fucid:'Upload',data:''}&debug=1&_=1420630025951", is, map);
							// The reply's "status" becomes the item's code; only 200 counts as
							// uploaded, and a null reply leaves the code unchanged.
							if (response != null) {
								int status = new JSONObject(response).getInt("status");
								patientBingQingInfo.setCode(status);
							}

							is.close();
						} catch (Exception ex) {
							ex.printStackTrace();

							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		// Reached after every pass, whether or not anything was sent, so the UI side always closes
		// the loading dialog.
		uploadFileFinish();
	}

	/**
	 * 附件上传结束后的处理
	 */
	@UiThread
	public void uploadFileFinish() {
		mLoadingDialog.dismiss();
		mAdapter.notifyDataSetChanged();

		// A retry shows the loading dialog again and reruns uploadFile, which sends only the items
		// still below code 200; declining leaves the screen open.
		if (!isUploadSuccess()) {
			final TwoButtonDialog dialog = new TwoButtonDialog(this);
			dialog.setTitle("部分附件未保存成功,是否重试");
			dialog.setLeftButton("否", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setRightButton("是", new OnClickListener() {
				@Override
				public void onClick(View v) {
					mLoadingDialog.show();
					uploadFile();
					dialog.dismiss();
				}
			});

			dialog.show();
		} else {
			// Finishes only when every attachment reached code 200.
			finish();
			ToastUtil.show(CreateBingQingActivity.this, "保存成功");
		}
	}

	/**
	 * Returns true for an empty list, so an entry without attachments counts as fully uploaded.
	 */
	private boolean isUploadSuccess() {
		for (int i = 0; i < paiBingQingInfos.size(); i++) {
			PatientBingQingInfo patientBingQingInfo = paiBingQingInfos.get(i);

			if (patientBingQingInfo.getCode() != 200) {
				return false;
			}
		}

		return true;
	}

	/******************
	 *
	 * 图片
	 *
	 ************************************************/

	private List<PatientBingQingInfo> paiBingQingInfos = new ArrayList<PatientBingQingInfo>();
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_TAKE_IMAGE = 4;

	private static final int PHOTO_REQUEST_CUT = 3;
	private Dialog customDia;
	/**
	 * Kept in saved instance state, so the camera result can still find its file if the activity
	 * is recreated while the camera is open.
	 */
	@InstanceState
	String mPhotoPath;
	private final static int RESULT_SELECT_HOSPITAL = 1;
	private final static int RESULT_SELECT_SECTIONS = 2;

	@SuppressLint("InflateParams")
	private void showCustomDia() {
		// A new dialog is built on each tap, offering camera, gallery or cancel.
		customDia = new Dialog(CreateBingQingActivity.this, R.style.dialog);
		View viewDia = LayoutInflater.from(CreateBingQingActivity.this).inflate(R.layout.photo_dialog, null);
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
				try {
					// Lets the user pick an image from external media; the result returns under
					// RESULT_LOAD_IMAGE.
					Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
				} catch (Exception e) {
					customDia.dismiss();
				}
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

	protected void takePhoto() {
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// Creates the target file first and passes its Uri as EXTRA_OUTPUT, so the camera
			// writes the full image there and the result intent needs no data.
			mPhotoPath = FileUtil.getTempFolder() + "/" + getPhotoFileName();
			File mPhotoFile = new File(mPhotoPath);
			if (!mPhotoFile.exists()) {
				try {
					mPhotoFile.createNewFile(); //创建文件
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
			startActivityForResult(intent, RESULT_TAKE_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(CreateBingQingActivity.this, "无法打开相机");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery result is turned into a file path through the DATA column, then rotated and
		// saved as a copy in the temp folder before being added as a local photo.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			try {
				Bitmap bitmap = ImageUtil.rotationPhoto(picturePath);
				try {
					String path = savePhotoBitmap(bitmap);

					PatientBingQingInfo patientBingQingInfo = new PatientBingQingInfo();
					patientBingQingInfo.setFileType("0");
					patientBingQingInfo.setFileAddress(path);
					patientBingQingInfo.setFileLocal(true);

					paiBingQingInfos.add(patientBingQingInfo);
					// A fresh adapter replaces the old one, and mAdapter is reassigned so later
					// notifyDataSetChanged calls reach the adapter the grid is using.
					mAdapter = new DossierAdapter();
					gv_dossierImage.setAdapter(mAdapter);
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == RESULT_SELECT_HOSPITAL) {
			if (data != null) {

				hospital = data.getStringExtra("hospital");
				tv_jiuzhenyiyuan.setText(hospital);

				// A new hospital clears the section, since sections are chosen per hospital.
				section = null;
				tv_keshi.setText("");
			}

		} else if (requestCode == RESULT_SELECT_SECTIONS) {
			if (data != null) {

				// The section picker returns its choice under "twoSection".
				section = data.getStringExtra("twoSection");

				tv_keshi.setText(section);
			}

		} else if (requestCode == RESULT_TAKE_IMAGE && resultCode == RESULT_OK) {
			// The camera branch uses the remembered mPhotoPath, because the image was written
			// straight to that file.
			try {
				PatientBingQingInfo patientBingQingInfo = new PatientBingQingInfo();
				patientBingQingInfo.setFileType("0");
				patientBingQingInfo.setFileAddress(mPhotoPath);
				patientBingQingInfo.setFileLocal(true);

				paiBingQingInfos.add(patientBingQingInfo);
				mAdapter = new DossierAdapter();
				gv_dossierImage.setAdapter(mAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted literal keeps IMG as text, giving names of the form IMG_yyyyMMdd_HHmmss.png
		// with one-second resolution.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}

	/*
	 * 保存拍摄的照片
	 */
	@SuppressLint("SdCardPath")
	public String savePhotoBitmap(Bitmap photoBitmap) throws IOException {

		// The image is shrunk by compressImage and written as PNG, which ignores the quality of
		// 70; a false result from compress becomes an IOException.
		File photoFile = new File(FileUtil.getTempFolder() + "/" + getPhotoFileName());
		Bitmap bm;
		try {
			bm = ImageUtil.compressImage(photoBitmap);
			FileOutputStream photoOut = new FileOutputStream(photoFile);
			try {
				if (bm.compress(Bitmap.CompressFormat.PNG, 70, photoOut)) {
					photoOut.flush();
				} else {
					throw new IOException("compress failed");
				}
			} finally {
				// The stream is closed whether writing succeeds or throws.
				photoOut.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Errors are rethrown, so the gallery branch skips adding the item.
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		return photoFile.getPath();
	}

	/**
	 * Reads the shared list directly, so every change to paiBingQingInfos needs a notify or a new
	 * adapter to show up.
	 */
	private class DossierAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paiBingQingInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return paiBingQingInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PatientBingQingInfo patientBingQingInfo = paiBingQingInfos.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(CreateBingQingActivity.this).inflate(R.layout.item_dossieret, parent, false);
			}

			ImageView iv_dossieretImage = ViewUtil.getHolderView(convertView, R.id.iv_dossieretImage);
			ImageView iv_uploadSuccess = ViewUtil.getHolderView(convertView, R.id.iv_uploadSuccess);

			String type = patientBingQingInfo.getFileType();
			// Local photos are decoded from disk on every bind; remote photos load by address
			// through ImageUtil with a default image; audio shows the record icon in both cases.
			if (patientBingQingInfo.isFileLocal()) // 本地
			{
				if ("0".equals(type)) {
					Bitmap bm = ImageUtil.rotationPhoto(patientBingQingInfo.getFileAddress());

					iv_dossieretImage.setImageBitmap(bm);
				} else if ("1".equals(type)) {
					iv_dossieretImage.setImageResource(R.drawable.ic_record);
				}
			} else // 网络
			{
				if ("0".equals(type)) {
					ImageUtil.displayImage("http://attachment.example" + patientBingQingInfo.getFileAddress(), iv_dossieretImage, R.drawable.defaultImage, true);
				} else if ("1".equals(type)) {
					iv_dossieretImage.setImageResource(R.drawable.ic_record);
				}
			}

			// The success mark appears only for code 200, so after a partial upload the user can
			// see which items failed.
			if (patientBingQingInfo.getCode() == 200) {
				iv_uploadSuccess.setVisibility(View.VISIBLE);
			} else {
				iv_uploadSuccess.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	/**
	 * Replaced with a new Timer each time recording starts, and cancelled and cleared whenever it
	 * stops.
	 */
	private Timer timer = new Timer();
	private int recLen = 60;
	/**
	 * Created on the main thread, so handleMessage can update the dialog views.
	 */
	private Handler timerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Each tick lowers the count and shows it; below 1 the dialog returns to idle and the
			// recorder is released.
			recLen--;
			tv_time.setText(recLen + "");
			if (recLen < 1) {
				timer.cancel();
				tv_save.setVisibility(View.VISIBLE);
				tv_time.setVisibility(View.GONE);
				iv_start.setBackgroundResource(R.drawable.btn_record_start);
				state = 2;
				if (mRecorder != null) {
					mRecorder.release();
					mRecorder = null;
				}
			}
		}
	};

	/**
	 * Runs on the timer's own thread and only posts a message, leaving view updates to
	 * timerHandler.
	 */
	class CountdownTask extends TimerTask {
		public void run() {
			timerHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Uses the default source, format and encoder and writes to a file named after the current
	 * milliseconds; if prepare fails, the recorder is released and set to null so the null checks
	 * elsewhere skip it.
	 */
	private void startRecord() {
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

		audioPath = FileUtil.getAudioPath(System.currentTimeMillis() + ".wav");

		mRecorder.setOutputFile(audioPath);
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			ToastUtil.show(CreateBingQingActivity.this, "录音启动失败");
			return;
		}
		mRecorder.start();

	}

	/**
	 * Adds the last recorded path as a local audio item ("1") and rebinds the grid.
	 */
	private void saveRecord() {
		PatientBingQingInfo patientBingQingInfo = new PatientBingQingInfo();
		patientBingQingInfo.setFileType("1");
		patientBingQingInfo.setFileAddress(audioPath);
		patientBingQingInfo.setFileLocal(true);
		paiBingQingInfos.add(patientBingQingInfo);
		mAdapter = new DossierAdapter();
		gv_dossierImage.setAdapter(mAdapter);
	}

	@UiThread
	public void onEventMainThread(com.ixbero.union.tools.Message msg) {
		// Only messages whose method is "toCreateBingQingActivity" apply; the payload's text is
		// parsed as the index of the attachment to remove.
		if (msg.getMethod().equals("toCreateBingQingActivity")) {
			int position = Integer.parseInt(msg.getObject().toString());
			paiBingQingInfos.remove(position);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops EventBus delivery and frees the recorder and timer if the activity closes
		// mid-recording.
		EventBus.getDefault().unregister(this);

		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
