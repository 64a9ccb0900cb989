/*
 * Walks the older, underscore-suffixed account screens against the local backend. One test resets
 * a forgotten password through an SMS code and proves it by logging in with the new one. Sign-up
 * is refused without a code, closes its loading dialog when the server is stopped, then succeeds
 * once Backend.start runs again and refuses a profile without a hospital. Login and reset each
 * show the server's reason for a refusal. The smsCode helper pairs the tap that requests a code
 * with reading the code sent to that phone.
 */
package com.ixbero.union.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixbero.union.OlderTestBase;
import com.ixbero.union.R;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The older account screens: resetting a forgotten password, and how login and reset refuse. */
public class OlderAccountTest extends OlderTestBase {

	/** Clicks the button that asks main.ashx for an SMS code and reads the code as the user reads the SMS. */
	static String smsCode(android.app.Activity screen, String phone) throws Exception {
		// readSmsCode gets the phone and the action that sends the request; the action taps the
		// code button and waits for the sent toast, so the code is read only after the request
		// went out.
		return readSmsCode(phone, () -> {
			tap(screen, R.id.btnidentify);
			waitToast("短信已发送,请您耐心等候");
		});
	}

	// reset a forgotten password, then log in with the new one
	@Test
	public void forgottenPasswordIsReset() throws Exception {
		// The first element of the new doctor is the phone that every later screen is filled with.
		String[] doctor = newDoctor();
		ActivityLogin_ login = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
		tap(login, R.id.forgetpwd);
		ZhaoHuiPasswordActivity_ forgot = next(login, ZhaoHuiPasswordActivity_.class);
		type(forgot, R.id.phone, doctor[0]);
		String code = smsCode(forgot, doctor[0]);
		type(forgot, R.id.identifycode, code);
		tap(forgot, R.id.xiayibu);
		ChongZhiPasswordActivity_ reset = next(forgot, ChongZhiPasswordActivity_.class);
		// The reset screen shows the phone carried over from the previous step rather than asking
		// for it again.
		assertEquals(doctor[0], text(reset, R.id.phone));
		type(reset, R.id.pwd, "newpass456");
		type(reset, R.id.pwdconfig, "newpass456");
		tap(reset, R.id.ok);
		ChongZhiSuccessActivity_ done = next(reset, ChongZhiSuccessActivity_.class);
		tap(done, R.id.chongxindenglu);
		ActivityLogin_ again = next(done, ActivityLogin_.class);
		type(again, R.id.phone, doctor[0]);
		type(again, R.id.pwd, "newpass456");
		tap(again, R.id.logbtn);
		// Reaching HospitalActivity_ with the new password shows the server stored the reset.
		next(again, HospitalActivity_.class);
	}

	// sign-up on the older screens: no code was asked for; with the network gone the loading dialog
	// closes; then step 2 refuses a missing hospital and stores nothing
	@Test
	public void signUpRefusesMissingHospital() throws Exception {
		ActivityLogin_ login = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
		tap(login, R.id.registbtn);
		RegistActivity_ regist = next(login, RegistActivity_.class);
		// The phone is 137 followed by nanoTime modulo 100000000, zero-padded to eight digits: a
		// remainder of 1234 gives 13700001234, so each run signs up an unused number.
		String phone = String.format("137%08d", System.nanoTime() % 100000000);
		type(regist, R.id.phone, phone);
		type(regist, R.id.pwd, PASSWORD);
		type(regist, R.id.pwdconfig, PASSWORD);
		// This first tap carries no code, so the code-error toast appears and no screen follows.
		tap(regist, R.id.registbtn);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(regist).getNextStartedActivity());
		type(regist, R.id.identifycode, smsCode(regist, phone));
		// With the server stopped, the tap must still end by closing its loading dialog;
		// restarting the backend lets the same screen retry and move on.
		serverDown();
		tap(regist, R.id.registbtn);
		waitDialogClosed();
		com.ixbero.backend.Backend.start();
		tap(regist, R.id.registbtn);
		DoctorZhuceActivity_ profile = next(regist, DoctorZhuceActivity_.class);
		type(profile, R.id.yisheng_name, "刘医生");
		type(profile, R.id.keshi_phone, "01088886666");
		tap(profile, R.id.tijiao);
		assertEquals("医院不能为空", ShadowToast.getTextOfLatestToast());
		tap(profile, R.id.select_shanchang);
		assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(profile).getNextStartedActivity());
		// The profile is read back from the server for Const.uid; the hospital of its first
		// approve entry is still empty, so the refused submit stored nothing.
		JSONObject mine = new JSONObject(new DataCenter().mineInfo(Const.uid)).getJSONArray("data").getJSONObject(0);
		assertEquals("", mine.getJSONArray("approve").getJSONObject(0).getString("hospital"));
	}

	@Test
	public void loginShowsWhyTheServerRefused() throws Exception {
		String[] doctor = newDoctor();
		ActivityLogin_ login = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
		type(login, R.id.phone, doctor[0]);
		type(login, R.id.pwd, "wrongpass");
		tap(login, R.id.logbtn);
		// The password field keeps the wrong value, so the second tap differs only in an unknown
		// phone and must get a different message.
		waitToast("用户名或密码错误！");
		type(login, R.id.phone, "13999999999");
		tap(login, R.id.logbtn);
		waitToast("用户名不存在");
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void resetRefusesUnknownPhoneAndWrongCode() throws Exception {
		String[] doctor = newDoctor();
		ZhaoHuiPasswordActivity_ forgot = Robolectric.buildActivity(ZhaoHuiPasswordActivity_.class).setup().get();
		type(forgot, R.id.phone, "13999999998");
		tap(forgot, R.id.btnidentify);
		waitToast("用户不存在");
		type(forgot, R.id.phone, doctor[0]);
		String code = smsCode(forgot, doctor[0]);
		// The typed code always differs from the one sent: 111111 when the real code is 000000,
		// otherwise 000000.
		type(forgot, R.id.identifycode, code.equals("000000") ? "111111" : "000000");
		tap(forgot, R.id.xiayibu);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(forgot).getNextStartedActivity());
	}
}
