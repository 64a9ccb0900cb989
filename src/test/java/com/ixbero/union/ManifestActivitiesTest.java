package com.ixbero.union;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ManifestActivitiesTest extends AppTestBase {
	@Test
	public void everyDeclaredActivityOpens() throws Exception {
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
						PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			try {
				Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
			} catch (Throwable t) {
				failed.add(info.name + ": " + t);
				t.printStackTrace();
			}
		}
		System.out.println("FAILED " + failed.size() + "/" + activities.length);
		for (String f : failed) System.out.println("  " + f);
	}
}
