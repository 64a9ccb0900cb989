/*
 * Registers and logs in a doctor, then checks that the main screen's tab bar shows four labelled
 * tabs. Tapping each tab must turn the pager to its index and show that tab's fragment type with a
 * view attached. Between taps it waits a fixed second so each screen's own server calls can
 * finish.
 */
package com.ixbero.union;

import static com.ixbero.union.main.Steps.login;
import static com.ixbero.union.main.Steps.register;
import static com.ixbero.union.main.Steps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.ixbero.union.alliance.AllianceCircleFragment;
import com.ixbero.union.homepage.ClinicFragment;
import com.ixbero.union.myinfo.MyInfoFragment;
import com.ixbero.union.patient.PatientFragment_;
import com.ixbero.union.views.MyViewPager;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The main screen that a login opens: four tabs, each showing its screen. */
public class MainActivityTest extends AppTestBase {
	@Test
	public void loggedInDoctorSeesFourTabsAndEachOpensItsScreen() throws Exception {
		register("13600000001", "secret1");
		// The login step gives back the login activity, and next() waits for it to start
		// MainActivity, then opens that screen.
		MainActivity main = next(login("13600000001", "secret1"), MainActivity.class);
		MyViewPager pager = (MyViewPager) main.findViewById(R.id.mv_viewpager);
		int[] tabs = { R.id.ll_homepage, R.id.ll_patient, R.id.ll_alliance, R.id.ll_myinfo };
		String[] names = { "首页", "患者", "联盟", "我的" };
		Class<?>[] screens = { ClinicFragment.class, PatientFragment_.class, AllianceCircleFragment.class,
				MyInfoFragment.class };
		// Walking from the last tab to the first means each tap moves to a different page than the
		// one just checked.
		for (int i = tabs.length - 1; i >= 0; i--) {
			assertTrue(names[i], shows(main.getWindow().getDecorView(), names[i]));
			tap(main, tabs[i]);
			settle();
			assertEquals(i, pager.getCurrentItem());
			// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives the
			// fragment it creates for that page.
			Fragment screen = main.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.mv_viewpager + ":" + i);
			assertTrue(names[i], screens[i].isInstance(screen));
			// A non-null parent shows the fragment's view has been added to the pager, not merely
			// created.
			assertNotNull(names[i], screen.getView().getParent());
		}
	}

	/** Lets the screens' own server calls come back. */
	private static void settle() throws Exception {
		// The condition depends only on the clock, so the wait always lasts about one second while
		// the main looper keeps running, well within waitUntil's ten-second limit.
		final long until = System.currentTimeMillis() + 1000;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
	}
}
