package com.ixbero.union.tools;

public class Const {
	
	
	public  static final boolean DEBUG_MODE=true;
	
	public static final String UM_COMMIT_INFO ="DoctorInfoActivity_COMMIT_INFO";
	public static final String UM_LOGIN ="LOGINACTIVITY_LOGIN";
	
	public static final String NAME = "name";
	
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
	
	

}
