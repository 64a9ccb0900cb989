package com.ixbero.union.main;

import static com.ixbero.union.AppTestBase.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.ixbero.union.R;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a user does on the account screens: type, tap, read the SMS, follow the next screen. */
public class Steps {
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Taps the row of a list that shows the label, once the list has it. */
	public static void tapRow(final ListView list, final String label) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, label) >= 0;
			}
		});
		int position = row(list, label);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static int row(ListView list, String label) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	/** Waits for the screen that the activity starts next, checks its class and opens it. */
	public static <T extends Activity> T next(final Activity from, Class<T> screen) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Whether a shown view of the screen reads the text. */
	public static boolean shows(View view, String text) {
		if (!view.isShown()) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Hands what a picker returned, as it finished, back to the screen that opened it. */
	public static void returnTo(Activity caller, Activity picker) {
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	/** Taps the "get code" button of the screen and reads the code that the SMS would bring. */
	public static String smsCode(Activity screen, String phone) throws Exception {
		final PrintStream out = System.out;
		final ByteArrayOutputStream seen = new ByteArrayOutputStream();
		PrintStream both = new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				seen.write(b);
			}
		}, true);
		final Pattern code = Pattern.compile("SMS code for " + phone + ": (\\d+)");
		System.setOut(both);
		try {
			type(screen, R.id.ed_login_phone, phone);
			tap(screen, R.id.btn_getCode);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return code.matcher(new String(seen.toByteArray(), StandardCharsets.UTF_8)).find();
				}
			});
		} finally {
			System.setOut(out);
		}
		Matcher m = code.matcher(new String(seen.toByteArray(), StandardCharsets.UTF_8));
		m.find();
		return m.group(1);
	}

	/** Signs a doctor up on the register screen as LoginActivity opens it; returns the profile screen. */
	public static DoctorInfoActivity register(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.tv_regist);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.et_code, smsCode(register, phone));
		type(register, R.id.et_pwd1, password);
		type(register, R.id.et_pwd2, password);
		tap(register, R.id.tv_register);
		return next(register, DoctorInfoActivity.class);
	}

	/** Logs in on a fresh login screen with phone and password; returns that screen. */
	public static LoginActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.ed_login_phone, phone);
		type(login, R.id.ed_login_password, password);
		tap(login, R.id.tv_login);
		return login;
	}
}
