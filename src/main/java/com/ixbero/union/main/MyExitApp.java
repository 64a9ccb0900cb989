/*
 * Keeps one list of activities for the whole process so they can all be closed together.
 * Activities register through addActivity, which first drops any that are finishing, and exit
 * finishes each one and then ends the process. getInstance creates the single instance lazily.
 */
package com.ixbero.union.main;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyExitApp extends Application {
	
	private List<Activity> myActivityList = new LinkedList<Activity>();
	private static MyExitApp instance;

	private MyExitApp() {
	};

	public static MyExitApp getInstance() {
		if (null == instance) {
			instance = new MyExitApp();
		}

		return instance;
	}
	

	
	public void addActivity(Activity myActivity) {
		for (Iterator<Activity> it = myActivityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		myActivityList.add(myActivity);
	}

	public void exit() {
		for (Activity activity : myActivityList) {
			activity.finish();
		}
		System.exit(0);
	}	
}
