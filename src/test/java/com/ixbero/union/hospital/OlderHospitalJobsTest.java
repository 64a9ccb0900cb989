package com.ixbero.union.hospital;

import android.app.Dialog;
import android.widget.GridView;

import com.ixbero.backend.PatientSide;
import com.ixbero.union.OlderTestBase;
import com.ixbero.union.R;
import com.ixbero.union.main.HospitalActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import lhw.base.widget.time.WheelView;

/** The home tiles 日程 (schedule), 问诊 (today's outpatients) of the older home screen. */
public class OlderHospitalJobsTest extends OlderTestBase {

	// schedule: a new entry is marked on its day and listed there
	@Test
	public void scheduleEntryIsAddedAndListed() throws Exception {
		HospitalActivity_ home = loginNewDoctor();
		tap(home, R.id.richeng);
		ScheduleManagementActivity schedule = next(home, ScheduleManagementActivity.class);
		tap(schedule, R.id.rightBtn);
		AddNewMsgActivity_ add = next(schedule, AddNewMsgActivity_.class);
		type(add, R.id.msgcontent, "科室例会");
		tap(add, R.id.select_time);
		Dialog picker = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) picker.findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() + 1); // the same day next year
		picker.findViewById(R.id.textview_dialog_album).performClick();
		tap(add, R.id.save);
		waitToast("添加成功");

		for (int i = 0; i < 12; i++) {
			tap(schedule, R.id.next_month);
			Thread.sleep(200); // each month's marks load before the next tap, at a user's pace
			shadowOfMain();
		}
		GridView days = (GridView) schedule.findViewById(R.id.gv_month);
		int[] marked = { -1 };
		waitUntil(() -> {
			for (int i = 0; i < days.getAdapter().getCount(); i++) {
				if (String.valueOf(days.getAdapter().getItem(i)).contains("•")) {
					marked[0] = i;
					return true;
				}
			}
			return false;
		});
		pickRow(schedule, R.id.gv_month, marked[0]);
		waitUntil(() -> shows(schedule.findViewById(R.id.lv_richeng), "科室例会"));
	}

	// outpatients: today's order is listed and opens its details
	@Test
	public void todaysOutpatientOpensDetails() throws Exception {
		HospitalActivity_ home = loginNewDoctor();
		String patient = PatientSide.followingPatient(doctorId, "褚患者", "13912340001");
		PatientSide.order(doctorId, patient, "预约加号", "膝关节疼痛");
		tap(home, R.id.menzhen);
		OutpatientManagementActivity outpatients = next(home, OutpatientManagementActivity.class);
		waitUntil(() -> shows(outpatients.findViewById(R.id.lv_menzhen), "褚患者"));
		pickRow(outpatients, R.id.lv_menzhen, 0);
		OutpatientServices_Details_ details = next(outpatients, OutpatientServices_Details_.class);
		waitUntil(() -> shows(details, "膝关节疼痛"));
	}
}
