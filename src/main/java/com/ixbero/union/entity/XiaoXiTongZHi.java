package com.ixbero.union.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A notice group and its tasks.
 */
public class XiaoXiTongZHi implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Name;
	private List<XiaoXiList> TaskList;

	public String getName() {
		return Name;
	}

	public List<XiaoXiList> getTaskList() {
		return TaskList;
	}
}
