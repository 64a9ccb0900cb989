/*
 * Drives the newer login screen under Robolectric: empty fields are refused on the screen itself,
 * a registered doctor reaches MainActivity and is remembered, and a wrong password shows the
 * server's own message. Steps.register and Steps.login create the account and fill a fresh
 * LoginActivity. The IxberoApplication stored content links the steps, being read back after a
 * login and by the next LoginActivity built. Each test uses its own phone number, so sign-ups do
 * not meet an account left by another test.
 */
package com.ixbero.union.main;

import static com.ixbero.union.main.Steps.login;
import static com.ixbero.union.main.Steps.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ixbero.union.AppTestBase;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.MainActivity;
import com.ixbero.union.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The login screen, the start of the current program. */
public class LoginTest extends AppTestBase {
	@Test
	public void emptyPhoneOrPasswordIsRefusedWithoutARequest() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// anything is typed.
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(screen, R.id.ed_login_password, "secret1");
		tap(screen, R.id.tv_login);
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
		// Clearing the toast means the next assertion can only pass on a toast raised by the
		// second tap.
		ShadowToast.reset();
		type(screen, R.id.ed_login_phone, "13800000001");
		type(screen, R.id.ed_login_password, "");
		tap(screen, R.id.tv_login);
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals("", IxberoApplication.getInstance().getContent_String("user_name"));
		// No started activity shows the refused taps never moved on from the login screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void registeredDoctorLogsInAndIsRememberedOnTheNextStart() throws Exception {
		register("13800000002", "secret2");
		next(login("13800000002", "secret2"), MainActivity.class);
		assertEquals("13800000002", IxberoApplication.getInstance().getContent_String("phonenumber"));

		// A second LoginActivity built after the login reads the stored phone, which is why the
		// remembered-user row is visible and needs only the password.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.lin_remember_user).getVisibility());
		assertEquals("13800000002", ((TextView) again.findViewById(R.id.tv_login_phone)).getText().toString());
		type(again, R.id.ed_login_password, "secret2");
		tap(again, R.id.tv_login);
		next(again, MainActivity.class);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		register("13800000003", "secret3");
		final LoginActivity screen = login("13800000003", "wrong33");
		// The server's answer arrives asynchronously, so the test polls the latest toast until it
		// reads the refusal instead of asserting at once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
