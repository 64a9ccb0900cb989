package com.ixbero.union.sortlistview;

import com.ixbero.union.entity.PatientServiceListInfo;

/**
 * A patient's service order as a row of the sorted lists; ishandle is false until set.
 */
public class SortModel extends PatientServiceListInfo {

	private static final long serialVersionUID = 1L;

	private boolean ishandle;// 是否已处理

	public boolean isIshandle() {
		return ishandle;
	}
}
