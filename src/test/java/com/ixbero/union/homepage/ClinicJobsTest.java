package com.ixbero.union.homepage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;

import org.junit.Test;

/**
 * The home tab (ClinicFragment) and the screens it opens.
 */
public class ClinicJobsTest extends DoctorSession {

	/** Job 7: the home tab shows the doctor and a red dot on each notice tile that has news. */
	@Test
	public void homeShowsDoctorAndBadges() throws Exception {
		signUpAndLogIn(true);
		put("plusorder", json("doctorid", doctorId, "Name", "王芳", "PhoneNumber", "13900000001",
				"seldate", "2026-12-20", "time", "上午", "state", "1"));
		main.findViewById(R.id.ll_homepage).performClick();
		waitUntil(() -> "李明".contentEquals(((TextView) main.findViewById(R.id.patient_name)).getText()));
		// the 30 s timer asks again: the new order shows on the 复诊 tile
		org.robolectric.shadows.ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
		waitUntil(() -> main.findViewById(R.id.redcircle).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.redcircle2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.redcircle3).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.redcircle4).getVisibility());
		assertEquals("北京市第一人民医院", ((TextView) main.findViewById(R.id.hospital_name)).getText().toString());
	}
}
