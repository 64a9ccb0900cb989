package com.ixbero.union.main;

import static com.ixbero.union.AppTestBase.next;
import static com.ixbero.union.AppTestBase.tap;
import static com.ixbero.union.AppTestBase.type;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbero.union.R;

import org.robolectric.Robolectric;

/** What a user does on the account screens: read the SMS, sign up, log in. */
public class Steps {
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

	/** Taps the "get code" button of the screen and reads the code that the SMS would bring. */
	public static String smsCode(final Activity screen, final String phone) throws Exception {
		return com.ixbero.union.AppTestBase.readSmsCode(phone, () -> {
			type(screen, R.id.ed_login_phone, phone);
			tap(screen, R.id.btn_getCode);
		});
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
