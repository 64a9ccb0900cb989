/*
 * Holds one circle post or reply for display, filled through its setters and read back through its
 * getters, with no logic of its own. Text fields and counts are plain strings, while the avatar
 * and the pictures are Android resource ids rather than loaded images.
 */
package com.ixbero.union.bean;

import java.util.List;

/**
 * 圈子发现: one post or reply, with its counts and picture resources.
 */
public class Circlefound {

	private String title;
	private String name;
	/**
	 * An int resource id, 0 until setTouxiang is called.
	 */
	private int touxiang;// 头像资源
	private String keshi;// 科室
	private String yiyuan;// 医院
	private String neirong;// 内容
	private String time;
	/**
	 * Counts are kept as strings, so they are shown exactly as given; parse them before doing any
	 * arithmetic.
	 */
	private String pinglunshu;// 评论数
	private String shoucangshu;// 收藏数
	private String zhuanfashu;// 转发数
	/**
	 * Stays null until setList is called; setList keeps the caller's list object, so later changes
	 * to that list show through getList.
	 */
	private List<Integer> list;// 图片资源

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(int touxiang) {
		this.touxiang = touxiang;
	}

	public String getKeshi() {
		return keshi;
	}

	public void setKeshi(String keshi) {
		this.keshi = keshi;
	}

	public String getYiyuan() {
		return yiyuan;
	}

	public void setYiyuan(String yiyuan) {
		this.yiyuan = yiyuan;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPinglunshu() {
		return pinglunshu;
	}

	public void setPinglunshu(String pinglunshu) {
		this.pinglunshu = pinglunshu;
	}

	public String getShoucangshu() {
		return shoucangshu;
	}

	public void setShoucangshu(String shoucangshu) {
		this.shoucangshu = shoucangshu;
	}

	public String getZhuanfashu() {
		return zhuanfashu;
	}

	public void setZhuanfashu(String zhuanfashu) {
		this.zhuanfashu = zhuanfashu;
	}

	public List<Integer> getList() {
		return list;
	}

	public void setList(List<Integer> list) {
		this.list = list;
	}
}
