package com.ixbero.union.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixbero.union.R;
import com.ixbero.union.adapter.patient.MyTemplateAdapter;
import com.ixbero.union.alliance.AllianceCircleAdapter;
import com.ixbero.union.alliance.AllianceFeaturesActivity;
import com.ixbero.union.myinfo.CertificationActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The home tab (ClinicFragment) and the screens it opens, and the alliance tab.
 */
public class ClinicJobsTest extends DoctorSession {

	/** the home tab shows the doctor and a red dot on each notice tile that has news. */
	@Test
	public void homeShowsDoctorAndBadges() throws Exception {
		signUpAndLogIn(true);
		put("plusorder", json("doctorid", doctorId, "Name", "王芳", "PhoneNumber", "13900000001",
				"seldate", "2026-12-20", "time", "上午", "state", "1", "isagree", "0"));
		waitUntil(() -> "李明".contentEquals(((TextView) main.findViewById(R.id.patient_name)).getText()));
		// the 30 s timer asks again: the new order shows on the 复诊 tile
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		waitUntil(() -> main.findViewById(R.id.redcircle).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.redcircle2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.redcircle3).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.redcircle4).getVisibility());
		assertEquals("北京市第一人民医院", ((TextView) main.findViewById(R.id.hospital_name)).getText().toString());
	}

	/** a patient's plus request waits for review; the doctor agrees and it moves to 已审核. */
	@Test
	public void agreeToPlusRequest() throws Exception {
		signUpAndLogIn(true);
		put("plusorder", json("doctorid", doctorId, "Name", "王芳", "PhoneNumber", "13900000001",
				"seldate", "2026-12-20", "time", "2026-12-20 上午", "state", "1", "isagree", "0"));
		PlusActivity plus = open(main, main.findViewById(R.id.clinic), PlusActivity.class);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) plus.findViewById(R.id.topMenuPager)).getChildAt(0)).getChildAt(0);
		tabs.getChildAt(1).performClick(); // 待审核
		View root = plus.getWindow().getDecorView();
		View request = row(rows(root, PlusNoExamineAdapter.class, 1), 0);
		assertEquals("王芳", ((TextView) request.findViewById(R.id.tv_name)).getText().toString());
		request.findViewById(R.id.agree).performClick();
		rows(root, PlusNoExamineAdapter.class, 0);
		tabs.getChildAt(2).performClick(); // 已审核
		rows(root, PlusExamineAdapter.class, 1);
	}

	/** all notices in one list; a system notice opens its page and counts as read. */
	@Test
	public void readNotices() throws Exception {
		signUpAndLogIn(true);
		put("plusorder", json("doctorid", doctorId, "Name", "王芳", "PhoneNumber", "13900000001",
				"seldate", "2026-12-20", "time", "上午", "state", "1", "isagree", "0"));
		MessageNoticeActivity all = open(main, main.findViewById(R.id.notice), MessageNoticeActivity.class);
		rows(all.getWindow().getDecorView(), MessageNoticeAdapter.class, 3); // the order and 2 system notices

		SystemNoticeActivity system = open(main, main.findViewById(R.id.system), SystemNoticeActivity.class);
		View first = row(rows(system.getWindow().getDecorView(), SystemNoticeAdapter.class, 2), 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.redcircle).getVisibility());
		SystemNoticeDetailActivity detail = open(system, first, SystemNoticeDetailActivity.class);
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl().contains("/files/"));
		waitUntil(() -> {
			for (JsonElement m : rest("notice/getsystemmessagelist", json("doctorID", doctorId)).getAsJsonArray("content")) {
				if (m.getAsJsonObject().get("isreaded").getAsString().equals("1")) {
					return true;
				}
			}
			return false;
		});

		FollowUpNoticeActivity follow = open(main, main.findViewById(R.id.followup), FollowUpNoticeActivity.class);
		waitUntil(() -> follow.findViewById(R.id.tv).getVisibility() == View.VISIBLE); // none pushed yet
	}

	/** a patient's follow request shows 同意/拒绝; agreeing makes the patient the doctor's. */
	@Test
	public void agreeToFollowRequest() throws Exception {
		signUpAndLogIn(true);
		put("attention", json("doctorid", doctorId, "patientid", "P77", "patientname", "赵强", "phonenumber", "13900000077",
				"memberlogo", "", "isagree", "2", "createdatetime", String.valueOf(System.currentTimeMillis())));
		PatientNoticeActivity notices = open(main, main.findViewById(R.id.patient), PatientNoticeActivity.class);
		View root = notices.getWindow().getDecorView();
		View pending = row(rows(root, PatientNoticeAdapter.class, 1), 0);
		assertEquals(View.VISIBLE, pending.findViewById(R.id.layout_agree).getVisibility());
		pending.findViewById(R.id.tv_agree).performClick();
		waitUntil(() -> "已同意".contentEquals(((TextView) row(list(root, PatientNoticeAdapter.class), 0)
				.findViewById(R.id.tv_has_refuse)).getText()));
		View agreed = row(list(root, PatientNoticeAdapter.class), 0);
		assertEquals(View.GONE, agreed.findViewById(R.id.layout_agree).getVisibility());
		assertEquals(View.VISIBLE, agreed.findViewById(R.id.tv_has_refuse).getVisibility());
	}

	/** Opens 高血压随访 of the template library from 复诊管理 and taps 存入我的模板. */
	private DetailTemplateActivity storeFromLibrary() throws Exception {
		FollowUpManagementActivity mine = open(main, main.findViewById(R.id.followUpManagement), FollowUpManagementActivity.class);
		FollowUpTemplateActivity library = open(mine, mine.findViewById(R.id.rightBtn), FollowUpTemplateActivity.class);
		android.widget.AdapterView<?> templates = rows(library.getWindow().getDecorView(), TemplateDataAdapter.class, 2);
		tapRow(templates, 0);
		DetailTemplateActivity detail = next(library, DetailTemplateActivity.class);
		waitUntil(() -> "高血压随访".contentEquals(((TextView) detail.findViewById(R.id.template_name)).getText()));
		detail.findViewById(R.id.imgv).performClick();
		return detail;
	}

	/** Stores the library template as mine, opens its editor and gives the first step the words. */
	private EditTemplateActivity editFirstStepText(String words) throws Exception {
		signUpAndLogIn(true);
		DetailTemplateActivity detail = storeFromLibrary();
		ShadowDialog.getLatestDialog().findViewById(R.id.edit).performClick();
		EditTemplateActivity edit = next(detail, EditTemplateActivity.class);
		android.widget.AdapterView<?> steps = rows(edit.getWindow().getDecorView(), EditTemplateAdapter.class, 2);
		row(steps, 0).findViewById(R.id.ll_content).performClick();
		RemindTextActivity text = next(edit, RemindTextActivity.class);
		((EditText) text.findViewById(R.id.text)).setText(words);
		text.findViewById(R.id.ok).performClick();
		returnResult(edit, text);
		return edit;
	}

	/** take a template from the library, store it as mine, edit a step's text and save it. */
	@Test
	public void storeAndEditFollowUpTemplate() throws Exception {
		EditTemplateActivity edit = editFirstStepText("每天早晚测量血压");
		edit.findViewById(R.id.rightBtn).performClick();
		FollowUpManagementActivity back = next(edit, FollowUpManagementActivity.class);
		rows(back.getWindow().getDecorView(), MyTemplateAdapter.class, 1);
		String content = rest("templatetype/templatedetaileddata", json("tag", "1", "doctorID", doctorId, "templateID",
				rest("templatetype/getmytemplatetypelist", json("doctorID", doctorId)).getAsJsonArray("content").get(0)
						.getAsJsonObject().get("id").getAsString())).toString();
		assertTrue(content, content.contains("每天早晚测量血压") && content.contains("低盐饮食")); // and the steps' education
	}

	/** a step's text with a per cent sign shows as typed. */
	@Test
	public void stepTextWithPercentSign() throws Exception {
		EditTemplateActivity edit = editFirstStepText("血压达标率100%");
		android.widget.AdapterView<?> steps = rows(edit.getWindow().getDecorView(), EditTemplateAdapter.class, 2);
		assertEquals("血压达标率100%", ((TextView) row(steps, 0).findViewById(R.id.tv_content)).getText().toString());
	}

	/** a template is not stored under a name that one of mine already has. */
	@Test
	public void duplicateTemplateNameIsRefused() throws Exception {
		signUpAndLogIn(true);
		rest("templatetype/storemytemplate", json("standardTemplateID", "T1", "templateName", "高血压随访", "doctorID", doctorId));
		storeFromLibrary();
		ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
		waitUntil(() -> "该模板名称已存在，请修改".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rest("templatetype/getmytemplatetypelist", json("doctorID", doctorId)).getAsJsonArray("content").size());
	}

	/** a template of mine is deleted from its edit screen and leaves my list. */
	@Test
	public void deleteMyTemplate() throws Exception {
		signUpAndLogIn(true);
		rest("templatetype/storemytemplate", json("standardTemplateID", "T2", "templateName", "骨折术后随访", "doctorID", doctorId));
		FollowUpManagementActivity mine = open(main, main.findViewById(R.id.followUpManagement), FollowUpManagementActivity.class);
		tapRow(rows(mine.getWindow().getDecorView(), MyTemplateAdapter.class, 1), 0);
		EditTemplateActivity edit = next(mine, EditTemplateActivity.class);
		rows(edit.getWindow().getDecorView(), EditTemplateAdapter.class, 2);
		edit.findViewById(R.id.delete).performClick();
		FollowUpManagementActivity back = next(edit, FollowUpManagementActivity.class);
		rows(back.getWindow().getDecorView(), MyTemplateAdapter.class, 0);
	}

	/** a template whose steps were all deleted is not saved; the doctor is told to add one. */
	@Test
	public void templateWithoutStepsIsNotSaved() throws Exception {
		signUpAndLogIn(true);
		rest("templatetype/storemytemplate", json("standardTemplateID", "T2", "templateName", "骨折术后随访", "doctorID", doctorId));
		FollowUpManagementActivity mine = open(main, main.findViewById(R.id.followUpManagement), FollowUpManagementActivity.class);
		tapRow(rows(mine.getWindow().getDecorView(), MyTemplateAdapter.class, 1), 0);
		EditTemplateActivity edit = next(mine, EditTemplateActivity.class);
		android.widget.AdapterView<?> steps = rows(edit.getWindow().getDecorView(), EditTemplateAdapter.class, 2);
		row(steps, 0).findViewById(R.id.deletebtn).performClick();
		row(steps, 0).findViewById(R.id.deletebtn).performClick();
		Thread.sleep(500); // the save button ignores a tap within 500 ms of the last one
		edit.findViewById(R.id.rightBtn).performClick();
		waitUntil(() -> "请添加随访计划".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** the doctor opens the plus service for Monday morning at a price; it is there next time. */
	@Test
	public void setClinicHours() throws Exception {
		signUpAndLogIn(true);
		CallManagementActivity hours = open(main, main.findViewById(R.id.callManagement), CallManagementActivity.class);
		android.widget.GridView grid = (android.widget.GridView) hours.findViewById(R.id.gv_visit);
		waitUntil(() -> ((EditText) hours.findViewById(R.id.price)).getText() != null
				&& grid.getAdapter().getCount() == 28);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1); // 周一 上午
		hours.findViewById(R.id.btn_close).performClick(); // open
		((EditText) hours.findViewById(R.id.price)).setText("50");
		hours.findViewById(R.id.rightBtn).performClick();
		waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		CallManagementActivity again = open(main, main.findViewById(R.id.callManagement), CallManagementActivity.class);
		waitUntil(() -> "50".contentEquals(((EditText) again.findViewById(R.id.price)).getText()));
		String saved = rest("service/ReservationPlus", json("UserID", userId)).toString();
		assertTrue(saved, saved.contains("上午") && saved.contains("\"isopen\":\"1\""));
	}

	/** invite patients by sharing the QR card to WeChat. */
	@Test
	public void invitePatientsByWeChat() throws Exception {
		signUpAndLogIn(true);
		InvitePatientsActivity invite = open(main, main.findViewById(R.id.invitePatients), InvitePatientsActivity.class);
		ShareAction.last = null;
		invite.findViewById(R.id.wxfriend).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
		assertTrue(ShareAction.last.targetUrl.endsWith(".png"));
	}

	/** the alliance tab lists the policy notices; a tap opens the notice's page. */
	@Test
	public void allianceFeedOpensFeature() throws Exception {
		signUpAndLogIn(true);
		main.findViewById(R.id.ll_alliance).performClick();
		android.widget.AdapterView<?> feed = rows(main.getWindow().getDecorView(), AllianceCircleAdapter.class, 2);
		tapRow(feed, 0);
		AllianceFeaturesActivity page = next(main, AllianceFeaturesActivity.class);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(".html"));
	}

	/** the 同盟特色 tile opens the policy notice flagged for the home page. */
	@Test
	public void homeTileOpensFlaggedNotice() throws Exception {
		signUpAndLogIn(true);
		WebView page = (WebView) open(main, main.findViewById(R.id.allianceFeatures), AllianceFeaturesActivity.class)
				.findViewById(R.id.webview);
		waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("_P2.html"));
	}

	/** The certification gate: an uncertified doctor's tiles offer certification instead of the screen. */
	@Test
	public void uncertifiedDoctorIsSentToCertification() throws Exception {
		signUpAndLogIn(false);
		main.findViewById(R.id.callManagement).performClick();
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
		assertEquals("您还未认证，暂时不能使用此功能。即刻认证。", title.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		Intent next = nextStarted(main);
		assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(userId, next.getStringExtra("userId"));
	}
}
