/*
 * Holds the doctor's account fields from the login answer read-only: ids, contact, profile,
 * certification state, messaging login and the two codes. It has getters only, no setters.
 */
package com.ixbero.union.entity;

/**
 * The doctor's account as the login answer gives it; kept in the preferences by
 * IxberoApplication.setLoginInfo.
 */
public class DoctorLoginInfo {

	private String id;// 医生id
	private String userid;
	private String phonenumber;
	private String headImg;
	private String name;
	private String twosections;
	private String position;
	private String attacheddepartmentname;
	private String attachedhospitalname;
	/**
	 * The certification state is a raw string code.
	 */
	private String iscertified;// 认证状态
	/**
	 * The messaging-service username and password are stored with the rest of the account.
	 */
	private String im_username;
	private String im_password;
	private String qrCode;
	private String plusCode;

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getName() {
		return name;
	}

	public String getTwosections() {
		return twosections;
	}

	public String getPosition() {
		return position;
	}

	public String getAttacheddepartmentname() {
		return attacheddepartmentname;
	}

	public String getAttachedhospitalname() {
		return attachedhospitalname;
	}

	public String getIscertified() {
		return iscertified;
	}

	public String getIm_username() {
		return im_username;
	}

	public String getIm_password() {
		return im_password;
	}

	public String getQrCode() {
		return qrCode;
	}

	public String getPlusCode() {
		return plusCode;
	}
}
