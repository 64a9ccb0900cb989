package com.ixbero.union.entity;

import java.util.List;

/**
 * A notice group and its tasks.
 */
public class XiaoXiTongZHi {

	private String Name;
	private List<XiaoXiList> TaskList;

	public String getName() {
		return Name;
	}

	public List<XiaoXiList> getTaskList() {
		return TaskList;
	}
}
