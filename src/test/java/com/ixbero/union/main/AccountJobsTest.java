/*
 * Runs each account job through its screens under Robolectric: a test builds or reaches an
 * activity, taps views by id, takes the activity a tap starts with next, and hands a picker's
 * result back to its caller with returnResult. SMS codes come from smsCode for the number typed on
 * the screen. Outcomes are checked on the application's stored content, on toasts, on dialogs and
 * on the profile read back through the REST login. Every test uses its own phone number.
 */
package com.ixbero.union.main;

import static com.ixbero.union.homepage.DoctorSession.json;
import static com.ixbero.union.homepage.DoctorSession.rest;
import static com.ixbero.union.main.Steps.login;
import static com.ixbero.union.main.Steps.register;
import static com.ixbero.union.main.Steps.shows;
import static com.ixbero.union.main.Steps.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.ixbero.union.AppTestBase;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.MainActivity;
import com.ixbero.union.R;
import com.ixbero.union.myinfo.CertificationActivity;
import com.ixbero.union.myinfo.SelectPlaceActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The account jobs of the current program, each from its screen as a user goes, against the stand-in. */
public class AccountJobsTest extends AppTestBase {
	@Test
	public void doctorRegistersCompletesProfileCertifiesAndLandsInMain() throws Exception {
		// setup() runs the activity through create, start and resume, so its views can be tapped
		// at once.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.tv_regist);
		RegisterActivity register = next(login, RegisterActivity.class);
		// The protocol screen is opened and its title checked before the form is filled; the
		// register screen keeps its state for the typing that follows.
		tap(register, R.id.insurelayout);
		Activity protocol = next(register, UserprotocolActivity.class);
		assertEquals(protocol.getString(R.string.text_userprotocol),
				((TextView) protocol.findViewById(R.id.hpTitleTxt)).getText().toString());
		type(register, R.id.et_code, smsCode(register, "13900000001"));
		type(register, R.id.et_pwd1, "secret1");
		type(register, R.id.et_pwd2, "secret1");
		tap(register, R.id.tv_register);

		DoctorInfoActivity info = next(register, DoctorInfoActivity.class);
		type(info, R.id.yisheng_name, "张医生");
		tap(info, R.id.tv_select_hospital);
		Activity hospitals = next(info, HospitalSelectActivity.class);
		tapRow((android.widget.AdapterView<?>) hospitals.findViewById(R.id.lv_list1), "北京市");
		tapRow((android.widget.AdapterView<?>) hospitals.findViewById(R.id.lv_list2), "北京市");
		tapRow((android.widget.AdapterView<?>) hospitals.findViewById(R.id.lv_list3), "北京市第一人民医院");
		// The hospital comes back as an activity result; without returnResult the profile screen
		// would not see the three taps on the lists.
		returnResult(info, hospitals);
		tap(info, R.id.tv_select_department);
		Activity sections = next(info, SectionsSelectActivity.class);
		tapRow((android.widget.AdapterView<?>) sections.findViewById(R.id.lv_list1), "内科");
		tapRow((android.widget.AdapterView<?>) sections.findViewById(R.id.lv_list2), "心血管内科");
		returnResult(info, sections);
		tap(info, R.id.tv_select_place);
		Activity places = next(info, SelectPlaceActivity.class);
		tapRow((android.widget.AdapterView<?>) places.findViewById(R.id.lv_listview), "主任医师");
		// The position tapped in the list is only handed back after rightBtn confirms it.
		tap(places, R.id.rightBtn);
		returnResult(info, places);
		// The department field shows the level-two section, not the level-one 内科.
		assertEquals("心血管内科", ((TextView) info.findViewById(R.id.tv_select_department)).getText().toString());
		tap(info, R.id.tv_commit);

		CertificationActivity certification = next(info, CertificationActivity.class);
		upload(certification, R.id.iv_certificate, picture("certificate.jpg", Color.BLUE));
		upload(certification, R.id.iv_card, picture("card.jpg", Color.GREEN));
		tap(certification, R.id.rightBtn);
		// Certification leads straight to MainActivity; the stored iscertified is then "1", with
		// no reviewer step here.
		next(certification, MainActivity.class);
		assertEquals("张医生", IxberoApplication.getInstance().getContent_String("name"));
		assertEquals("1", IxberoApplication.getInstance().getContent_String("iscertified"));
	}

	/** Specialties shown are those saved: a popup closed without 确定 shows its picks; a new department or hospital drops them. */
	@Test
	public void specialtiesOfAFormerHospitalAreNotSaved() throws Exception {
		DoctorInfoActivity info = register("13900000006", "secret6");
		type(info, R.id.yisheng_name, "王医生");
		// Each row is hospital (null keeps the previous one), level-one and level-two section, and
		// the specialty to pick (null picks none). Round 1 confirms 高血压 at the first hospital;
		// round 2 moves to 消化内科, must have dropped 高血压, then picks 胃炎 but closes the popup; round
		// 3 changes hospital, must have dropped 胃炎 and picks nothing.
		String[][] choices = {{"北京市第一人民医院", "内科", "心血管内科", " 高血压 "}, {null, "内科", "消化内科", " 胃炎 "}, {"北京市中医医院", "内科", "消化内科", null}};
		String shown = null;
		for (String[] place : choices) {
			if (place[0] != null) {
				tap(info, R.id.tv_select_hospital);
				Activity hospitals = next(info, HospitalSelectActivity.class);
				tapRow((android.widget.AdapterView<?>) hospitals.findViewById(R.id.lv_list1), "北京市");
				tapRow((android.widget.AdapterView<?>) hospitals.findViewById(R.id.lv_list2), "北京市");
				tapRow((android.widget.AdapterView<?>) hospitals.findViewById(R.id.lv_list3), place[0]);
				returnResult(info, hospitals);
			}
			tap(info, R.id.tv_select_department);
			Activity sections = next(info, SectionsSelectActivity.class);
			tapRow((android.widget.AdapterView<?>) sections.findViewById(R.id.lv_list1), place[1]);
			tapRow((android.widget.AdapterView<?>) sections.findViewById(R.id.lv_list2), place[2]);
			returnResult(info, sections);
			// From round 2 on, last round's specialty must be gone as soon as the new department
			// is returned.
			if (shown != null) {
				assertFalse(shows(info.findViewById(R.id.layout_goodat), shown));
			}
			shown = place[3];
			// The pick is checked with its surrounding spaces, as written in the table.
			if (shown != null) { // picks the department's first specialty; the second popup is closed with back
				tap(info, R.id.tv_select_good_at);
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				android.widget.AdapterView<?> tags = (android.widget.AdapterView<?>) popup.getContentView().findViewById(R.id.lv_listview);
				// The popup's three rows must be laid out before the first one's tv_goodAt can be
				// tapped.
				waitUntil(() -> tags.getChildCount() == 3);
				tags.getChildAt(0).findViewById(R.id.tv_goodAt).performClick();
				// Only round 1 gets here with a hospital, so only its pick is confirmed; round 2
				// dismisses without 确定 and the pick must still show.
				if (place[0] != null) {
					popup.getContentView().findViewById(R.id.btn_confirm).performClick();
				} else {
					popup.dismiss();
				}
				assertTrue(shows(info.findViewById(R.id.layout_goodat), shown));
			}
		}
		tap(info, R.id.tv_select_place);
		Activity places = next(info, SelectPlaceActivity.class);
		tapRow((android.widget.AdapterView<?>) places.findViewById(R.id.lv_listview), "主任医师");
		tap(places, R.id.rightBtn);
		returnResult(info, places);
		tap(info, R.id.tv_commit);
		next(info, CertificationActivity.class);
		// The saved profile is read through the REST login rather than the screen: the last
		// department is kept and no goodat was stored.
		JsonObject saved = rest("user/login", json("username", "13900000006", "password", "secret6")).getAsJsonObject("content");
		assertEquals("消化内科", saved.get("twosections").getAsString());
		assertNull(saved.get("goodat"));
	}

	/** Taps a certificate, picks "from the phone" in the dialog and returns the file from the image selector. */
	private static void upload(Activity certification, int image, String path) throws Exception {
		// The certificate image opens a dialog; tv_select_phone in it starts the image selector.
		tap(certification, image);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_select_phone).performClick();
		Activity selector = next(certification, MultiImageSelectorActivity.class);
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(path);
		// The selector is answered as it would after a choice: RESULT_OK with a one-path
		// "select_result" list, then finished so its result reaches the certification screen.
		selector.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
		selector.finish();
		returnResult(certification, selector);
	}

	private static String picture(String name, int color) throws Exception {
		// A 64 by 48 bitmap of one colour, written as a JPEG at quality 90 into the app's cache
		// directory; the path is what the selector hands back.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
		// The account is made with the old password first, so the reset has something to change.
		register("13900000002", "oldpass2");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.tv_forgetPwd);
		GetBackPasswordActivity getBack = next(login, GetBackPasswordActivity.class);
		type(getBack, R.id.et_code, smsCode(getBack, "13900000002"));
		tap(getBack, R.id.tv_next);
		ResetPasswordActivity reset = next(getBack, ResetPasswordActivity.class);
		type(reset, R.id.et_pwd1, "newpass2");
		type(reset, R.id.et_pwd2, "newpass2");
		tap(reset, R.id.tv_resetPwd);
		// After the reset the app returns to LoginActivity, and only the new password is then
		// tried.
		next(reset, LoginActivity.class);
		next(login("13900000002", "newpass2"), MainActivity.class);
	}

	@Test
	public void resendCountdownGoesOnAfterReadingTheSms() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.tv_forgetPwd);
		GetBackPasswordActivity getBack = next(login, GetBackPasswordActivity.class);
		smsCode(getBack, "13900000005");
		TextView button = (TextView) getBack.findViewById(R.id.btn_getCode);
		waitUntil(() -> !button.isClickable()); // the countdown runs
		CONTROLLERS.get(getBack).pause().stop(); // the user goes to read the SMS
		// Stopped for 1.5 s of real time, then the main looper work is run so the label shows
		// where the countdown stands.
		Thread.sleep(1500);
		shadowOfMain();
		String shown = button.getText().toString();
		// After restart and resume the label must change again, so a countdown that halted while
		// stopped would fail here.
		CONTROLLERS.get(getBack).restart().resume();
		waitUntil(() -> !shown.equals(button.getText().toString()));
	}

	@Test
	public void secondLoginElsewhereBringsUpExitNoticeThatLeadsBackToLogin() throws Exception {
		register("13900000004", "secret4");
		next(login("13900000004", "secret4"), MainActivity.class);
		IxberoApplication app = IxberoApplication.getInstance();
		// A second IM client logs in with the same IM user and password taken from the app's
		// stored content; the callbacks are left empty because only the app's reaction is checked.
		new EMChatManager().login(app.getContent_String("im_username"), app.getContent_String("im_password"), new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		}); // another device: its own IM client, the same IM user
		// The conflict must start ExitActivity on its own; it is then built from that very intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), started.getComponent().getClassName());
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, started).setup().get();
		assertTrue(shows(exit.getWindow().getDecorView(), exit.getString(R.string.connect_conflict)));
		// The tap ends the process (IxberoApplication.exit); the test keeps its JVM.
		endingTheProcess(() -> tap(exit, R.id.btn_conflict));
		// The tap finishes ExitActivity and the next activity started must be LoginActivity.
		assertTrue(exit.isFinishing());
		next(exit, LoginActivity.class);
	}

	@Test
	public void wrongVerificationCodeIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.tv_regist);
		final RegisterActivity register = next(login, RegisterActivity.class);
		String code = smsCode(register, "13900000003");
		// A code sure to differ from the real one: if smsCode returned 111111, 222222 is typed,
		// otherwise 111111.
		type(register, R.id.et_code, code.equals("111111") ? "222222" : "111111");
		type(register, R.id.et_pwd1, "secret3");
		type(register, R.id.et_pwd2, "secret3");
		tap(register, R.id.tv_register);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The refusal shows only the toast; no next screen is started from the register screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}
}
