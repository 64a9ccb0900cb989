package com.ixbero.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixbero.backend.Backend;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app under Robolectric with the backend stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Before
	public void startHost() {
		Backend.start();
		// On a device the app's own task is always running; BaseActivity reads its top activity.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), "running");
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** The network is gone: the app's requests meet a loopback port where nothing listens, until Backend.start(). */
	public static void serverDown() {
		System.setProperty(Backend.PROPERTY, "http://127.0.0.1:1");
	}

	/** Lets the main looper run, as the device does, until the condition holds (10 s at most). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	/** Lets the main looper run what is due now. */
	public static void shadowOfMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text into the EditText, focused as a user's typing focuses it. */
	public static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		// Robolectric answers Activity.getCurrentFocus() from its own record, not from the window.
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}

	/** Taps the view with this id, which the user sees (it and all around it shown and not 0 px), and lets the main looper run. */
	public static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		assertNotNull("view " + name, v);
		assertTrue("hidden view " + name, v.isShown());
		for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
			assertTrue("0 px around view " + name, ((View) p).getWidth() > 0 && ((View) p).getHeight() > 0);
		}
		v.performClick();
		shadowOfMain();
	}

	/** Waits for the next activity that this one starts and returns its intent. */
	public static Intent nextStarted(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(next[0]);
		return next[0];
	}

	/** Waits for the activity to start the next screen, checks its class and opens it as started, with copies of its extras as a device passes them. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent started = nextStarted(from);
		assertEquals(type.getName(), started.getComponent().getClassName());
		android.os.Parcel parcel = android.os.Parcel.obtain();
		started.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		started = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		ActivityController<T> c = Robolectric.buildActivity(type, started).setup();
		CONTROLLERS.put(c.get(), c);
		return c.get();
	}

	/** The controllers of the screens that next opened, to move them through their lifecycle. */
	protected static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

	/** Waits until the callee finishes and hands its result back to the caller that started it for a result. */
	public static void returnResult(Activity caller, Activity callee) throws Exception {
		waitUntil(() -> callee.isFinishing());
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		shadowOfMain();
	}

	/** The list's own adapter, without the header wrapper. */
	public static Adapter unwrapped(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Taps data row i, as the list reports a tap on it (headers counted as the list counts them). */
	public static void tapRow(AdapterView<?> list, int i) {
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		list.performItemClick(unwrapped(list).getView(i, null, list), i + headers, unwrapped(list).getItemId(i));
		shadowOfMain();
	}

	/** Taps the row of a list that shows the label, once the list has it. */
	public static void tapRow(AdapterView<?> list, String label) throws Exception {
		waitUntil(() -> rowOf(list, label) >= 0);
		tapRow(list, rowOf(list, label));
	}

	private static int rowOf(AdapterView<?> list, String label) {
		for (int i = 0; list.getAdapter() != null && i < unwrapped(list).getCount(); i++) {
			if (label.equals(String.valueOf(unwrapped(list).getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	/** An action that may throw. */
	public interface Step {
		void run() throws Exception;
	}

	/** Does what sends the SMS and reads the code from the stand-in's log, as the user reads the SMS. */
	public static String readSmsCode(String phone, Step send) throws Exception {
		return readLog("SMS code for " + phone + ": (\\d+)", send);
	}

	/** Does the step and returns the first group of what the pattern finds in the stand-in's log then. */
	public static String readLog(String pattern, Step send) throws Exception {
		final PrintStream out = System.out;
		final ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				seen.write(b);
			}
		}, true));
		final Pattern code = Pattern.compile(pattern);
		try {
			send.run();
			waitUntil(() -> code.matcher(new String(seen.toByteArray(), StandardCharsets.UTF_8)).find());
		} finally {
			System.setOut(out);
		}
		Matcher m = code.matcher(new String(seen.toByteArray(), StandardCharsets.UTF_8));
		m.find();
		return m.group(1);
	}

	/** Does what ends the app's process (System.exit); the test keeps its JVM and goes on. */
	@SuppressWarnings("removal")
	public static void endingTheProcess(Step step) throws Exception {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			step.run();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
	}
}
