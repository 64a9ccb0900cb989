/*
 * Holds the string keys used across the app, process-wide mutable static fields that pass the
 * logged-in doctor's data and the current hospital, department and disease choices between
 * screens, and small Android helpers for toasts, two-digit time padding, hiding the soft keyboard
 * and reading photo rotation. The static fields are shared by every caller, start as null or 0,
 * and have no synchronization; the setters only assign, so whatever is written last is what later
 * readers see.
 */
package com.ixbero.union.tools;

public class Const {
	
	
	public  static final boolean DEBUG_MODE=true;
	
	public static final String UM_COMMIT_INFO ="DoctorInfoActivity_COMMIT_INFO";
	public static final String UM_LOGIN ="LOGINACTIVITY_LOGIN";
	
	public static final String NAME = "name";
	
	/**
	 * Plain key strings; nothing in this class reads or writes a value under them.
	 */
	public static final String USERNAME = "user_name";
	public static final String PWD = "pwd";
	public static final String HEADERIMG = "headerImg";

	public static final String ISCERTIFIED = "iscertified";
	public static final String TWOSECTIONS = "twosections";     //二级科室
	public static final String ATTACHEDHOSPITALNAME = "attachedhospitalname";  //挂靠医院
	public static final String ATTACHEDDEPARTMENTNAME = "attacheddepartmentname";  //科室名称
	public static final String PHONENUMBER = "phonenumber";    //手机号码
	public static final String PLUSCODE = "plusCode";
	
	public static final String IM_USERNAME = "im_username";
	public static final String IM_PASSWORD = "im_password";
	
	public static final String QRCODE = "QrCode";

	
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	
	public static final String ACCOUNT_REMOVED = "account_removed";
	
	/**
	 * 语音/视频通话的扩展属性
	 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	
	/**聊天扩展*/
	public static final String  MESSAGE_ATTR_ROBOT_MSGTYPE	="msgtype";
	
	
	
	/**
	 * 上传完善资料传递过去的参数
	 */
	public static final String DOCTORCARD ="doctorcard";
	public static final String POSITION ="position";

	/**
	 * 登录后的医生信息，ActivityLogin 登录成功时写入，各界面请求时读取
	 */
	public static String uid;
	/**
	 * These fields are public and non-final, so code may also assign them directly; any reader
	 * must allow for null before login has filled them.
	 */
	public static String doctorID;
	public static String name;
	public static String mobile;
	public static String desc;
	public static String department;
	public static String hospitalName;
	public static String cookieid;

	/**
	 * 注册/修改资料时选中的医院、科室、擅长疾病和职称
	 */
	public static String yiyuan_name;
	/**
	 * Stay null until a screen selects a value, so readers must check before use.
	 */
	public static String oneSection;
	public static String twoSection;
	public static String jibing;
	/**
	 * Defaults to 0 until a selection is stored.
	 */
	public static int sp_select_id;

	/** 个人信息界面是否按选择结果刷新，0 为不刷新 */
	public static int shuaxin;

	public static String getUid() {
		return uid;
	}

	/**
	 * Assigns without any check, so null or an empty string replaces the previous value.
	 */
	public static void setUid(String uid) {
		Const.uid = uid;
	}

	public static String getDoctorID() {
		return doctorID;
	}

	public static void setDoctorID(String doctorID) {
		Const.doctorID = doctorID;
	}

	public static void setName(String name) {
		Const.name = name;
	}

	public static void setMobile(String mobile) {
		Const.mobile = mobile;
	}

	public static void setDesc(String desc) {
		Const.desc = desc;
	}

	public static void setDepartment(String department) {
		Const.department = department;
	}

	public static void setHospitalName(String hospitalName) {
		Const.hospitalName = hospitalName;
	}

	public static String getCookieid() {
		return cookieid;
	}

	public static void setCookieid(String cookieid) {
		Const.cookieid = cookieid;
	}

	public static String getYiyuan_name() {
		return yiyuan_name;
	}

	public static void setYiyuan_name(String yiyuan_name) {
		Const.yiyuan_name = yiyuan_name;
	}

	public static String getOneSection() {
		return oneSection;
	}

	public static void setOneSection(String oneSection) {
		Const.oneSection = oneSection;
	}

	public static String getTwoSection() {
		return twoSection;
	}

	public static void setTwoSection(String twoSection) {
		Const.twoSection = twoSection;
	}

	public static void setJibing(String jibing) {
		Const.jibing = jibing;
	}

	public static void setSp_select_id(int sp_select_id) {
		Const.sp_select_id = sp_select_id;
	}

	public static void setShuaxin(int shuaxin) {
		Const.shuaxin = shuaxin;
	}

	/**
	 * Shows a short toast for any text, unlike ToastUtils.show(Context, String), which skips null,
	 * blank and "null" text; as with any Toast it must run on a thread with a Looper.
	 */
	public static void Toast_statr(android.content.Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	/** 月、日、时、分补足两位，如 5 为 "05" */
	public static String formatTime(int t) {
		// Values 10 and above pass through as they are; smaller values get a leading "0", so 5
		// becomes "05" and 12 stays "12".
		return t >= 10 ? String.valueOf(t) : "0" + t;
	}

	/** 隐藏软键盘 */
	public static void yincang(android.app.Activity activity) {
		android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) activity
				.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the focused view's window token; when no view has focus,
		// the method does nothing.
		android.view.View view = activity.getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 照片的 EXIF 方向，换算成顺时针旋转的角度 */
	public static int getExifOrientation(String path) {
		// Returned unchanged when the tag is missing, the photo is upright, the orientation is a
		// mirrored variant or reading fails.
		int degree = 0;
		try {
			android.media.ExifInterface exif = new android.media.ExifInterface(path);
			// A missing tag gives -1, which matches no case below, so the result is 0.
			int orientation = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, -1);
			switch (orientation) {
			case android.media.ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case android.media.ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case android.media.ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (java.io.IOException e) {
			// The error is only printed; the caller still receives 0 and cannot tell a failed read
			// from an upright photo.
			e.printStackTrace();
		}
		return degree;
	}
}
