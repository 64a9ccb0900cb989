package com.ixbero.union.tools;

/**
 * HTTP请求地址
 */
public class Urls {

	/*
	 * 是否是调试模式
	 */
	public static final boolean DEBUG_MODE = true;

	// 主域名
	public static final String BASEURL = "http://203.0.113.10:18080/AppServer/rest/app/";
	/**
	 * 用户注册/用户登录/重置密码**************************************************************
	 * ********************************
	 */
	/** 1、用户注册 */
	public static final String REGISTER_URL = BASEURL + "user/register";
	/** 2、验证码检查 */
	public static final String VERCODECHECK_URL = BASEURL + "user/vercodeCheck";
	/** 3、完善医生的部分信息 */
	public static final String REGISTERINFORMATION_URL = BASEURL + "doctor/registerinformation";
	/** 4、修改密码 */
	public static final String UPDATE_PASSWORD_URL = BASEURL + "user/updatePassword";
	/** 5、登录操作 */
	public static final String LOGIN_URL = BASEURL + "user/login";
	/** 6、获取验证码 */
	public static final String GETCODE_URL = BASEURL + "user/getMessageSend";
	/** 7、重置密码 */
	public static final String RETRIEVEPASSWORD_URL = BASEURL + "user/retrievePassword";
	/**************************************************************************************************/

	
	/**
	 * 基础信息模块**************************************************************
	 * ********************************
	 */
	/** 1、查询所有省份和对应城市列表 */
	public static final String GETPROVINCESLIST_URL = BASEURL + "basedata/GetProvincesList";
	/** 查询一级科室（与省份列表同一接口） */
	public static final String GETONEDEPARTMENT_URL = BASEURL + "basedata/GetProvincesList";
	/** 2、查询单个城市的列表 */
	public static final String GETCITYLISTBYPROVINCE_URL = BASEURL + "basedata/GetCityListByProvince";
	/** 3、查询单个城市的医院列表 */
	public static final String GETHOSPITALLISTBYCITY_URL = BASEURL + "basedata/GetHospitalListByCity";
	/** 4、查询所有一级科室 */
	public static final String GETONESECTIONS_URL = BASEURL + "basedata/selectOneSections";
	/** 5、查询某一级科室的所有二级科室 */
	public static final String GETTWOSECTIONS_URL = BASEURL + "basedata/selectTwoSections";
	/** 6、APP版本 */
	public static final String APPVERSION_URL = BASEURL + "appversion/getappversion";
	/** 获取APP版本 */
	public static final String GETAPPVERSION_URL = BASEURL + "appversion/getappversion";
	/************************************************************************************************** 7、政策说明 */
	public static final String POLICYNOTICE_URL = BASEURL + "basedata/policynotice";
	/**************************************************************************************************/

		
	/**
	 * 收益中心模块**************************************************************
	 * ********************************
	 */
	/** 1、查询收益汇总信息和某医生在每月的收益汇总 */
	public static final String GETINCOMEINFOLIST_URL = BASEURL + "income/GetIncomeInfoList";
	/** 2、收益明细 */
	public static final String GETINCOMEDETAILINFO_URL = BASEURL + "income/GetIncomeDetailInfo";
	/** 3、医师提现 */
	public static final String GETWITHDRAWINFO_URL = BASEURL + "income/GetWithdrawInfo";
	/** 4、收益价格 */
	public static final String GETINCOMEPRICE_URL = BASEURL + "income/GetIncomePrice";
	/**************************************************************************************************/

	
	/**** 扫码加号模块 ************************************************************************************/
	/** 1、查询订单功能 */
	public static final String CHECKRESERVATIONPLUS_URL = BASEURL + "notice/checkreservationplus";
	/** 2、预约加号 */
	public static final String RESERVATIONPLUS_URL = BASEURL + "service/ReservationPlus";
	/**************************************************************************************************/

	
		
	/* 病例模式模块*/
	/** 1、查询科室 */
	public static final String GETTEMPLATEDEPARTMENT_URL = BASEURL + "templatetype/gettemplatedepartment";
	/** 2、查询某科室模版中的预设模版  */
	public static final String TEMPLATEDATA_URL = BASEURL + "templatetype/templatetypedata";
	/** 3、查询某个模版的详细数据 */
	public static final String TEMPLATEDETAILDATA_URL = BASEURL + "templatetype/templatedetaileddata";
	/** 4、查询我设置的模版列表或家庭医生请求 */
	public static final String GETMYTEMPLATELIST_URL = BASEURL + "templatetype/getmytemplatetypelist";
	/** 5、保存我的健康方案 */
	public static final String SAVEDOCTORSHEALTHPLAN_URL = BASEURL + "templatetype/savedoctorshealthplan";
	/** 6、保存我的模版 */
	public static final String SAVEDOCTORSTEMPLATE_URL = BASEURL + "templatetype/savedoctorstemplate";
	/** 7、删除我的模版 */
	public static final String DELETEDOCTORSTEMPLATE_URL = BASEURL + "templatetype/deletedoctorstemplate";
	/** 8、选择我的模版列表 */
	public static final String STORETEMPLATE_URL = BASEURL + "templatetype/storemytemplate";

	/*************************************************************************************************/
	
	
	/** 极光推送注册 */
	public static final String JPUSHREGISTRATION_URL = BASEURL + "basedata/JPushRegistration";
	
	/*上传个人资料和头像*/
	public static final String DOCTORCARD_URL = BASEURL+"doctor/doctorCard";
	
	
	/*上传图片*/
	public static final String UPLOADIMG_URL = BASEURL+"doctor/uploadImgAll";
	
	/*我的信息*/
	public static final String MINEINFO_URL = BASEURL+"doctor/mineInfo";
	
	
	
	/**个人资料*/
	/*获取个人资料*/
	public static final String GETPERSONALPROFILE_URL = BASEURL+"mineinfo/getPersonalProfile";
	/*病理资料*/
	public static final String PERSONALPROFILE_URL = BASEURL+"mineinfo/PersonalProfile";
	/*修改个人资料*/
	public static final String UPDATEPERSONALPROFILE_URL = BASEURL+"mineinfo/updatePersonalProfile";
	/*修改个人疾病*/
	public static final String ILLNESS_URL = BASEURL+"mineinfo/illness";

	/****************************获取预约消息模块 *****************************************/
	/*1.获取新增预约提醒数*/
	public static final String GETORDEROFTODAY_URL = BASEURL+"notice/getorderoftoday";
	/*2.获取待诊预约数*/
	public static final String GETORDEROFCHECKING_URL = BASEURL+"notice/getorderofchecking";
	/*3.获取已诊预约数*/
	public static final String GETORDEROFCHECKED_URL = BASEURL+"notice/getorderofchecked";
	/*4.预约消息列表*/
	public static final String GETRESERVATIONNOTICELIST_URL = BASEURL+"notice/getreservationnoticelist";
	/*5.关注消息数目*/
	public static final String GETATTENTIONNOTICE_URL = BASEURL+"notice/getattentionnotice";
	/*6.随访消息数目*/
	public static final String GETFOLLOWUPPLANNOTICE_URL = BASEURL+"notice/getfollowupplannotice";
	/*7.全部消息列表*/
	public static final String GETALLNOTICELIST_URL = BASEURL+"notice/getallnoticelist";
	/*8.审核通知* 校验通过状态reservationid,companyid,otdoctorid status type*/ 
	public static final String NOTICEAGREEORREFUSE_URL = BASEURL+"notice/NoticeAgreeOrRefuse";
	/*9.获取菜单状态*/
	public static final String GETMENUSTATUS_URL = BASEURL+"notice/getmenustatus";
	/****************************获取预约消息模块结束 *****************************************/
	
	
	/****************服务提醒******************************/
	
	/*1、新增&修改*/
	public static final String SERVICESAVE_URL = BASEURL+"service/serviceSave";
	
	
	/**************************************************************************************************/
	  /*发送消息*/
    public static final String MSGSEND_URL = BASEURL + "patient/MsgSend";
    
    /**
     * 患者管理
     */
	//12.新增患者
	public static final String ADDPATIENT_URL= BASEURL+"patient/AddPatient";
	//15.查询分组情况及其所属患者
	public static final String GETPATIENTGROUPINFO_URL = BASEURL+"patient/GetPatientGroupInfo";
	//16.保存或编辑分组
	public static final String SAVEORUPDATEPATIENTGROUP_URL= BASEURL+"patient/SaveOrUpdatePatientGroup";
	//17.删除分组
	public static final String DELPATIENTGROUP_URL= BASEURL+"patient/DelPatientGroup";
	//18.将患者加入分组
	public static final String ADDPATIENTTOGROUP_URL= BASEURL+"patient/AddPatientToGroup";
	//19.将患者从分组移除
	public static final String REMOVEPATIENTFROMGROUP_URL= BASEURL+"patient/RemovePatientFromGroup";
	//22.查询患者是否完善信息
	public static final String ISCOMPLETEFOLLOW_URL= BASEURL+"patient/IsCompleteFollow";
	//23.给未完善信息的患者发送短信邀请
    public static final String INVITEPATIENTBINDPHONE_URL= BASEURL+"patient/InvitePatientBindPhone";
    //24.对新增的患者进行问候
    public static final String GREETINGPATIENTS_URL= BASEURL+"patient/greetingPatients";
    /*获取所有患者和分类列表*/
    public static final String GETAllPATIENTANDGROUP_URL= BASEURL+"patient/GetAllPatientAndGroup";
    
    /**
     * 获取系统消息列表
     */
    public static final String GETSYSTEMMESSAGELIST = BASEURL+"notice/getsystemmessagelist";
    
    /**
     * 添加阅读记录
     */
    
    public static final String ADDREADINGLOG_URL = BASEURL+"notice/addreadinglog";
    
}
