/*
 * Opens the older screens: login leading to HospitalActivity_, each of its four tabs in turn, the
 * offer of a newer version and its download, and login's refusal of empty fields. assertTab is
 * shared by the tab test; it waits until the wanted fragment fills hpContentviewer and is laid
 * out, then checks it has room. The version test edits the backend seed in place and restores it
 * in a finally block so later tests see the original version.
 */
package com.ixbero.union.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixbero.union.OlderTestBase;
import com.ixbero.union.R;
import com.ixbero.union.circle.CircleFragment_;
import com.ixbero.union.myinfo.DoctorMyFragment_;
import com.ixbero.union.patient.PatientFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The older screens open: login, the home shell and each of its four tabs. */
public class OlderScreensTest extends OlderTestBase {

	/**
	 * The fixed 480 by 800 dp screen gives the height check in assertTab a known screen to measure
	 * against.
	 */
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void loginOpensHomeAndEachTab() throws Exception {
		HospitalActivity_ home = loginNewDoctor();
		assertTab(home, HospitalFragment_.class);
		homeLoaded(home);
		tap(home, R.id.patientlayout);
		assertTab(home, PatientFragment_.class);
		// the list arrives before the user moves on
		waitUntil(() -> text(home, R.id.tv_patient_size).startsWith("("));
		tap(home, R.id.circlelayout);
		assertTab(home, CircleFragment_.class);
		// Clearing isApprove lets the later wait tell when the me tab has set it afresh, rather
		// than passing on a value left from earlier.
		com.ixbero.union.tools.DoctorInfo.isApprove = null;
		tap(home, R.id.mylayout);
		dismissHelp(home);
		assertTab(home, DoctorMyFragment_.class);
		waitUntil(() -> com.ixbero.union.tools.DoctorInfo.isApprove != null);
		tap(home, R.id.hospitallayout);
		assertTab(home, HospitalFragment_.class);
	}

	// the home screen offers a newer version; its download completes and goes to the installer
	@Test
	public void newerVersionIsDownloaded() throws Exception {
		com.google.gson.JsonObject version = com.ixbero.backend.Backend.seed().getAsJsonObject("appversion");
		String was = version.get("version").getAsString();
		// Raising the seeded version to 15 makes the home screen offer an update; the old value is
		// kept in was for the finally block.
		version.addProperty("version", "15");
		try {
			// A mounted card and the created folder give the download a place to write its file.
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			com.ixbero.union.util.FileUtil.createFolder(); // as the app does on a device with its card in
			HospitalActivity_ home = loginNewDoctor();
			waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && shows(
					org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本，请更新"));
			confirmDialog();
			android.content.Intent install = nextStarted(home);
			// The package-archive type plus a non-empty file at the intent's path show the
			// download finished before the installer was started.
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
		} finally {
			version.addProperty("version", was);
		}
	}

	@Test
	public void loginRefusesEmptyFields() throws Exception {
		ActivityLogin_ login = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
		type(login, R.id.phone, "");
		tap(login, R.id.logbtn);
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
		// The phone is now filled but the password stays empty, so the same refusal must come from
		// the password alone.
		type(login, R.id.phone, "13800000000");
		tap(login, R.id.logbtn);
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * The check compares getClass exactly, so a subclass of the wanted fragment does not pass, and
	 * it waits for layout so the height read afterwards is real; the height is in pixels and must
	 * exceed 400.
	 */
	private static void assertTab(HospitalActivity_ home, Class<?> type) throws Exception {
		waitUntil(() -> {
			Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.hpContentviewer);
			return f != null && f.getClass() == type && f.getView() != null && f.getView().isLaidOut();
		});
		View content = home.getSupportFragmentManager().findFragmentById(R.id.hpContentviewer).getView();
		assertTrue("the tab's content has no room", content.isShown() && content.getHeight() > 400);
	}
}
