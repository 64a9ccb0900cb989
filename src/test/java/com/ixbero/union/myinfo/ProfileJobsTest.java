/*
 * Robolectric tests drive the doctor's "me" tab and the screens it opens, then check both the
 * views and what the backend stored. Each test first calls signUpAndLogIn from DoctorSession and
 * starts navigation from the shared main activity. open is given a parent activity and the view to
 * click, and yields the child screen. returnResult is called before the parent's views are read,
 * so the parent has received the child's result by then. Saved data is read back with rest calls
 * keyed by userId or doctorId. One test temporarily edits the backend seed and restores it in a
 * finally block.
 */
package com.ixbero.union.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbero.union.R;
import com.ixbero.union.homepage.DoctorSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The 'me' tab (MyInfoFragment) and the screens it opens.
 */
public class ProfileJobsTest extends DoctorSession {

	/**
	 * Waiting for the signed-up name 李明 to show means the tab has loaded its data before its
	 * profile row is clicked.
	 */
	private UpdateMyInfoActivity openProfile() throws Exception {
		main.findViewById(R.id.ll_myinfo).performClick();
		waitUntil(() -> "李明".contentEquals(((TextView) main.findViewById(R.id.tv_doctor_name)).getText()));
		return open(main, main.findViewById(R.id.rl_my_info), UpdateMyInfoActivity.class);
	}

	/**
	 * Reads the doctor's stored record from doctor/mineInfo and returns its "content" object, so
	 * tests check what the server kept and not only what the screen shows.
	 */
	private JsonObject mine() throws Exception {
		return rest("doctor/mineInfo", json("userid", userId)).getAsJsonObject("content");
	}

	/** a doctor not yet certified changes name, hospital and department on the profile. */
	@Test
	public void editProfile() throws Exception {
		// false signs up a doctor who is not yet certified, so the name and hospital rows still
		// open their editors; certifiedDoctorKeepsNameButEditsRemarks passes true and finds them
		// locked.
		signUpAndLogIn(false);
		UpdateMyInfoActivity profile = openProfile();
		UpdateMyNameActivity name = open(profile, profile.findViewById(R.id.rl_update_name), UpdateMyNameActivity.class);
		((EditText) name.findViewById(R.id.ed_name)).setText("张伟");
		name.findViewById(R.id.rightBtn).performClick();
		// The name screen's result must reach the profile before tv_doctor_name is read; without
		// this step the assertion would see the old name.
		returnResult(profile, name);
		assertEquals("张伟", ((TextView) profile.findViewById(R.id.tv_doctor_name)).getText().toString());

		SelectHospitalActivity hospital = open(profile, profile.findViewById(R.id.rl_select_hospital), SelectHospitalActivity.class);
		// Each list is given its expected row count before a row is tapped by index; here the
		// hospital is row 1 of the third list.
		tapRow(filled((AdapterView<?>) hospital.findViewById(R.id.lv_list1), 3), 0); // 北京市
		tapRow(filled((AdapterView<?>) hospital.findViewById(R.id.lv_list2), 1), 0); // 北京市
		tapRow(filled((AdapterView<?>) hospital.findViewById(R.id.lv_list3), 2), 1); // 北京市中医医院
		hospital.findViewById(R.id.rightBtn).performClick();
		returnResult(profile, hospital);
		assertEquals("北京市中医医院", ((TextView) profile.findViewById(R.id.tv_doctor_hospital)).getText().toString());

		SelectDepartmentActivity department = open(profile, profile.findViewById(R.id.rl_department), SelectDepartmentActivity.class);
		tapRow(filled((AdapterView<?>) department.findViewById(R.id.lv_list1), 1), 0); // 内科
		tapRow(filled((AdapterView<?>) department.findViewById(R.id.lv_list2), 2), 1); // 消化内科
		department.findViewById(R.id.rightBtn).performClick();
		returnResult(profile, department);
		assertEquals("消化内科", ((TextView) profile.findViewById(R.id.tv_doctor_sections)).getText().toString());
		// Checked only after all three edits, so each screen's save must have reached the backend,
		// not just updated the profile view.
		JsonObject saved = mine();
		assertEquals("张伟", saved.get("name").getAsString());
		assertEquals("北京市中医医院", saved.get("attachedhospitalname").getAsString());
		assertEquals("消化内科", saved.get("twosections").getAsString());
	}

	/** a department picked under the old first level is not saved with a new first level. */
	@Test
	public void changedFirstLevelDepartmentNeedsItsOwnSecondLevel() throws Exception {
		signUpAndLogIn(false);
		UpdateMyInfoActivity profile = openProfile();
		SelectDepartmentActivity department = open(profile, profile.findViewById(R.id.rl_department), SelectDepartmentActivity.class);
		tapRow(filled((AdapterView<?>) department.findViewById(R.id.lv_list1), 2), 0); // 内科
		tapRow(filled((AdapterView<?>) department.findViewById(R.id.lv_list2), 2), 1); // 消化内科
		// The first level changes after 消化内科 was picked under 内科, so the confirm below must refuse
		// with 请选择科室 rather than save a second level from the old first level.
		tapRow((AdapterView<?>) department.findViewById(R.id.lv_list1), 1); // 外科
		department.findViewById(R.id.rightBtn).performClick();
		assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
		// Picks the row by its shown label instead of an index.
		tapRow((AdapterView<?>) department.findViewById(R.id.lv_list2), "骨科");
		department.findViewById(R.id.rightBtn).performClick();
		returnResult(profile, department);
		assertEquals("外科", mine().get("onesections").getAsString());
		assertEquals("骨科", mine().get("twosections").getAsString());
	}

	/** the doctor writes a signature and picks specialties of the department. */
	@Test
	public void editIntroductionAndSpecialties() throws Exception {
		// true signs up a certified doctor whose saved specialty at sign-up is 高血压.
		signUpAndLogIn(true);
		UpdateMyInfoActivity profile = openProfile();
		UpdataMyIntroductionActivity intro = open(profile, profile.findViewById(R.id.rl_my_introduction), UpdataMyIntroductionActivity.class);
		((EditText) intro.findViewById(R.id.et_autograph)).setText("用心看好每一位患者");
		intro.findViewById(R.id.tv_select_good_at).performClick();
		PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> tags = filled((AdapterView<?>) popup.getContentView().findViewById(R.id.lv_listview), 3);
		// The rows must exist as child views, not just as adapter items, before getChildAt(1) can
		// be clicked.
		waitUntil(() -> tags.getChildCount() == 3);
		tags.getChildAt(1).findViewById(R.id.tv_goodAt).performClick(); // 冠心病
		popup.getContentView().findViewById(R.id.btn_confirm).performClick();
		intro.findViewById(R.id.rightBtn).performClick();
		waitUntil(() -> intro.isFinishing());
		JsonObject saved = rest("mineinfo/getPersonalProfile", json("id", doctorId)).getAsJsonObject("content");
		assertEquals("用心看好每一位患者", saved.get("personalsignature").getAsString());
		// The new tag is appended after the existing one with 、 as separator, giving 高血压、冠心病.
		assertEquals("高血压、冠心病", saved.get("goodat").getAsString()); // 高血压 was chosen at sign-up
	}

	/** a specialty tapped in a popup closed without 确定 is not saved with a later choice. */
	@Test
	public void unconfirmedSpecialtyIsNotSaved() throws Exception {
		signUpAndLogIn(true);
		UpdateMyInfoActivity profile = openProfile();
		UpdataMyIntroductionActivity intro = open(profile, profile.findViewById(R.id.rl_my_introduction), UpdataMyIntroductionActivity.class);
		intro.findViewById(R.id.tv_select_good_at).performClick();
		PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> tags = filled((AdapterView<?>) popup.getContentView().findViewById(R.id.lv_listview), 3);
		waitUntil(() -> tags.getChildCount() == 3);
		tags.getChildAt(1).findViewById(R.id.tv_goodAt).performClick(); // 冠心病
		// Closing the popup without 确定 must drop the tap on 冠心病; the second popup is confirmed
		// untouched, so only the sign-up specialty remains.
		popup.dismiss();
		intro.findViewById(R.id.tv_select_good_at).performClick();
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.btn_confirm).performClick();
		intro.findViewById(R.id.rightBtn).performClick();
		waitUntil(() -> intro.isFinishing());
		JsonObject saved = rest("mineinfo/getPersonalProfile", json("id", doctorId)).getAsJsonObject("content");
		assertEquals("高血压", saved.get("goodat").getAsString());
	}

	/** my QR card shows who I am and applies for the paper card; the plus QR is saved to the album. */
	@Test
	public void showQrCards() throws Exception {
		signUpAndLogIn(true);
		main.findViewById(R.id.ll_myinfo).performClick();
		waitUntil(() -> "李明".contentEquals(((TextView) main.findViewById(R.id.tv_doctor_name)).getText()));
		MyQRcodeActivity card = open(main, main.findViewById(R.id.ll_my_qrcode), MyQRcodeActivity.class);
		assertEquals("李明", ((TextView) card.findViewById(R.id.tv_doctor_name)).getText().toString());
		card.findViewById(R.id.tv_commit_card).performClick();
		waitUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", mine().get("doctorcard").getAsString());

		MyPlusQRcodeActivity plus = open(main, main.findViewById(R.id.ll_plus_qrcode), MyPlusQRcodeActivity.class);
		plus.findViewById(R.id.btn_save).performClick();
		assertEquals("已保存到本地相册", ShadowToast.getTextOfLatestToast());
	}

	/** earnings add up; the month list and the withdrawal records show them. */
	@Test
	public void seeEarnings() throws Exception {
		signUpAndLogIn(true);
		// Every record uses the same current time; the month list below is filled with 1 group.
		String now = String.valueOf(System.currentTimeMillis());
		put("income", json("doctorid", doctorId, "patientname", "王芳", "servicetypename", "加号", "price", "80", "updatetime", now));
		put("income", json("doctorid", doctorId, "patientname", "赵强", "servicetypename", "图文咨询", "price", "40", "updatetime", now));
		put("withdraw", json("doctorid", doctorId, "money", "50", "createTime", now, "endTime", now));
		put("withdraw", json("doctorid", doctorId, "money", "30", "createTime", now, "endTime", now));
		main.findViewById(R.id.ll_myinfo).performClick();
		waitUntil(() -> "李明".contentEquals(((TextView) main.findViewById(R.id.tv_doctor_name)).getText()));
		MyProfitActivity profit = open(main, main.findViewById(R.id.ll_my_profit), MyProfitActivity.class);
		// Income is 80 + 40 = 120, shown as 120.00元; withdrawals are 50 + 30 = 80, shown as 80.00元
		// in tv_withdraw_money.
		waitUntil(() -> "120.00元".contentEquals(((TextView) profit.findViewById(R.id.tv_total_income)).getText()));
		assertEquals("80.00元", ((TextView) profit.findViewById(R.id.tv_withdraw_money)).getText().toString()); // 已提现
		MyProfitInfoActivity months = open(profit, profit.findViewById(R.id.rl_look_profit_info), MyProfitInfoActivity.class);
		filled((AdapterView<?>) months.findViewById(R.id.el_expandablelistview), 1);
		PresentRecordActivity records = open(months, months.findViewById(R.id.rightBtn), PresentRecordActivity.class);
		// Expects two PresentRecodeAdapter rows, one for each withdraw record put above.
		rows(records.getWindow().getDecorView(), com.ixbero.union.adapter.myinfo.PresentRecodeAdapter.class, 2);
	}

	/** Jobs 39 and 6: settings check the version, show 'about', and change the password. */
	@Test
	public void settingsAndChangePassword() throws Exception {
		signUpAndLogIn(true);
		SettingActivity settings = open(main, main.findViewById(R.id.ll_setting), SettingActivity.class);
		settings.findViewById(R.id.ll_update_version).performClick();
		waitUntil(() -> "您当前所用是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		open(settings, settings.findViewById(R.id.rl_about_ixbero), AboutIxbeRoActivity.class);

		UpdateMyPasswordActivity password = open(settings, settings.findViewById(R.id.rl_update_password), UpdateMyPasswordActivity.class);
		((EditText) password.findViewById(R.id.et_password)).setText("secret1");
		((EditText) password.findViewById(R.id.et_new_password)).setText("secret22");
		((EditText) password.findViewById(R.id.et_again_password)).setText("secret22");
		password.findViewById(R.id.rightBtn).performClick();
		waitUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
		// Logging in with the new password proves the server stored the change, not just that the
		// toast appeared.
		logIn(phone, "secret22");
	}

	/** Rules of the password change: new passwords must match; a wrong old one is refused by the server. */
	@Test
	public void passwordChangeRules() throws Exception {
		signUpAndLogIn(true);
		SettingActivity settings = open(main, main.findViewById(R.id.ll_setting), SettingActivity.class);
		UpdateMyPasswordActivity password = open(settings, settings.findViewById(R.id.rl_update_password), UpdateMyPasswordActivity.class);
		((EditText) password.findViewById(R.id.et_password)).setText("secret1");
		((EditText) password.findViewById(R.id.et_new_password)).setText("secret22");
		((EditText) password.findViewById(R.id.et_again_password)).setText("secret23");
		password.findViewById(R.id.rightBtn).performClick();
		// Read at once without waiting, so the mismatch is caught on the device before any
		// request.
		assertEquals("输入新密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) password.findViewById(R.id.et_password)).setText("wrong11");
		((EditText) password.findViewById(R.id.et_again_password)).setText("secret22");
		password.findViewById(R.id.rightBtn).performClick();
		// A wrong old password is only detected by the server, hence the wait for its toast.
		waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the screen stays open so the doctor can retry.
		assertTrue(!password.isFinishing());
	}

	/** The version check offers the update when the server has a newer version. */
	@Test
	public void newerVersionIsOffered() throws Exception {
		signUpAndLogIn(true);
		// The seed object is changed in place, so the backend answers with version 15 on the next
		// check.
		JsonObject version = com.ixbero.backend.Backend.seed().getAsJsonObject("appversion");
		String was = version.get("version").getAsString();
		version.addProperty("version", "15");
		try {
			SettingActivity settings = open(main, main.findViewById(R.id.ll_setting), SettingActivity.class);
			settings.findViewById(R.id.ll_update_version).performClick();
			waitUntil(() -> {
				android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
				// getLatestDialog is null until a dialog appears, and tv_title may be missing from
				// other dialogs, so both are checked before comparing the title.
				TextView title = d == null ? null : (TextView) d.findViewById(R.id.tv_title);
				return title != null && "发现新版本，是否更新".contentEquals(title.getText());
			});
		} finally {
			// Restored in finally so a failing wait does not leave later tests facing a newer
			// server version.
			version.addProperty("version", was);
		}
	}

	/** exit from settings closes every screen of the app. */
	@Test
	public void exitClosesTheApp() throws Exception {
		signUpAndLogIn(true);
		SettingActivity settings = open(main, main.findViewById(R.id.ll_setting), SettingActivity.class);
		settings.findViewById(R.id.tv_quit).performClick();
		// the app ends its process after finishing its screens
		endingTheProcess(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick());
		// Both activities are expected to be finishing once the exit dialog is confirmed.
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
	}

	/** Rules: once certified, name and hospital are locked; remarks can still change. */
	@Test
	public void certifiedDoctorKeepsNameButEditsRemarks() throws Exception {
		signUpAndLogIn(true);
		UpdateMyInfoActivity profile = openProfile();
		// For a certified doctor these clicks are expected to start nothing.
		profile.findViewById(R.id.rl_update_name).performClick();
		profile.findViewById(R.id.rl_select_hospital).performClick();
		// A null next started activity shows that neither click above opened an editor, while the
		// remarks row below still does.
		assertEquals(null, org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity());
		UpdateMyRemarksActivity remarks = open(profile, profile.findViewById(R.id.rl_update_remarks), UpdateMyRemarksActivity.class);
		((EditText) remarks.findViewById(R.id.ed_remarks)).setText("周二上午门诊");
		remarks.findViewById(R.id.rightBtn).performClick();
		returnResult(profile, remarks);
		assertEquals("周二上午门诊", ((TextView) profile.findViewById(R.id.tv_doctor_remark)).getText().toString());
		// The backend keeps remarks under the capitalised key Remark.
		assertEquals("周二上午门诊", mine().get("Remark").getAsString());
	}
}
